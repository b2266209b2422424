package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.os.Bundle;
import android.view.View;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;

/**
 * Strategy (how to play) page of the grass game, opened from the watering screen. It shows the
 * rules text of the game; the back arrow closes it.
 */
public class Grass_Strategy extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_grass_strategy);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }
}
