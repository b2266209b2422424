/*
 * Sets up the topic detail screen: it places the activity_topic_info layout in the base activity's
 * body and finds the back button, placeholder, cover image, topic texts and article list. No data
 * is loaded and no listeners are attached here.
 */
package com.jalmeto.weijuchuangxiang.activity_topic;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * 话题详情Activity
 */

public class Topic_Info_Activity extends BaseFragmentActivity {
    private ImageView iv_wenzhang_back;
    private LinearLayout ll_nodatas;
    private TextView tv_nodatas;
    private LFRecyclerView recycler_article;
    private SimpleDraweeView iv_article_cover;
    private TextView tv_topic_title, tv_article_num, tv_atten_num, tv_atten_topic, tv_topic_des;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, because those views exist only after this
        // layout has been added.
        AppendMainBody(R.layout.activity_topic_info);
        iv_wenzhang_back = (ImageView) findViewById(R.id.iv_wenzhang_back);
        ll_nodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        tv_nodatas = (TextView) findViewById(R.id.tv_nodatas);
        iv_article_cover = (SimpleDraweeView) findViewById(R.id.iv_article_cover);
        tv_topic_title = (TextView) findViewById(R.id.tv_topic_title);
        tv_article_num = (TextView) findViewById(R.id.tv_article_num);
        tv_atten_num = (TextView) findViewById(R.id.tv_atten_num);
        tv_atten_topic = (TextView) findViewById(R.id.tv_atten_topic);
        tv_topic_des = (TextView) findViewById(R.id.tv_topic_des);
    }
}
