/*
 * Shows the current user's saved-article list in a vertical RecyclerView. onCreate reads the user
 * id, builds the views with an empty adapter, then requests page 1. The network callback parses
 * the JSON reply and passes the page's items to mHandler as a Message. The handler updates
 * collectData, which is the list the adapter reads. The adapter draws a fixed header row at
 * position 0, followed by one row per entry in collectData.
 */
package com.jalmeto.weijuchuangxiang.activity_article;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.WenZhangCollect;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 类名:文章收藏夹
 * 功能：展示文章收藏夹列表
 */
public class Article_Collect_Activity extends BaseFragmentActivity {

    private ImageView iv_article_collect;
    private RecyclerView recycler_collect_list;

    private CollectAdapter adapter;

    /**
     * Backing list read by CollectAdapter; it is changed only inside mHandler, so every change
     * runs on the handler's thread rather than in the network callback.
     */
    private ArrayList<WenZhangCollect.DataListBean> collectData = new ArrayList<>();

    private String currentUserId;

    /**
     * Page number for requests; it starts at 1 and is overwritten with the page the server reports
     * only when a reply carries items, so errors, non-success replies and empty pages leave it
     * unchanged.
     */
    private int currentPage = 1;

    //获取数据标识
    private static final int WHAT_GET_FIRST = 1001;//第一次获取数据
    private static final int WHAT_GET_NORMAL = 1002;//加载更多获取数据
    private static final int WHAT_GET_FAIL = 1003;//获取无数据

    /**
     * Built while the activity is constructed on the main thread, so it is bound to the main
     * looper and the list and adapter updates below run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_FIRST:
                    // The cast relies on Gson producing an ArrayList for the bean's List field,
                    // which is Gson's default for List.
                    ArrayList<WenZhangCollect.DataListBean> dataList = (ArrayList<WenZhangCollect.DataListBean>) msg.obj;
                    // Page 1 replaces the whole list, so loading the first page again does not
                    // duplicate rows.
                    collectData.clear();
                    collectData.addAll(dataList);
                    // A new adapter is installed instead of notifying the old one, so every row,
                    // including the header, is rebound from scratch.
                    adapter = new CollectAdapter(Article_Collect_Activity.this);
                    recycler_collect_list.setAdapter(adapter);
                    break;

                case WHAT_GET_NORMAL:
                    ArrayList<WenZhangCollect.DataListBean> moreList = (ArrayList<WenZhangCollect.DataListBean>) msg.obj;
                    // Later pages are appended after the existing rows; adapter here is whichever
                    // one was set in initView or by the first-page case.
                    collectData.addAll(moreList);
                    adapter.notifyDataSetChanged();
                    break;


                case WHAT_GET_FAIL:
                    KLog.e("\u6ca1\u6709\u6570\u636e\u4e86");
                    // The toast appears only when paging past the first page; an empty first page
                    // just leaves the header row, with no message.
                    if (currentPage > 1) {
                        Toast.makeText(Article_Collect_Activity.this, "\u6ca1\u6709\u6570\u636e\u4e86", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_article_collect);
        // The user id has to be read before getData, because it is the first request parameter.
        currentUserId = UserSingle.getInstance(this).getUserId();
        initView();
        getData(currentPage);
    }

    private void initView() {
        iv_article_collect = (ImageView) findViewById(R.id.iv_article_collect);
        recycler_collect_list = (RecyclerView) findViewById(R.id.recycler_collect_list);

        iv_article_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_collect_list.setLayoutManager(layoutManager);
        // The empty adapter already shows the header row while page 1 loads, since getItemCount
        // returns 1 with no data.
        adapter = new CollectAdapter(this);
        recycler_collect_list.setAdapter(adapter);
    }


    /**
     * 获取收藏夹列表
     */
    private void getData(final int page) {
        // The signature is computed from the four entries put before it, so any parameter added
        // after the signature line is not covered by it.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("page", page + "");
        map_comment.put("pageSize", 10 + "");
        // Seconds, not milliseconds: 12345678 ms / 1000 gives 12345, because integer division
        // drops the remainder.
        map_comment.put("timestamp", new Date().getTime() / 1000 + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));

        HttpUrl.logUrl(HttpUrl.USER_INFO_WENZHANG_COLLECT, map_comment);
        OkHttpUtils
                .post()
                .url(HttpUrl.USER_INFO_WENZHANG_COLLECT)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged and no message is sent, so the list and
                        // currentPage stay as they were.
                        KLog.e("TAG", "\u6587\u7ae0--\u83b7\u53d6\u6536\u85cf\u5939\u5217\u8868\uff1a" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "\u6587\u7ae0--\u83b7\u53d6\u6536\u85cf\u5939\u5217\u8868\uff1a" + response);
                        Gson gson = new Gson();
                        WenZhangCollect wenZhangCollect;
                        try {
                            wenZhangCollect = gson.fromJson(response, WenZhangCollect.class);
                        } catch (JsonParseException e) {
                            KLog.e("TAG", e.getMessage());
                            return;
                        }
                        Message message = Message.obtain();
                        // A null parse result (Gson returns null for an empty body) or any status
                        // other than "success" sends no message at all.
                        if (wenZhangCollect != null && "success".equals(wenZhangCollect.getStatus())) {
                            List<WenZhangCollect.DataListBean> dataList = wenZhangCollect.getDataList();
                            if (dataList != null && dataList.size() > 0) {
                                currentPage = wenZhangCollect.getPage();//记录正确的页数
                                // The page argument, not currentPage, chooses between replacing
                                // and appending, so a page-1 request always resets the list.
                                if (page == 1) {
                                    message.what = WHAT_GET_FIRST;
                                    message.obj = wenZhangCollect.getDataList();
                                    mHandler.sendMessage(message);
                                } else {
                                    message.what = WHAT_GET_NORMAL;
                                    message.obj = wenZhangCollect.getDataList();
                                    mHandler.sendMessage(message);
                                }
                            } else {
                                // A successful reply with a null or empty item list is reported as
                                // WHAT_GET_FAIL.
                                mHandler.sendEmptyMessage(WHAT_GET_FAIL);
                            }
                        }
                    }
                });
    }


    /**
     * Maps adapter positions onto collectData with a one-row offset. For example, with 3 saved
     * items getItemCount returns 4, position 0 is the header and position 3 shows
     * collectData.get(2).
     */
    class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.CollectHolder> {

        private Context mContext;
        final int TYPE_TOP = 10001;
        final int TYPE_NORMAL = 10002;

        public CollectAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getItemViewType(int position) {
            int type;
            if (position == 0) {
                type = TYPE_TOP;
            } else {
                type = TYPE_NORMAL;
            }
            return type;
        }

        @Override
        public CollectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Both stay null for an unknown view type, but getItemViewType only ever returns
            // TYPE_TOP or TYPE_NORMAL.
            View view = null;
            CollectHolder holder = null;
            switch (viewType) {
                case TYPE_TOP:
                    view = inflater.inflate(R.layout.item_wenzhang_save_top, parent, false);
                    holder = new CollectHolder(view, TYPE_TOP);
                    break;

                case TYPE_NORMAL:
                    view = inflater.inflate(R.layout.item_wenzhang_save_normal, parent, false);
                    holder = new CollectHolder(view, TYPE_NORMAL);
                    break;
            }
            // The view is rescaled by AutoUtils before the holder is handed to RecyclerView.
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(CollectHolder holder, int position) {
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                case TYPE_TOP:
                    //新建收藏夹
                    holder.ll_wenzhang_save_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(mContext, "\u65b0\u5efa\u6536\u85cf\u5939", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;

                case TYPE_NORMAL:
                    //常规展示数据
                    String title = collectData.get(position - 1).getTitle();
                    String content = collectData.get(position - 1).getDescription();
                    holder.tv_wenzhang_save_title.setText(title);
                    holder.tv_wenzhang_save_content.setText(content);

                    break;
            }

        }

        @Override
        public int getItemCount() {
            // The extra 1 is the header row, so the count is never 0, even with no data.
            return collectData.size() + 1;
        }

        class CollectHolder extends RecyclerView.ViewHolder {
            TextView tv_wenzhang_save_title;
            TextView tv_wenzhang_save_content;
            Large_LinearLayout ll_wenzhang_save_add;

            /**
             * Only the views for its own type are looked up and the rest stay null, so a holder
             * must be bound only to positions of the same type, which RecyclerView guarantees
             * through the view type.
             */
            public CollectHolder(View itemView, int type) {
                super(itemView);
                switch (type) {
                    case TYPE_TOP:
                        ll_wenzhang_save_add = (Large_LinearLayout) itemView.findViewById(R.id.ll_wenzhang_save_add);
                        break;
                    case TYPE_NORMAL:
                        tv_wenzhang_save_title = (TextView) itemView.findViewById(R.id.tv_wenzhang_save_title);
                        tv_wenzhang_save_content = (TextView) itemView.findViewById(R.id.tv_wenzhang_save_content);
                        break;
                }
            }
        }
    }

}
