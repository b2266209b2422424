/*
 * Shows a skin-test result screen. A JSON array of strings passed in the intent under "list"
 * becomes faceList, and each string is one row of a vertical RecyclerView, rendered as HTML after
 * its bracket markup is converted. onCreate appends the layout to the base activity body and binds
 * views before initViews fills the title bar and list. The back area calls back(), while the right
 * area's handler does nothing and its label starts hidden.
 */
package com.jalmeto.weijuchuangxiang.activity_skin_face;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.socks.library.KLog;

import java.util.ArrayList;

public class SkinTestResultActivity extends BaseFragmentActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.rv_jiancejieguo)
    RecyclerView rvJiancejieguo;
    private String list = "";
    private ArrayList<String> faceList = new ArrayList<>();
    FaceListRecyclerViewAdapter faceListRecyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind, because bind looks up every bound
        // view in it.
        AppendMainBody(R.layout.activity_skintestresult);
        ButterKnife.bind(this);
        initViews();
    }


    private void initViews() {
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("肤质检测结果");
        tvTitle.setTextColor(Color.parseColor("#323232"));
        tvRight.setText("分享");
        tvRight.setTextColor(Color.parseColor("#323232"));
        // The share label is hidden, and a click on rl_right reaches the empty rl_right case
        // below.
        tvRight.setVisibility(View.GONE);
        // The extra is expected to hold a JSON array of strings. For example, ["a","b"] yields two
        // rows.
        list = getIntent().getStringExtra("list");
        KLog.e("list", list);
        // The anonymous TypeToken subclass keeps the generic ArrayList<String> type, which Gson
        // needs to build a list of strings.
        faceList = new Gson().fromJson(list, new TypeToken<ArrayList<String>>() {
        }.getType());
        LinearLayoutManager type_layoutManager = new LinearLayoutManager(this);
        type_layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvJiancejieguo.setLayoutManager(type_layoutManager);
        rvJiancejieguo.setNestedScrollingEnabled(false);
        rvJiancejieguo.setFocusable(false);
        // The adapter keeps this list object itself, so it shows whatever faceList holds.
        faceListRecyclerViewAdapter = new FaceListRecyclerViewAdapter(this, faceList);
        rvJiancejieguo.setAdapter(faceListRecyclerViewAdapter);
    }

    @OnClick({R.id.ll_back, R.id.rl_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                back();
                break;
            case R.id.rl_right:

                break;
        }
    }


    /**
     * Adapts a list of markup strings to result rows. Each row shows only its text, and the
     * copy-all label is always hidden.
     */
    class FaceListRecyclerViewAdapter extends RecyclerView.Adapter<FaceListRecyclerViewAdapter.GoodsHolder> {
        private LayoutInflater inflater;
        private Context context;
        private ArrayList<String> recyclerList = new ArrayList<String>();

        public FaceListRecyclerViewAdapter(Context context, ArrayList<String> recyclerList) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.recyclerList = recyclerList;
        }

        @Override
        public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed for layout parameters, but attach is false because RecyclerView
            // adds the row itself.
            View inflate = inflater.inflate(R.layout.skintestresult_face_item, parent, false);
            GoodsHolder typeHolder = new GoodsHolder(inflate);
            AutoUtils.auto(inflate);
            return typeHolder;
        }

        @Override
        public void onBindViewHolder(GoodsHolder holder, int position) {
            // Bracket markup from the server is turned into HTML tags
            String faceStr = recyclerList.get(position).replace("[empty]", "[br]").replace("[", "<").replace("]", ">");
            // The [empty] swap runs before the bracket swap, or it would become an <empty> tag.
            // For example, "[b]x[/b][empty]y" becomes "<b>x</b><br>y".
            holder.tvContent.setText(Html.fromHtml(faceStr));
            // The copy-all label is hidden on every row, and ivPhoto is never set here.
            holder.tvQuanbufuzhi.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return recyclerList.size();
        }

        class GoodsHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.iv_photo)
            ImageView ivPhoto;
            @Bind(R.id.tv_content)
            TextView tvContent;
            @Bind(R.id.tv_quanbufuzhi)
            TextView tvQuanbufuzhi;

            /**
             * Binding against itemView makes the lookups search this row only, not the activity.
             */
            public GoodsHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
