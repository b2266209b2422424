/*
 * Shows a one-row list. The row holds either a login prompt or a circular progress view, depending
 * on whether a user id is stored for the current user. onCreateView reads that id and scales the
 * layout to a 750 by 1334 design size. It also reads "viewUserId" and "percent" from the fragment
 * arguments and attaches an IRecyclerView, with pull-to-refresh and load-more turned off, to the
 * inner adapter. The adapter reads the fragment's currentUserId and percent fields each time it
 * binds, so both are set before the adapter is attached.
 */
package com.jalmeto.weijuchuangxiang.activity_other_userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.snaprecyclerview.IRecyclerView;
import com.githang.statusbar.StatusBarCompat;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;

/**
 * 肤质匹配 我
 */

public class Skin_Math_Me_Fragment extends BaseFragment {

    /**
     * Vertical list that hosts the single row; refreshing and paging are turned off below.
     */
    private IRecyclerView recycler_other_info;
    private OtherInfoAdapter adapter;
    /**
     * Null or empty means no stored user, which switches the row to the login prompt.
     */
    private String currentUserId;
    private String viewUserId;
    /**
     * Passed unchanged to the progress view; Bundle.getDouble yields 0.0 when the "percent" key is
     * absent.
     */
    private double percent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_skin_match_me, null);
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        // Sizes are scaled against a 750 by 1334 design before auto(view) adjusts the inflated
        // tree.
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        // Alpha 0 makes the status bar colour fully transparent.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.argb(0, 255, 255, 255), true);
        // The arguments bundle must be supplied by whoever creates this fragment, since both keys
        // are read from it directly.
        Bundle bundle = getArguments();
        viewUserId = bundle.getString("viewUserId");
        percent = bundle.getDouble("percent");
        recycler_other_info = (IRecyclerView) view.findViewById(R.id.recycler_other_info);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_other_info.setLayoutManager(linearLayoutManager);
        recycler_other_info.setPullToRefreshEnabled(false);//下拉刷新无效
        recycler_other_info.setLoadingMoreEnabled(false);//不要上拉加载更多
        // Both callbacks do nothing, matching the disabled refresh and load-more above.
        recycler_other_info.setLoadingListener(new IRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Created after currentUserId and percent are read, because binding uses both fields.
        adapter = new OtherInfoAdapter(getActivity());
        recycler_other_info.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapter with exactly one row whose visible layout follows the fragment's login state.
     */
    class OtherInfoAdapter extends RecyclerView.Adapter<OtherInfoAdapter.OtherInfoHolder> {

        private Context mContext;

        public OtherInfoAdapter(Context mContext) {
            this.mContext = mContext;

        }

        @Override
        public OtherInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attach false gives the row the parent's layout params
            // without adding it yet.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_other_info, parent, false);
            OtherInfoHolder holder = new OtherInfoHolder(view);
            // Each newly inflated row gets the same size scaling as the fragment's own view.
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(OtherInfoHolder holder, int position) {
            // Example: a stored id of "" shows rl_no_login and hides rl_login_realy; any non-empty
            // id does the reverse.
            if (!TextUtils.isEmpty(currentUserId)) {
                holder.rl_no_login.setVisibility(View.GONE);
                holder.rl_login_realy.setVisibility(View.VISIBLE);
            } else {
                holder.rl_no_login.setVisibility(View.VISIBLE);
                holder.rl_login_realy.setVisibility(View.GONE);
            }
            // The progress is set in both cases, even when its layout is hidden.
            holder.skin_match_me_progress.setProgress(percent);
            holder.tv_login_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), Login_Activity.class);
                    // The extra carries UserInfo_Other_Activity's class name as the origin that
                    // the login screen can read.
                    intent.putExtra("fromActivity", UserInfo_Other_Activity.class.getName());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list always has one row.
            return 1;
        }

        /**
         * Looks up the row's views once per inflation so binding does not search again.
         */
        class OtherInfoHolder extends RecyclerView.ViewHolder {

            RelativeLayout rl_no_login;
            TextView tv_login_button;
            RelativeLayout rl_login_realy;
            CircleProgressView skin_match_me_progress;
            TextView tv_look_us_skintype;


            public OtherInfoHolder(View itemView) {
                super(itemView);
                rl_no_login = (RelativeLayout) itemView.findViewById(R.id.rl_no_login);
                tv_login_button = (TextView) itemView.findViewById(R.id.tv_login_button);
                rl_login_realy = (RelativeLayout) itemView.findViewById(R.id.rl_login_realy);
                skin_match_me_progress = (CircleProgressView) itemView.findViewById(R.id.skin_match_me_progress);
                tv_look_us_skintype = (TextView) itemView.findViewById(R.id.tv_look_us_skintype);
            }
        }
    }
}
