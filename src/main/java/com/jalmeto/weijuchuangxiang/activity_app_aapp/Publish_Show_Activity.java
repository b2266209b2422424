/*
 * Shows a publish menu with three choices: one opens Publish_Heart_Activity, one opens
 * Article_Rich_Editor_Activity, and one closes the menu. Each publish choice finishes this screen
 * right after starting its editor, so the menu is not left on the back stack. Closing, by the
 * cancel choice or the back key, finishes with the scale_big and slide_out_bottom animations.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.richeditor.Article_Rich_Editor_Activity;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.socks.library.KLog;

public class Publish_Show_Activity extends BaseFragmentActivity {

    private Large_LinearLayout ll_publish_discuss;
    private Large_LinearLayout ll_publish_article;
    private Large_LinearLayout ll_publish_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.layout_public_show);
        ll_publish_discuss = (Large_LinearLayout) findViewById(R.id.ll_publish_discuss);
        ll_publish_article = (Large_LinearLayout) findViewById(R.id.ll_publish_article);
        ll_publish_cancel = (Large_LinearLayout) findViewById(R.id.ll_publish_cancel);
        ll_publish_discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击发布心得");
                // finish() follows startActivity, so leaving the editor returns to whatever screen
                // opened this menu, not to the menu.
                Intent intent = new Intent(Publish_Show_Activity.this, Publish_Heart_Activity.class);
                startActivity(intent);
                finish();
            }
        });
        ll_publish_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击发布文章");
                Intent intent = new Intent(Publish_Show_Activity.this, Article_Rich_Editor_Activity.class);
                startActivity(intent);
                finish();
            }
        });
        // Cancel goes through back(), which this class overrides so that the closing animation is
        // applied.
        ll_publish_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The transition is set after finish() so that it replaces the exit animation for this
        // close.
        overridePendingTransition(R.anim.scale_big,R.anim.slide_out_bottom);
    }

    @Override
    public void back() {
        finish();
        overridePendingTransition(R.anim.scale_big,R.anim.slide_out_bottom);
    }
}
