/*
 * Lets the user toggle tags, grouped into categories, and hands the edited tag set back to the
 * caller. onCreate reads a serialized ArticleTag from the launching intent. initView then wires
 * the close and confirm buttons, and setRecyclerView attaches an adapter that renders one row per
 * category, each holding a flow of tag chips. Clicking a chip flips that tag's selected flag
 * inside the shared articleTag object and rebinds the whole list, so chip colours always follow
 * the flags. Confirm returns that same mutated object under the "articleTag" extra with RESULT_OK;
 * close finishes without setting a result.
 */
package com.jalmeto.weijuchuangxiang.activity_bbs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ArticleTag;
import com.jalmeto.weijuchuangxiang.ui.FlowTagGroup;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;

public class TAG_Picker_Activity extends BaseFragmentActivity {


    private TextView tv_dialog_succ;
    private ImageView iv_dialog_finihs;
    private RecyclerView recycler_article_tag;
    /**
     * Serves as both the adapter's data source and the returned result; getItemCount and
     * onBindViewHolder read it directly, so it must be set before the list first lays out.
     */
    private ArticleTag articleTag;
    private Article_Tag_Adapter adapter;


    private Intent intent;
    /**
     * Moves up or down by one on each chip click; it starts at zero whatever tags arrive already
     * selected.
     */
    private int selectedCount=0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_tag_select);
        intent = getIntent();
        // Assigned only when the extra is present; otherwise articleTag stays null.
        if(intent.hasExtra("articleTag")){
            articleTag=(ArticleTag) getIntent().getSerializableExtra("articleTag");
        }
        // initView must run first because setRecyclerView uses the recycler_article_tag it looks
        // up.
        initView();
        setRecyclerView();

    }

    private void setRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_article_tag.setLayoutManager(linearLayoutManager);
        adapter=new Article_Tag_Adapter(this);
        recycler_article_tag.setAdapter(adapter);
    }

    private void initView() {
        iv_dialog_finihs = (ImageView) findViewById(R.id.iv_dialog_finihs);
        tv_dialog_succ = (TextView) findViewById(R.id.tv_dialog_succ);
        recycler_article_tag = (RecyclerView) findViewById(R.id.recycler_article_tag);
        iv_dialog_finihs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                back();
            }
        });
        tv_dialog_succ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the launching intent, so any other extras it carried are returned
                // alongside the edited tags.
                intent.putExtra("articleTag",articleTag);
                setResult(RESULT_OK,intent);
                back();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.scale_big, R.anim.slide_out_bottom);
    }

    @Override
    public void back() {
        finish();
        // Called right after finish so the exit uses these animations instead of the default
        // transition.
        overridePendingTransition(R.anim.scale_big, R.anim.slide_out_bottom);
    }



    /**
     * Binds one category per row: a title plus a FlowTagGroup filled with freshly built TextView
     * chips on every bind.
     */
    class Article_Tag_Adapter extends
            RecyclerView.Adapter<Article_Tag_Adapter.ShowHolder> {

        private Context mContext;


        public Article_Tag_Adapter(Context mContext) {
            this.mContext = mContext;

        }

        @Override
        public ShowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_article_tag, parent, false);
            ShowHolder holder = new ShowHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ShowHolder holder, final int position) {
            // Rows map one-to-one onto the outer category list, so position indexes
            // articleTag.getData() directly.
            final ArticleTag.DataBeanX dataBeanX = articleTag.getData().get(position);
            holder.tv_show_title.setText(dataBeanX.getName());
            // Holders are recycled, so chips from a previously bound category must be cleared or
            // they would pile up behind the new ones.
            if(holder.flow_article_show.getChildCount()>0){
                holder.flow_article_show.removeAllViews();
            }
            for(int i=0;i<dataBeanX.getData().size();i++){
                final ArticleTag.DataBeanX.DataBean dataBean=dataBeanX.getData().get(i);
                TextView mText = new TextView(mContext);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                lp.setMargins(10, 10, 10, 10);
                mText.setPadding(20, 10, 20, 10);
                mText.setLayoutParams(lp);
                mText.setGravity(Gravity.CENTER);
                // Starts in the unselected style; the branch below overrides it when the tag is
                // selected.
                mText.setBackgroundResource(R.drawable.article_tag_red_select_bg);
                mText.setTextColor(Color.rgb(144, 144, 144));
                mText.setTextSize(8);
                holder.flow_article_show.addView(mText, lp);
                AutoUtils.auto(mText);
                mText.setText(dataBean.getVal());
                // For example, a selected tag ends up with white text on the selected background,
                // and an unselected one with grey rgb(144, 144, 144) text.
                if (dataBean.isSelected()) {
                    mText.setTextColor(Color.rgb(255, 255, 255));
                    mText.setBackgroundResource(R.drawable.article_tag_red_selected_bg);
                } else {
                    mText.setTextColor(Color.rgb(144, 144, 144));
                    mText.setBackgroundResource(R.drawable.article_tag_red_select_bg);
                }
                mText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both branches store the negated flag and adjust the counter;
                        // notifyDataSetChanged rebinds every row, rebuilding all chips so the new
                        // state shows.
                        boolean isSelet = dataBean.isSelected();
                        if(isSelet){
                            dataBean.setSelected(isSelet?false:true);
                            selectedCount--;
                            adapter.notifyDataSetChanged();
                        }else{
                            dataBean.setSelected(isSelet?false:true);
                            selectedCount++;
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // One row per category, not per tag.
            return articleTag.getData().size();
        }

        class ShowHolder extends RecyclerView.ViewHolder {
            TextView tv_show_title;
            FlowTagGroup flow_article_show;

            public ShowHolder(View itemView) {
                super(itemView);
                tv_show_title = (TextView) itemView
                        .findViewById(R.id.tv_show_title);
                flow_article_show = (FlowTagGroup) itemView.findViewById(R.id.flow_article_show);
            }
        }
    }

}
