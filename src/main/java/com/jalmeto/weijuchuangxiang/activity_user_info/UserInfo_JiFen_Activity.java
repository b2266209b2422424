/*
 * Shows the points screen and wires only its back button, which calls back() through a shared
 * id-based listener.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;

public class UserInfo_JiFen_Activity extends BaseFragmentActivity {

    private ImageView iv_message_back;
    private RelativeLayout rl_zan_nothing;

    /**
     * Dispatches on view id; only iv_message_back is handled, and other ids fall through with no
     * action.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_message_back:
                    back();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_user_info_ji_fen);
        iv_message_back = (ImageView) findViewById(R.id.iv_message_back);
        rl_zan_nothing = (RelativeLayout) findViewById(R.id.rl_zan_nothing);
        iv_message_back.setOnClickListener(listener);
    }
}
