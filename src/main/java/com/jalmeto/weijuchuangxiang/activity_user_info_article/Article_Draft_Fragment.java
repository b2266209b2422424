/*
 * Shows the current user's saved rich-text article drafts as a list, newest first, and lets the
 * user open one, delete one or start a new article in the editor activity. Drafts are loaded from
 * RichDraftSaveDao by user id into dataBaseList, and the inner adapter reads that field directly,
 * so each refresh path replaces or edits the list and then notifies the adapter. A
 * FreshArticleBean event from EventBus reloads the list and posts a message to the handler, which
 * then switches between the empty and non-empty layouts and redraws. The fragment registers with
 * EventBus when its view is created and unregisters in onDestroy.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_article;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.FreshArticleBean;
import com.jalmeto.weijuchuangxiang.bean.RichImageBean;
import com.jalmeto.weijuchuangxiang.greendao.RichDraft;
import com.jalmeto.weijuchuangxiang.greendao.RichDraftSaveDao;
import com.jalmeto.weijuchuangxiang.richeditor.Article_Rich_Editor_Activity;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.socks.library.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import me.shihao.library.XRadioGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Article_Draft_Fragment extends BaseFragment
{
    private static final String TAG      = "TAG";
    //富文本草稿字段
    private              TextView                 tv_fubu_wenzhang;
    private              RecyclerView             recycle_wenzhang_caogao;
    private              RelativeLayout           rl_caogao_nothing;           // 没有草稿的时候
    private              FloatingActionButton     floating_to_top_fabu;
    private              RelativeLayout           rl_caogao_havething;// 有草稿的时候
    private              CaoGaoAdapter            adapter;
    /**
     * Shared with the adapter, which takes both its item count and its items from this field;
     * reloads assign a fresh, reversed query result rather than copying into the old list.
     */
    private              ArrayList<RichDraft>     dataBaseList;//草稿展示列表
    /**
     * Read once, when the fragment object is constructed; every query in this class filters drafts
     * by this id.
     */
    private              String                   currentUserId = UserSingle.getInstance(getActivity()).getUserId();
    /**
     * Message code that onEvent posts and handleMessage matches.
     */
    private static final int REFRESH_SHOW_RECYCLERVIEW = 100;

    /**
     * Built with no explicit Looper, so it handles messages on the looper of the thread that
     * constructed the fragment; onEvent sends its view updates through here instead of changing
     * views itself.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case REFRESH_SHOW_RECYCLERVIEW:
                    KLog.e(TAG, "接收到了刷新草稿列表消息");
                    // The adapter is null until onCreateView has built it, so a message that
                    // arrives earlier changes nothing.
                    if (adapter != null)
                    {
                        // Visibility is switched before the notify, so the correct container is
                        // showing when the list redraws.
                        decideShow();
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Chooses between the draft-list views and the empty-state view from dataBaseList alone,
     * treating a null list as empty; the list container, the recycler and the scroll-to-top button
     * always change together.
     */
    private void decideShow()
    {
        if (dataBaseList != null && dataBaseList.size() > 0)
        {
            rl_caogao_havething.setVisibility(View.VISIBLE);
            recycle_wenzhang_caogao.setVisibility(View.VISIBLE);
            floating_to_top_fabu.setVisibility(View.VISIBLE);
            rl_caogao_nothing.setVisibility(View.GONE);
        } else
        {
            rl_caogao_havething.setVisibility(View.GONE);
            recycle_wenzhang_caogao.setVisibility(View.GONE);
            floating_to_top_fabu.setVisibility(View.GONE);
            rl_caogao_nothing.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_wenzhang_caogao, null);
        // Sets AutoUtils' design size to 750 by 1334 before auto() scales the inflated view tree
        // to the screen.
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        // Guarded because onCreateView can run again for the same fragment instance, and EventBus
        // throws if an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        // initView must run first, so that setRecyclerView, decideShow and the adapter find their
        // views assigned.
        initView(view);
        setRecyclerView();
        //文章草稿初始化
        dataBaseList = (ArrayList<RichDraft>) RichDraftSaveDao.queryListFromUserId(currentUserId);
        KLog.e(TAG, "数据库中数据的条目数：" + dataBaseList.size());
        // Only logs the title, cover and frame of each stored draft; the loop changes no state.
        for (int i = 0; i < dataBaseList.size(); i++)
        {
            RichDraft article = dataBaseList.get(i);
            KLog.e(TAG, "index:" + i + "标题：" + article.getTitle());
            KLog.e(TAG, "index:" + i + "封面:" + article.getCover());
            KLog.e(TAG, "index:" + i + "第一帧:" + article.getFrame());
        }
        // decideShow only checks the size, so calling it before the reverse gives the same result.
        decideShow();
        // Reverses the DAO's order, so rows returned as A, B, C are shown as C, B, A; this matches
        // the order used by the delete and event reloads.
        Collections.reverse(dataBaseList);
        // The adapter keeps no copy of the data, so later reassignments of dataBaseList are picked
        // up on the next notify.
        adapter = new CaoGaoAdapter(getActivity());
        recycle_wenzhang_caogao.setAdapter(adapter);
        return view;
    }

    /**
     * Finds the views and wires three listeners: the publish text opens an empty editor, scrolling
     * dims that text until scrolling stops, and the floating button jumps back to the top.
     */
    private void initView(View view)
    {
        rl_caogao_havething = (RelativeLayout) view.findViewById(R.id.rl_caogao_havething);
        recycle_wenzhang_caogao = (RecyclerView) view.findViewById(R.id.recycle_wenzhang_caogao);
        rl_caogao_nothing = (RelativeLayout) view.findViewById(R.id.rl_caogao_nothing);
        tv_fubu_wenzhang = (TextView) view.findViewById(R.id.tv_fubu_wenzhang);
        floating_to_top_fabu = (FloatingActionButton) view.findViewById(R.id.floating_to_top_fabu);
        //生成文章
        tv_fubu_wenzhang.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // No extra is added here, unlike opening an existing draft, so the editor is
                // started without a databaseId.
                Intent intent = new Intent(getActivity(), Article_Rich_Editor_Activity.class);
                startActivity(intent);
            }
        });
        //草稿列表滑动监听
        recycle_wenzhang_caogao.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than idle, such as dragging or settling, dims the text to half
                // opacity; only SCROLL_STATE_IDLE restores full opacity.
                switch (newState)
                {
                    case RecyclerView.SCROLL_STATE_IDLE: //空闲状态
                        tv_fubu_wenzhang.setAlpha(1.0f);
                        break;
                    default:
                        tv_fubu_wenzhang.setAlpha(0.5f);
                        break;
                }
            }
        });
        floating_to_top_fabu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Jumps without animation to position 0, which holds the first row after the
                // reverse.
                recycle_wenzhang_caogao.scrollToPosition(0);
            }
        });
    }

    /**
     * Binds each RichDraft to a row with an image, a title, a time, a delete control and a click
     * area that reopens the draft.
     */
    class CaoGaoAdapter extends RecyclerView.Adapter<CaoGaoAdapter.SaveHolder>
    {
        private Context mContext;

        public CaoGaoAdapter(Context mContext)
        {
            this.mContext = mContext;
        }

        @Override
        public SaveHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflated against the parent for its layout params but not attached, then scaled by
            // AutoUtils like the fragment's root.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhang_caogao, parent, false);
            SaveHolder holder = new SaveHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final SaveHolder holder, final int position)
        {
            final RichDraft   article  = dataBaseList.get(position);
            Gson              gson     = new Gson();
            String            coverStr = article.getCover();
            KLog.e(TAG, "cover:" + article.getCover());
            KLog.e(TAG, "frame:" + article.getFrame());
            KLog.e(TAG, "isVideo:" + article.getIsVideo());
            // A non-video draft shows its cover and a video draft shows its frame, both in the
            // same image view. The view is cleared first, so a draft with an empty cover or frame
            // shows no image.
            holder.iv_wenzhang_save_img_info.setImageURI((Uri) null);
            // The cover is JSON for a RichImageBean, of which only the path is used; a path
            // containing either remote prefix is loaded over the network with Fresco, and any
            // other path is treated as a local file.
            if (!TextUtils.isEmpty(coverStr) && !article.isVideo())
            {
                final RichImageBean coverRich = gson.fromJson(coverStr, RichImageBean.class);
                File                coverFile = new File(coverRich.getPath());
                KLog.e(TAG, "草稿--封面：" + coverRich.getPath());
                // Matching is by substring, so either prefix anywhere in the path selects the
                // remote branch.
                if (coverRich.getPath().contains("http://pic.images-host.example/") || coverRich.getPath().contains("http://bucket.cdn-host.example/"))
                {
                    KLog.e(TAG, "读取云端显示");
                    // Only onFailure does any work: when Fresco fails, Glide loads the same URL
                    // into the same view as a second attempt.
                    ImageLoader.loadImage(holder.iv_wenzhang_save_img_info, coverRich.getPath(),new ControllerListener<ImageInfo>(){
                        @Override
                        public void onSubmit(String id, Object callerContext) {}

                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {}

                        @Override
                        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {}

                        @Override
                        public void onIntermediateImageFailed(String id, Throwable throwable) {}

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.placeholder(R.mipmap.article_icon);
                            requestOptions.error(R.mipmap.article_icon);
                            // With these options the article icon shows while Glide loads and
                            // stays in place if this second attempt also fails.
                            Glide.with(mContext).setDefaultRequestOptions (requestOptions).load(coverRich.getPath()).into(holder.iv_wenzhang_save_img_info);
                        }

                        @Override
                        public void onRelease(String id) {}
                    });
                } else
                {
                    // A missing local file is only logged, and the image view stays cleared.
                    if (!coverFile.exists())
                    {
                        KLog.e(TAG, "地址不存在");
                    } else
                    {
                        KLog.e(TAG, "读取本地显示");
                        ImageLoader.loadFile(holder.iv_wenzhang_save_img_info, coverRich.getPath());
                    }
                }
            }
            String frame = article.getFrame();
            // Mirrors the cover branch for video drafts; since the two isVideo checks are
            // opposite, at most one branch loads an image for any draft.
            if (!TextUtils.isEmpty(frame) && article.isVideo())
            {
                final RichImageBean frameRich = gson.fromJson(frame, RichImageBean.class);
                File                frameFile = new File(frameRich.getPath());
                KLog.e(TAG, "草稿--封面：" + frameRich.getPath());
                if (frameRich.getPath().contains("http://pic.images-host.example/") || frameRich.getPath().contains("http://bucket.cdn-host.example/"))
                {
                    KLog.e(TAG, "读取云端显示");
                    ImageLoader.loadImage(holder.iv_wenzhang_save_img_info, frameRich.getPath(),new ControllerListener<ImageInfo>(){
                        @Override
                        public void onSubmit(String id, Object callerContext) {}

                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {}

                        @Override
                        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {}

                        @Override
                        public void onIntermediateImageFailed(String id, Throwable throwable) {}

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.placeholder(R.mipmap.article_icon);
                            requestOptions.error(R.mipmap.article_icon);
                            Glide.with(mContext).setDefaultRequestOptions (requestOptions).load(frameRich.getPath()).into(holder.iv_wenzhang_save_img_info);
                        }

                        @Override
                        public void onRelease(String id) {}
                    });
                } else
                {
                    if (!frameFile.exists())
                    {
                        KLog.e(TAG, "地址不存在");
                    } else
                    {
                        KLog.e(TAG, "读取本地显示");
                        ImageLoader.loadFile(holder.iv_wenzhang_save_img_info, frameRich.getPath());
                    }
                }
            }
            holder.tv_wenzhang_save_title.setText(article.getTitle());
            // addTime is formatted by DateUtil with the pattern year/month/day hour:minute, where
            // HH is the 24-hour clock.
            String add_tme = DateUtil.TimeStamp2Date(article.getAddTime(), "yyyy/MM/dd HH:mm");
            holder.tv_wenzhang_save_time.setText(add_tme);
            // The listener keeps the position from this bind, and showAlert uses it to pick both
            // the database id to delete and the list entry to remove.
            holder.ll_wenzhang_save_delete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    //提示是否删除草稿
                    showAlert(position);
                }
            });
            // Reopens the draft by passing its article id, turned into a string, as the databaseId
            // extra; the create path in initView sends no such extra.
            holder.large_click.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    KLog.e(TAG, "Title:" + article.getTitle());
                    Intent intent = new Intent(getActivity(), Article_Rich_Editor_Activity.class);
                    intent.putExtra("databaseId", article.getAriticleId() + "");
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount()
        {
            // Reads the live field, so after a reload the count follows the newly assigned list.
            return dataBaseList.size();
        }

        /**
         * Looks up the row's views once per inflated row, so binding can set them without
         * searching the view tree again.
         */
        class SaveHolder extends RecyclerView.ViewHolder
        {
            Large_LinearLayout        ll_wenzhang_save_delete;//删除草稿
            SimpleDraweeView          iv_wenzhang_save_img_info;//封面显示图片
            TextView                  tv_wenzhang_save_title;
            TextView                  tv_wenzhang_save_time;
            Large_LinearLayout        large_click;

            public SaveHolder(View itemView)
            {
                super(itemView);
                large_click = (Large_LinearLayout) itemView.findViewById(R.id.large_click);
                iv_wenzhang_save_img_info = (SimpleDraweeView) itemView.findViewById(R.id.iv_wenzhang_save_img_info);
                tv_wenzhang_save_title = (TextView) itemView.findViewById(R.id.tv_wenzhang_save_title);
                ll_wenzhang_save_delete = (Large_LinearLayout) itemView.findViewById(R.id.ll_wenzhang_save_delete);
                tv_wenzhang_save_time = (TextView) itemView.findViewById(R.id.tv_wenzhang_save_time);
            }
        }
    }

    /**
     * @description：对草稿提示是否删除
     */
    public void showAlert(final int position)
    {
        View           view       = View.inflate(getActivity(), R.layout.layout_alert_wenzhang, null);
        AutoUtils.auto(view);
        XRadioGroup    rg_edit_choose  = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        // Not cancelable, so back or an outside tap does not close it; it closes only when one of
        // the two radio options in the custom layout is checked.
        final AlertDialog builder    = new AlertDialog.Builder(getActivity()).setView(view).setCancelable(false).create();
        builder.show();
        // Acts on the check change itself, so a choice takes effect as soon as either radio button
        // is selected, with no separate confirm step.
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(XRadioGroup group, @IdRes int checkedId)
            {
                KLog.e(TAG, "onCheckedChanged: 点击了:" + checkedId);
                switch (checkedId)
                {
                    case R.id.rb_edit_choose_false:
                        KLog.e(TAG, "onCheckedChanged: 点击了false");
                        builder.dismiss();
                        break;
                    case R.id.rb_edit_choose_true:
                        KLog.e(TAG, "onCheckedChanged: 点击了true");
                        //删除数据库中草稿项
                        builder.dismiss();
                        // The draft is deleted from the database by its id before the re-query, so
                        // the reloaded list no longer contains it.
                        RichDraftSaveDao.deleteArticle("" + dataBaseList.get(position).getAriticleId());
                        dataBaseList.remove(position);
                        // The fresh query replaces the list just edited and is reversed again to
                        // keep the same order as onCreateView.
                        dataBaseList = (ArrayList<RichDraft>) RichDraftSaveDao.queryListFromUserId(currentUserId);
                        Collections.reverse(dataBaseList);
                        // With drafts left only the list redraws; with none left decideShow swaps
                        // in the empty-state view.
                        if (dataBaseList.size() > 0)
                        {
                            adapter.notifyDataSetChanged();
                        } else
                        {
                            decideShow();
                        }
                        break;
                }

            }
        });
    }
    //接收广播消息，刷新草稿列表
    @Subscribe
    public void onEvent(FreshArticleBean freshArticleBean)
    {
        KLog.e(TAG, "EventBus发送广播，需要刷新");
        // Events of any other type are ignored.
        int type = freshArticleBean.TYPE;
        if (type == FreshArticleBean.TYPE_WENZHANG_CAOGAO)
        {
            // The list is replaced even while the adapter is still null; onCreateView later
            // overwrites it with its own query.
            dataBaseList = (ArrayList<RichDraft>) RichDraftSaveDao.queryListFromUserId(currentUserId);
            Collections.reverse(dataBaseList);
            if (adapter != null)
            {
                // The redraw is posted to the handler instead of done here, and runs when the
                // handler's looper processes the message.
                mHandler.sendEmptyMessage(REFRESH_SHOW_RECYCLERVIEW);
            }
        }
    }


    /**
     * One draft per row in a vertical list; the recycler must already be assigned by initView.
     */
    private void setRecyclerView()
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_wenzhang_caogao.setLayoutManager(layoutManager);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView, so no events are delivered once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
