/*
 * Lets the user pick up to five article tags from a grouped tag catalog passed in by the caller,
 * or type new ones, and returns the picks to the caller. onCreate reads the catalog ("articleTag")
 * and any earlier picks ("selectList") from the intent and flags catalog entries whose val matches
 * an earlier pick. It then wires a vertical RecyclerView: row 0 shows the picked tags and an input
 * box, and each later row shows one catalog group. The handlers change selectList and the beans'
 * selected flags together, then call notifyDataSetChanged so every row is rebuilt from that shared
 * state. Typed text is committed when the soft keyboard hides or on the Done action, and the
 * finish button returns selectList as the result.
 */
package com.jalmeto.weijuchuangxiang.richeditor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ArticleTag;
import com.jalmeto.weijuchuangxiang.ui.FlowTagGroup;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.SoftKeyBoardListener;
import com.socks.library.KLog;

import java.util.ArrayList;

public class Article_Tag_Picker_Activity extends BaseFragmentActivity
{
    private ImageView iv_atten_back; //finish
    private TextView tv_article_finish; //完成选择
    private RecyclerView recycler_article_single; //标签列表
    private Article_Tag_Adapter adapter; //数据适配器
    private ArticleTag articleTag; //标签数据

    private EditText editText; //用户输入框

    /**
     * Picked tags in pick order, and the list handed back as the result. A pick from a catalog row
     * adds that catalog bean itself, while a typed tag adds a new bean. The empty default is
     * replaced when the intent carries "selectList".
     */
    private ArrayList<ArticleTag.DataBeanX.DataBean> selectList = new ArrayList<>();

    /**
     * Cap on selectList size, checked before every add: with 5 tags already picked, any further
     * pick or typed tag only shows the limit toast.
     */
    private int maxCount = 5;//最大添加数量

    /**
     * Maximum length of a typed tag, counted on the trimmed text. An 11-character entry gets
     * errorMessage and is not added, while a 10-character one passes.
     */
    private int  maxLine = 10;// 文字最大长度 个

    /**
     * Built once when the field initializers run, after maxLine is set, so it reads "...为10...";
     * changing maxLine later will not update this text.
     */
    private String errorMessage = "标签最大长度为"+maxLine+"，请修改";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_article_single);
        Intent intent = getIntent();
        // The catalog is expected from the caller: the marking loop below and the adapter both
        // read articleTag.getData() with no null check.
        if(intent.hasExtra("articleTag")){
            //从上一个选择页面传递数据过来
            articleTag = (ArticleTag) intent.getSerializableExtra("articleTag");
        }

        if(intent.hasExtra("selectList")){
            //从上一个选择页面传递数据过来
            selectList = (ArrayList<ArticleTag.DataBeanX.DataBean>) intent.getSerializableExtra("selectList");
        }
        // Restores highlight state for earlier picks. Matching is by val string across every
        // group, so one earlier pick marks every catalog entry with the same text as selected,
        // whichever group it sits in.
        for (int index=0;index<selectList.size();index++){
            ArticleTag.DataBeanX.DataBean data = selectList.get(index);
            for (int i=0;i<articleTag.getData().size();i++){
                ArticleTag.DataBeanX dataBeanX = articleTag.getData().get(i);
                for (int j=0;j<dataBeanX.getData().size();j++){
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if(dataBean.getVal().equals(data.getVal())){
                        dataBean.setSelected(true);
                    }
                }
            }
        }



        iv_atten_back = (ImageView) findViewById(R.id.iv_atten_back);
        tv_article_finish = (TextView) findViewById(R.id.tv_article_finish);
        recycler_article_single = (RecyclerView) findViewById(R.id.recycler_article_single);

        // Leaves without calling setResult, so the caller gets the default canceled result and the
        // picks made here are dropped.
        iv_atten_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });


        //选择完成标签
        // and finish
        tv_article_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logs the flagged catalog entries; the result below is built from
                // selectList, not from these flags.
                for (int i=0;i<articleTag.getData().size();i++){
                    ArticleTag.DataBeanX  dataBeanX = articleTag.getData().get(i);
                    for (int j=0;j<dataBeanX.getData().size();j++){
                        ArticleTag.DataBeanX.DataBean dataBean =  dataBeanX.getData().get(j);
                        if(dataBean.isSelected()){
                            KLog.e("TAG","Article__Tag__选中："+dataBean.getVal() );
                        }
                    }
                }

                // Reuses the launching intent as the result data, so its original extras,
                // including "articleTag", go back along with the updated "selectList".
                Intent intent = getIntent();
                intent.putExtra("selectList", selectList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });



        //recycler
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(Article_Tag_Picker_Activity.this, LinearLayoutManager.VERTICAL, false);
        recycler_article_single.setLayoutManager(mLayoutManager);
        adapter = new Article_Tag_Adapter(Article_Tag_Picker_Activity.this);
        recycler_article_single.setAdapter(adapter);


        // Commits typed text when the keyboard closes, so dismissing the keyboard without pressing
        // Done still adds the tag. editText is created in the adapter's row-0 bind, so this relies
        // on that row having been bound first.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                KLog.e("TAG", "输入法打开了");
            }

            @Override
            public void keyBoardHide(int height) {
                //输入法关闭了，处理输入的标签
                String editTags = editText.getText().toString().trim();
                // Too long: show the error and add nothing; the text stays in the box until the
                // rebind below replaces it.
                if (editTags.length()>maxLine){
                    Toast.makeText(JAnalyticsInterface.mContext, errorMessage, Toast.LENGTH_SHORT).show();
                }else {
                    if (selectList.size()<maxCount){
                        boolean isJson = false;// 是否在json中
                        boolean isContains = false;// 是否存在选中的list

                        // Looks for the typed text in the catalog first. The first unselected
                        // entry with equal val is flagged and added. The break only leaves the
                        // current group's loop, so the scan goes on through the later groups.
                        for (int i=0;i<articleTag.getData().size();i++){
                            ArticleTag.DataBeanX  dataBeanX = articleTag.getData().get(i);
                            for (int j=0;j<dataBeanX.getData().size();j++){
                                ArticleTag.DataBeanX.DataBean dataBean =  dataBeanX.getData().get(j);
                                if(dataBean.getVal().equals(editTags)){
                                    if(!dataBean.isSelected()){
                                        dataBean.setSelected(true);
                                        isJson = true;
                                        selectList.add(dataBean);

                                        break;
                                    }
                                }
                            }
                        }
                        // Not found as an unselected catalog entry, so it is handled as a custom
                        // tag. Empty text is skipped, so closing the keyboard on an empty box adds
                        // nothing. Otherwise selectList is checked by val so the same text is
                        // never added twice.
                        if(!isJson){
                            if(!TextUtils.isEmpty(editTags)){
                                for (int i=0;i<selectList.size();i++){
                                    ArticleTag.DataBeanX.DataBean dataBean = selectList.get(i);
                                    if(dataBean.getVal().equals(editTags)){
                                        isContains = true;
                                        break;
                                    }
                                }
                                if(!isContains){
                                    // The new bean is not in the catalog, so only row 0 shows it;
                                    // removing it later touches just selectList.
                                    ArticleTag.DataBeanX.DataBean newEdit = new ArticleTag.DataBeanX.DataBean();
                                    newEdit.setSelected(true);
                                    newEdit.setVal(editTags);
                                    selectList.add(newEdit);
                                }else {
                                    Toast.makeText(Article_Tag_Picker_Activity.this, "标签已存在", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                    }else {
                        Toast.makeText(Article_Tag_Picker_Activity.this, "最多可选择" + maxCount +"标签！", Toast.LENGTH_SHORT).show();
                    }
                }
                // Rebinding row 0 creates a fresh, empty EditText, which is what clears the box
                // after a commit or a rejection.
                adapter.notifyDataSetChanged();
                KLog.e("TAG", "输入法关闭了");
            }
        });

    }

    /**
     * Hides the soft keyboard using the window token of the focused view. HIDE_NOT_ALWAYS keeps it
     * open if the user opened it explicitly. It is called after a typed tag is added through the
     * Done action.
     */
    @Override
    public void hideManger() {
        View view = getCurrentFocus();
        IBinder iBinder = view.getWindowToken();
        if (iBinder != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }



    /**
     * Row 0 is the picked-tags row; row n (n ≥ 1) shows catalog group n-1. Both kinds of row are
     * rebuilt from scratch on each bind, so selectList and the beans' flags are the only state
     * they hold.
     */
    class Article_Tag_Adapter extends RecyclerView.Adapter<Article_Tag_Adapter.ShowHolder> {
        private Context mContext;
        private final int TYPE_SELECTED = 101;// 选中布局
        private final int TYPE_DATA_SHOW = 102;// 标签布局


        public Article_Tag_Adapter(Context context) {
            mContext = context;
        }

        /**
         * Only position 0 gets TYPE_SELECTED; e.g. with three groups, positions 1–3 all get
         * TYPE_DATA_SHOW.
         */
        @Override
        public int getItemViewType(int position) {
            int type = 0;
            if (position == 0) {
                type = TYPE_SELECTED;
            } else {
                type = TYPE_DATA_SHOW;
            }
            return type;
        }

        @Override
        public ShowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            ShowHolder holder = null;
            LayoutInflater inflater = LayoutInflater.from(mContext);
            switch (viewType){
                case TYPE_SELECTED:
                    view = inflater.inflate(R.layout.item_selected_flow, parent, false);
                    holder = new ShowHolder(view, TYPE_SELECTED);
                    break;
                case TYPE_DATA_SHOW:
                    view = inflater.inflate(R.layout.item_article_tag, parent, false);
                    holder = new ShowHolder(view, TYPE_DATA_SHOW);
                    break;
            }
            //屏幕适配初始化view
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ShowHolder holder, int position) {
            if (getItemViewType(position) == TYPE_SELECTED) {

                // Holders are rebound on every notifyDataSetChanged; without clearing, chips from
                // the previous bind would pile up next to the new ones.
                if(holder.flow_selected_show.getChildCount()>0){ // 已选中布局布局删除
                    holder.flow_selected_show.removeAllViews();
                }
                // One chip per picked tag, in pick order, always in the selected style whether the
                // tag came from the catalog or was typed.
                for (int i=0;i<selectList.size();i++) {
                    final ArticleTag.DataBeanX.DataBean dataBean = selectList.get(i);

                    TextView flowText = new TextView(mContext);//动态创建标签
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    lp.setMargins(10, 10, 10, 10);
                    flowText.setPadding(10, 10, 10, 10);
                    flowText.setLayoutParams(lp);
                    flowText.setGravity(Gravity.CENTER);
                    flowText.setTextColor(Color.rgb(255, 84, 104));
                    flowText.setBackgroundResource(R.drawable.article_tag_button_selected_bg);
                    flowText.setTextSize(8);

                    holder.flow_selected_show.addView(flowText, lp);
                    //屏幕适配 处理动态添加视图
                    AutoUtils.auto(flowText);
                    flowText.setText(dataBean.getVal());
                    // Tapping a chip unpicks it. Entries are removed from selectList by val. The
                    // flag is then cleared on the chip's bean and on every catalog entry with the
                    // same val, so a matching catalog bean that is a different object is cleared
                    // as well.
                    flowText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //移除选中dataBean
                            for (int i=0;i<selectList.size();i++){
                                ArticleTag.DataBeanX.DataBean selectedBean = selectList.get(i);
                                if(selectedBean.getVal().equals(dataBean.getVal())){
                                    selectList.remove(i);
                                }
                            }
                            dataBean.setSelected(false);
                            for (int g=0;g<articleTag.getData().size();g++){
                                ArticleTag.DataBeanX dataBeanX = articleTag.getData().get(g);
                                for (int j=0;j<dataBeanX.getData().size();j++){
                                    ArticleTag.DataBeanX.DataBean tag = dataBeanX.getData().get(j);
                                    if(tag.getVal().equals(dataBean.getVal())){
                                        tag.setSelected(false);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                //自定义
                editText  = new EditText(mContext);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                lp.setMargins(10, 10, 10, 10);
                editText.setPadding(10, 10, 10, 10);
                editText.setLayoutParams(lp);
                editText.setGravity(Gravity.CENTER);
                editText.setHint("输入标签");
                editText.setTextColor(Color.rgb(255, 84, 104));
                editText.setBackgroundResource(R.drawable.article_tag_button_edit_bg);
                // Single-line text with IME_ACTION_DONE makes Enter fire onEditorAction below
                // instead of inserting a new line.
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                editText.setSingleLine();
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                editText.setTextSize(8);

                holder.flow_selected_show.addView(editText, lp);
                AutoUtils.auto(editText);

                editText.addTextChangedListener(new TextWatcher()
                {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                    {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                    {

                    }

                    @Override
                    public void afterTextChanged(Editable editable)
                    {
                        // Only warns while the user types; nothing is cut off. The add paths check
                        // the length again on commit.
                        String s = editable.toString().trim();
                        if(s.length()>maxLine){
                            Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                });


                editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
                {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                    {
                        // event is null for soft-keyboard actions, hence the null check before
                        // reading a hardware Enter key code.
                        if (actionId == EditorInfo.IME_ACTION_DONE
                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            KLog.e("TAG","点击IME_ACTION_DONE");
                            String editTags = editText.getText().toString().trim();
                            if (editTags.length()>maxLine){
                                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                            }else {
                                if (selectList.size()<maxCount){
                                    boolean isJson = false;// 是否在json中
                                    boolean isContains = false;// 是否存在选中的list

                                    // Same catalog-first, then custom-tag flow as keyBoardHide.
                                    // The differences are that a new custom tag also hides the
                                    // keyboard here, and the final rebind only happens when a tag
                                    // was added.
                                    for (int i=0;i<articleTag.getData().size();i++){
                                        ArticleTag.DataBeanX  dataBeanX = articleTag.getData().get(i);
                                        for (int j=0;j<dataBeanX.getData().size();j++){
                                            ArticleTag.DataBeanX.DataBean dataBean =  dataBeanX.getData().get(j);
                                            if(dataBean.getVal().equals(editTags)){
                                                if(!dataBean.isSelected()){
                                                    dataBean.setSelected(true);
                                                    isJson = true;
                                                    selectList.add(dataBean);

                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    if(!isJson){
                                        if(!TextUtils.isEmpty(editTags)){
                                            for (int i=0;i<selectList.size();i++){
                                                ArticleTag.DataBeanX.DataBean dataBean = selectList.get(i);
                                                if(dataBean.getVal().equals(editTags)){
                                                    isContains = true;
                                                    break;
                                                }
                                            }
                                            if(!isContains){
                                                ArticleTag.DataBeanX.DataBean newEdit = new ArticleTag.DataBeanX.DataBean();
                                                newEdit.setSelected(true);
                                                newEdit.setVal(editTags);
                                                selectList.add(newEdit);
                                                adapter.notifyDataSetChanged();
                                                hideManger();
                                            }else {
                                                Toast.makeText(mContext, "标签已存在", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }else {
                                        adapter.notifyDataSetChanged();
                                    }
                                }else {
                                    Toast.makeText(Article_Tag_Picker_Activity.this, "最多可选择" + maxCount +"标签！", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Returning true marks Done/Enter as handled; any other action returns
                            // false and falls through to default handling.
                            return true;
                        }
                        return false;
                    }
                });


            }else {

                //标签选择
                final ArticleTag.DataBeanX  dataBeanX = articleTag.getData().get(position-1);
                holder.tv_show_title.setText(dataBeanX.getName());
                // Cleared for the same reason as in row 0: rebinding would otherwise append a
                // second set of chips.
                if(holder.flow_article_show.getChildCount()>0){ // 标签布局删除
                    holder.flow_article_show.removeAllViews();
                }
                for (int i=0;i<dataBeanX.getData().size();i++){
                    final ArticleTag.DataBeanX.DataBean dataBean =  dataBeanX.getData().get(i);
                    TextView flowText = new TextView(mContext);//动态创建标签
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    lp.setMargins(10, 10, 10, 10);
                    flowText.setPadding(10, 10, 10, 10);
                    flowText.setLayoutParams(lp);
                    flowText.setGravity(Gravity.CENTER);
                    flowText.setBackgroundResource(R.drawable.article_tag_button_select_bg);
                    flowText.setTextColor(Color.rgb(100,100,100));
                    flowText.setTextSize(8);

                    holder.flow_article_show.addView(flowText, lp);
                    //屏幕适配 处理动态添加视图
                    AutoUtils.auto(flowText);
                    flowText.setText(dataBean.getVal());

                    // Overrides the neutral color set above: selected entries get the picked
                    // style, unselected ones the default style.
                    if(dataBean.isSelected()){ // 选中状态
                        flowText.setTextColor(Color.rgb(255, 84, 104)); //字体颜色设置
                        flowText.setBackgroundResource(R.drawable.article_tag_button_selected_bg);
                    }else {
                        //默认状态
                        flowText.setTextColor(Color.rgb(144,144,144));
                        flowText.setBackgroundResource(R.drawable.article_tag_button_select_bg);
                    }


                    flowText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles this entry. Selected: remove it from selectList by val and
                            // clear its flag. Unselected: add it only if under maxCount and no
                            // picked tag has the same val.
                            boolean isSelet = dataBean.isSelected();

                            if(isSelet){
                                //取消选中，移除选中dataBean
                                for (int i=0;i<selectList.size();i++){
                                    ArticleTag.DataBeanX.DataBean selectedBean = selectList.get(i);
                                    if(selectedBean.getVal().equals(dataBean.getVal())){
                                        selectList.remove(i);
                                    }
                                }
                                dataBean.setSelected(false);
                                adapter.notifyDataSetChanged();
                            }else {
                                if (selectList.size()<maxCount){
                                    // The val check also covers typed tags. If "abc" was typed
                                    // earlier and the catalog holds an unselected "abc", tapping
                                    // it shows "标签已存在" instead of adding it.
                                    boolean isContanis = false;
                                    for (int i=0;i<selectList.size();i++){
                                        ArticleTag.DataBeanX.DataBean selectedBean = selectList.get(i);
                                        if(selectedBean.getVal().equals(dataBean.getVal())){
                                            isContanis = true;
                                            break;
                                        }
                                    }
                                    if(!isContanis){
                                        selectList.add(dataBean);
                                        dataBean.setSelected(true);
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        Toast.makeText(Article_Tag_Adapter.this.mContext, "标签已存在", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(Article_Tag_Picker_Activity.this, "最多可选择" + maxCount +"标签！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

                }
            }
        }

        @Override
        public int getItemCount() {
            // One extra for the picked-tags header row; e.g. 3 groups give 4 rows.
            return articleTag.getData().size() + 1;
        }



        /**
         * Only the fields that match the view type are set; the others stay null, so
         * onBindViewHolder reads each one only for its own type.
         */
        class ShowHolder extends RecyclerView.ViewHolder {
            TextView tv_show_title;//数据title
            FlowTagGroup flow_article_show; //标签流式
            FlowTagGroup flow_selected_show; //已选标签流式布局

            public ShowHolder(View itemView,int viewtype) {
                super(itemView);
                switch (viewtype){
                    case TYPE_SELECTED:
                        flow_selected_show = (FlowTagGroup) itemView.findViewById(R.id.flow_selected_show);
                        break;
                    case TYPE_DATA_SHOW:
                        tv_show_title = (TextView) itemView.findViewById(R.id.tv_show_title);
                        flow_article_show = (FlowTagGroup) itemView.findViewById(R.id.flow_article_show);
                        break;
                }

            }
        }


    }
}
