/*
 * Shows the replies screen: a vertical list in which every row shows the same fixed message, with
 * its first three characters coloured. onCreate binds the views, hides the scroll-to-top button
 * and fills the RecyclerView. One click listener serves the back button, the scroll-to-top button
 * and the rl_huifu_nothing layout. Tapping that layout hides it and reveals the list and the
 * button.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 用户：回复
 */
public class UserInfo_HuiFu_Activity extends BaseFragmentActivity {

    private ImageView iv_message_back;
    private RecyclerView recycle_user_info_huifu;
    private FloatingActionButton floating_to_top_fabu;
    private RelativeLayout rl_huifu_nothing;
    private HuiFuAdapter adapter;
    /**
     * Only its size matters: it sets the row count, and onBindViewHolder never reads its contents.
     */
    private ArrayList<String> huifuData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_user_info_hui_fu);

        initView();
        // initView must run first so this field is set. The button stays hidden until
        // rl_huifu_nothing is tapped.
        floating_to_top_fabu.setVisibility(View.GONE);

        setRecyclerView();
    }

    private void initView() {
        iv_message_back = (ImageView) findViewById(R.id.iv_message_back);
        rl_huifu_nothing = (RelativeLayout) findViewById(R.id.rl_huifu_nothing);
        recycle_user_info_huifu = (RecyclerView) findViewById(R.id.recycle_user_info_huifu);
        floating_to_top_fabu = (FloatingActionButton) findViewById(R.id.floating_to_top_fabu);
        // One shared listener is used for all three views, and it tells them apart by view id.
        floating_to_top_fabu.setOnClickListener(listener);
        iv_message_back.setOnClickListener(listener);
        rl_huifu_nothing.setOnClickListener(listener);
    }

    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(UserInfo_HuiFu_Activity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_user_info_huifu.setLayoutManager(layoutManager);
        // 100 empty entries make getItemCount return 100, so the list has 100 rows.
        for (int i = 0; i < 100; i++) {
            huifuData.add("");
        }
        adapter = new HuiFuAdapter(UserInfo_HuiFu_Activity.this, huifuData);
        recycle_user_info_huifu.setAdapter(adapter);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_message_back:
                    back();
                    break;
                case R.id.floating_to_top_fabu:
                    // The list scrolls to the first row only while it is visible; otherwise the
                    // tap does nothing.
                    if (recycle_user_info_huifu.getVisibility() == View.VISIBLE) {
                        recycle_user_info_huifu.scrollToPosition(0);
                    }
                    break;
                case R.id.rl_huifu_nothing:
                    rl_huifu_nothing.setVisibility(View.GONE);
                    recycle_user_info_huifu.setVisibility(View.VISIBLE);
                    floating_to_top_fabu.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };


    class HuiFuAdapter extends RecyclerView.Adapter<HuiFuAdapter.HuiFuHolder> {

        private Context mContext;
        private ArrayList<String> huifuData;

        public HuiFuAdapter(Context mContext, ArrayList<String> huifuData) {
            this.mContext = mContext;
            this.huifuData = huifuData;
        }

        @Override
        public HuiFuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself. The parent is still
            // passed so the item layout's own params are applied.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_user_info_huifu, parent, false);
            HuiFuHolder holder = new HuiFuHolder(view);
            // AutoUtils.auto runs once per created row view, not on every bind.
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(HuiFuHolder holder, int position) {
            String textInfo = "@我: 产品真的很棒，一直在用，打开之后有一股茶树精油的味道，半透明，精华质地是较流动的凝胶状。";
            // The colour is built from the RGB components 68, 213, 235 and covers the leading
            // "@我:".
            setTVColor(textInfo, Color.rgb(68, 213, 235), holder.tv_user_info_huifu_message);

        }


        @Override
        public int getItemCount() {
            return huifuData.size();
        }

        /**
         * Looks up each child view once when the holder is made, so binding needs no further
         * findViewById calls.
         */
        class HuiFuHolder extends RecyclerView.ViewHolder {
            ImageView iv_cir_user_huifu_cion;
            TextView tv_user_huifu_name;
            TextView tv_user_huifu_time;
            TextView tv_user_info_huifu_message;
            ImageView iv_user_info_huifu_img;
            TextView tv_user_info_huifu_title;
            TextView tv_user_info_huifu_content;


            public HuiFuHolder(View itemView) {
                super(itemView);
                iv_cir_user_huifu_cion = (ImageView) itemView.findViewById(R.id.iv_cir_user_huifu_cion);
                tv_user_huifu_name = (TextView) itemView.findViewById(R.id.tv_user_huifu_name);
                tv_user_huifu_time = (TextView) itemView.findViewById(R.id.tv_user_huifu_time);
                tv_user_info_huifu_message = (TextView) itemView.findViewById(R.id.tv_user_info_huifu_message);
                iv_user_info_huifu_img = (ImageView) itemView.findViewById(R.id.iv_user_info_huifu_img);
                tv_user_info_huifu_title = (TextView) itemView.findViewById(R.id.tv_user_info_huifu_title);
                tv_user_info_huifu_content = (TextView) itemView.findViewById(R.id.tv_user_info_huifu_content);
            }
        }
    }


    /**
     * The span covers characters 0 to 3, end exclusive, so the message needs at least three
     * characters or setSpan throws. Because the span is SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at
     * either edge later is not coloured.
     */
    private void setTVColor(String message, int color, TextView tv) {
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
        builder.setSpan(redSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
    }

}
