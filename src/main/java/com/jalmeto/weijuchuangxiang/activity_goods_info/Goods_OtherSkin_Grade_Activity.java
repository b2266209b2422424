/*
 * Shows how users of other skin types rated one product. onCreate reads the product id from the
 * launching intent, binds the views and calls initData, which sets up a vertical list and requests
 * the scores. The same request runs again whenever the no-data placeholder is tapped.
 * getGoodsScore posts a signed request and parses the JSON reply. It then either shows the
 * placeholder with a message or hands the score list to RecyclerViewAdapter, which renders one row
 * per skin type with its name, rater count and score.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.Goods_Skin_Score;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class Goods_OtherSkin_Grade_Activity extends BaseFragmentActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.rl_recyclerview)
    RecyclerView rlRecyclerview;

    Goods_OtherSkin_Grade_Activity.RecyclerViewAdapter adapter;

    /**
     * The default is overwritten in onCreate by the intent extra, which is null if the launcher
     * did not supply one.
     */
    private String productId = "1";
    private String skinKey = "";

    private Goods_Skin_Score goods_skin_score;
    private ArrayList<Goods_Skin_Score.ScoreBean> scoreList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //设置内容
        AppendMainBody(R.layout.activity_goods_other_skin_grade);
        // Must run after AppendMainBody, because binding looks the views up in the layout that
        // call inserts.
        ButterKnife.bind(this);


        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        skinKey = intent.getStringExtra("skinKey");

        //初始数据
        initData();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        //设置返回图片
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("其他肤质的评分");

        LinearLayoutManager type_layoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        type_layoutManager.setOrientation(LinearLayoutManager.VERTICAL);


        rlRecyclerview.setLayoutManager(type_layoutManager);


        // Tapping the no-data placeholder repeats the request; every failure path in getGoodsScore
        // shows that placeholder, so it doubles as a retry button.
        setNoDatasOnClickListener(new NoDatasOnClickListener() {
            @Override
            public void NoDatasOnClickListener() {
                getGoodsScore();
            }
        });


        //执行联网操作
        getGoodsScore();

    }


    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        back();
    }


    /**
     * 联网操作（获取其他肤质的评分）
     */
    private void getGoodsScore() {
        //post 获取普通字符串
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("productId", productId);
        // Unix time in seconds: milliseconds are divided by 1000 with integer division, so
        // 12345678 becomes "12345".
        mapDatas.put("timestamp", (new Date().getTime()) / 1000 + "");

        // The signature is computed over the map as it stands, holding only productId and
        // timestamp. Both must be put before this line, and the signature entry is added
        // afterwards so it is not part of what gets signed.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.URL_OTHER_SKIN_SCORE, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.URL_OTHER_SKIN_SCORE)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("e", e.toString());
                        setNodatasContext("数据获取失败，点我可以刷新呦~");
                        setNodatasType(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        KLog.e("response", response);

                        Gson gson = new Gson();
                        // Parses the whole reply into the bean; the status and lists read below
                        // all come from this object.
                        goods_skin_score = gson.fromJson(response, Goods_Skin_Score.class);

                        if (goods_skin_score.getStatus().equals("success")) {
                            //请求成功
                            if (goods_skin_score.getScore() == null || goods_skin_score.getData() == null) {
                                Toast.makeText(Goods_OtherSkin_Grade_Activity.this, "服务器当前没有数据", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            scoreList = (ArrayList<Goods_Skin_Score.ScoreBean>) goods_skin_score.getScore();

                            // An empty list is treated as "no ratings yet" rather than as an
                            // error, so it gets its own placeholder text.
                            if (scoreList.size() == 0) {
                                setNodatasContext("暂无其他肤质评分");
                                setNodatasType(true);
                            } else {
                                // Hides the placeholder and replaces any earlier adapter, so a
                                // retry after a failure shows the fresh list.
                                setNodatasType(false);
                                adapter = new RecyclerViewAdapter(getApplicationContext(), scoreList);
                                rlRecyclerview.setAdapter(adapter);
                            }

                        } else {
                            // A status other than "success" is handled the same way as a network
                            // error.
                            setNodatasContext("数据获取失败，点我可以刷新呦~");
                            setNodatasType(true);
                        }

                    }


                });
    }


    /**
     * RecylerView适配器
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.GoodsHolder> {

        private LayoutInflater inflater;//布局装载
        private Context context;
        /**
         * Holds the list passed in by getGoodsScore itself, not a copy.
         */
        ArrayList<Goods_Skin_Score.ScoreBean> lists;


        /**
         * RecyclerViewAdapter构造函数
         *
         * @param context
         * @param lists
         */
        public RecyclerViewAdapter(Context context, ArrayList<Goods_Skin_Score.ScoreBean> lists) {
            //创建布局装载
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.lists = lists;
        }

        //创建新View，被LayoutManager所调用
        @Override
        public GoodsHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Passing the parent with attachToRoot false lets the row use the RecyclerView's
            // layout params while the RecyclerView attaches it.
            View view = inflater.inflate(R.layout.item_goods_other_skin_grade_new, viewGroup, false);
            GoodsHolder typeHolder = new GoodsHolder(view);
            // Applied to every new row once, before it is returned for binding.
            AutoUtils.auto(view);
            return typeHolder;
        }

        //将数据与界面进行绑定的操作
        @Override
        public void onBindViewHolder(GoodsHolder holder, int position) {
            Goods_Skin_Score.ScoreBean scoreBean = lists.get(position);

            //名称
            holder.tvName.setText(scoreBean.getSkinName());
            //人数
            String person = scoreBean.getPerson();
            // A missing or empty rater count is shown as 0, for example "（0人评分）".
            if(person == null || person.equals("")){
                person="0";
            }
            holder.tvRenshu.setText("（"+person+"人评分）");
            //分数
            String score = scoreBean.getScore();
            if(score == null || score.equals("")){
                score="0.0";
            }
            // The score is divided by 100 for display: "250" shows as "2.5分", and a missing or
            // empty score becomes "0.0" and shows as "0.0分". A non-numeric score makes parseDouble
            // throw NumberFormatException.
            holder.tvFenshu.setText(Double.parseDouble(score)/100.0+"分");

        }

        //获取数据的数量
        @Override
        public int getItemCount() {
            // The row count follows the list handed to the constructor; getGoodsScore creates the
            // adapter only when that list has at least one entry.
            return lists.size();
        }


        //自定义的ViewHolder，持有每个Item的的所有界面元素
        class GoodsHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.iv_photo)
            ImageView ivPhoto;
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.tv_renshu)
            TextView tvRenshu;
            @Bind(R.id.tv_fenshu)
            TextView tvFenshu;

            public GoodsHolder(View view) {
                super(view);
                // Fills the four row views through the generated GoodsHolder binder, so each
                // inflated row must contain all four ids.
                ButterKnife.bind(this, view);
            }

        }
    }

}
