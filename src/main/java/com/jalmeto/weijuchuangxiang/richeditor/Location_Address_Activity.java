/*
 * Lets the user pick a location and hands the choice back to the caller in the launching Intent.
 * onCreate reads the optional city, the previous title and address, and two coordinate pairs.
 * getAreaLocation then fills addressList with two fixed top rows, plus the previous choice if it
 * matches neither, and starts an AMap POI search around the current position; onPoiSearched
 * appends each returned page, and scrolling to the end asks for the next one. Typing switches to
 * input-tip mode, where onGetInputtips replaces the list and isSearch changes how rows are drawn
 * and makes POI results be dropped. Tapping a row writes it into the Intent, sets RESULT_OK and
 * finishes.
 */
package com.jalmeto.weijuchuangxiang.richeditor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.SearchAddress;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.RecycleViewDivider;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class Location_Address_Activity extends BaseFragmentActivity implements PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener {


    /**
     * Extra key for the device's current position, which getAreaLocation and onLoadMore use as the
     * POI search centre.
     */
    public static String LOCATION_LATLONPOINT = "latLonPoint_locaiton";
    /**
     * Extra key for the previously chosen point; the same key carries the new choice back in the
     * result.
     */
    public static String CHOOSE_LATLONPOINT = "latLonPoint_choose";
    /**
     * Title of fixed row 0. A caller title equal to it marks that row checked instead of adding a
     * separate row.
     */
    public static String NO_SHOW_ADDRESS = "不显示位置";
    private String city;
    private String checkTitle;
    private String checkAddress;
    private AddressAdapter adapter;
    /**
     * Backs the adapter in both modes. In nearby mode positions 0 and 1 are always the fixed rows
     * and POI pages are appended after them; in tip mode it holds only tips.
     */
    private ArrayList<SearchAddress> addressList = new ArrayList<>();
    /**
     * Each coordinate stays 0.0 when its extra is absent, so the city row and the search centre
     * then sit at 0,0.
     */
    private double longitude_location;
    private double latitude_location;
    /**
     * Used only for the extra row that getAreaLocation adds when checkTitle matches neither fixed
     * row.
     */
    private double longitude_choose;
    private double latitude_choose;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private int pageSize = 10;
    /**
     * First query is page 1 and onLoadMore increments it before each request. getAreaLocation
     * reuses whatever value it holds; onGetInputtips puts it back to 1.
     */
    private int currentPage = 1;
    /**
     * True while tips are shown. It is set before the tip request, so POI pages arriving in the
     * meantime are ignored.
     */
    private boolean isSearch = false;
    private EditText ed_search_text;
    private ImageView iv_activity_back;
    private LFRecyclerView recycler_address;
    /**
     * The launching Intent is reused as the result, so extras a click does not overwrite (such as
     * city, or address for the top rows) go back unchanged.
     */
    private Intent intent;
    /**
     * Blocks overlapping page loads: onLoadMore sets it and onPoiSearched clears it.
     * onGetInputtips sets it, so load-more stays inert in tip mode until a POI result arrives.
     */
    private boolean loadState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_location_address);
        intent = getIntent();

        // Every extra is optional; a missing one leaves the field null or 0.0.
        if (intent.hasExtra("city")) {
            city = intent.getStringExtra("city");
        }

        if (intent.hasExtra("title")) {
            checkTitle = intent.getStringExtra("title");
            KLog.e("TAG", "checkTitle:" + checkTitle);
        }

        if (intent.hasExtra("address")) {
            checkAddress = intent.getStringExtra("address");
            KLog.e("TAG", "checkAddress:" + checkAddress);
        }

        if (intent.hasExtra(LOCATION_LATLONPOINT)) {
            LatLonPoint latLonPoint = intent.getParcelableExtra(LOCATION_LATLONPOINT);
            longitude_location = latLonPoint.getLongitude();
            latitude_location = latLonPoint.getLatitude();
            KLog.e("TAG", "所在位置latLonPoint:" + latLonPoint);
            KLog.e("TAG", "所在位置longitude:" + longitude_location);
            KLog.e("TAG", "所在位置latitude:" + latitude_location);
        }

        if (intent.hasExtra(CHOOSE_LATLONPOINT)) {
            LatLonPoint latLonPoint = intent.getParcelableExtra(CHOOSE_LATLONPOINT);
            longitude_choose = latLonPoint.getLongitude();
            latitude_choose = latLonPoint.getLatitude();
            KLog.e("TAG", "选择位置latLonPoint:" + latLonPoint);
            KLog.e("TAG", "选择位置longitude:" + longitude_choose);
            KLog.e("TAG", "选择位置latitude:" + latitude_choose);
        }

        // initView must run first because it binds recycler_address, which setRecyclerView and the
        // adapter setup use. The adapter is attached before the first search so the async callback
        // has something to notify.
        initView();

        setRecyclerView();
        adapter = new AddressAdapter(this);
        recycler_address.setAdapter(adapter);
        getAreaLocation();
    }

    private void initView() {
        iv_activity_back = (ImageView) findViewById(R.id.iv_activity_back);
        ed_search_text = (EditText) findViewById(R.id.ed_search_text);
        recycler_address = (LFRecyclerView) findViewById(R.id.recycler_address);


        iv_activity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        ed_search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit. Clearing the box rebuilds the nearby list; any other text
                // sends one tip request per change.
                if (TextUtils.isEmpty(s.toString())) {
                    getAreaLocation();
                } else {
                    isSearch = true;
                    // A null city plus setCityLimit(false) leaves the tips unrestricted by city.
                    InputtipsQuery inputquery = new InputtipsQuery(s.toString(), null);
                    inputquery.setCityLimit(false);
                    Inputtips inputTips = new Inputtips(Location_Address_Activity.this, inputquery);
                    inputTips.setInputtipsListener(Location_Address_Activity.this);
                    inputTips.requestInputtipsAsyn();
                }
            }
        });
    }

    /**
     * Rebuilds nearby mode from scratch. Row 0 is the hide-location entry with no point; row 1 is
     * the city, placed at the current coordinates.
     */
    private void getAreaLocation() {
        isSearch = false;
        recycler_address.setLoadMore(true);
        addressList.clear();


        SearchAddress noShow = new SearchAddress(NO_SHOW_ADDRESS, "", null);
        addressList.add(noShow);
        KLog.e("TAG", "添加了不显示");
        SearchAddress showCity = new SearchAddress(city, "", new LatLonPoint(latitude_location, longitude_location));
        addressList.add(showCity);
        KLog.e("TAG", "添加了城市:" + checkTitle);

        // Examples: if checkTitle equals the city, row 1 is checked and nothing is added; an
        // unmatched "Cafe" is appended as row 2 with the chosen coordinates; if it is empty, row 0
        // is checked.
        if (!TextUtils.isEmpty(checkTitle)) {
            KLog.e("TAG", "不为空");
            boolean isTop = false;
            // The list was just cleared, so this loop only ever compares against the two fixed
            // rows.
            for (int i = 0; i < addressList.size(); i++) {
                SearchAddress searchAddress = addressList.get(i);
                if (searchAddress.getTitle().equals(checkTitle)) {
                    searchAddress.setCheck(true);
                    isTop = true;
                    break;
                }
            }
            if (!isTop) {
                KLog.e("TAG", "添加了一个第三方地址");
                SearchAddress searchAddress = new SearchAddress(checkTitle, checkAddress, new LatLonPoint(latitude_choose, longitude_choose));
                searchAddress.setCheck(true);
                addressList.add(searchAddress);
            }
        } else {
            KLog.e("TAG", "为空");
            addressList.get(0).setCheck(true);
        }

        // Empty keyword and type, so the query is limited only by the circular bound around the
        // current location set below.
        query = new PoiSearch.Query("", "");
        query.setPageSize(pageSize);
        query.setPageNum(currentPage);

        poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude_location, longitude_location), 1000000000));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {
        KLog.e("TAG", "接收到消息了:" + code);
        // Results that land after the user started typing would otherwise be appended to the tip
        // list.
        if (isSearch) {
            return;
        }
        // On a non-empty result the page is appended and load-more is stopped normally. Otherwise
        // stopLoadMore(true) runs and load-more is re-enabled.
        if (poiResult != null && poiResult.getPageCount()>0) {

            for (int i = 0; i < poiResult.getPois().size(); i++) {
                PoiItem poiItem = poiResult.getPois().get(i);
                // Skips the POI already shown as the checked extra row, so it does not appear
                // twice.
                if (!TextUtils.isEmpty(checkTitle)&&checkTitle.equals(poiItem.getTitle())){
                    continue;
                }
                String title = poiItem.getTitle();
                // Builds the address from province, city, district and snippet joined with no
                // separators.
                String address = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
                LatLonPoint latLonPoint = poiItem.getLatLonPoint();

                SearchAddress item = new SearchAddress(title, address, latLonPoint);
                addressList.add(item);
            }
            recycler_address.stopLoadMore();
            adapter.notifyDataSetChanged();
            loadState = false;
        } else {
            loadState = false;
            adapter.notifyDataSetChanged();
            recycler_address.stopLoadMore(true);
            recycler_address.setLoadMore(true);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onGetInputtips(List<Tip> list, int code) {
        KLog.e("TAG", "获取到搜索结果了");
        addressList.clear();
        for (int i = 0; list != null && i < list.size(); i++) {
            Tip tip = list.get(i);
            String title = tip.getName();
            String address = tip.getDistrict() + tip.getAddress();
            LatLonPoint point = tip.getPoint();

            SearchAddress searchAddress = new SearchAddress(title, address, point);
            addressList.add(searchAddress);
        }
        adapter.notifyDataSetChanged();

        // Turns off paging so scrolling in tip mode never fetches POI pages into the tip list.
        loadState = true;
        recycler_address.setLoadMore(false);
        recycler_address.stopLoadMore(true);
        currentPage = 1;
    }

    /**
     * With auto load-more on, reaching the end of the list calls onLoadMore below; pull-to-refresh
     * is disabled and its callback only logs.
     */
    private void setRecyclerView() {
        recycler_address.setItemAnimator(new DefaultItemAnimator());
        recycler_address.setLoadMore(true);
        recycler_address.setRefresh(false);
        recycler_address.setNoDateShow();
        recycler_address.setAutoLoadMore(true);
        recycler_address.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, 2, Color.rgb(245, 245, 245)));

        recycler_address.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
            }

            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                // Ignored while a page is already in flight or while in tip mode.
                if (!loadState) {
                    loadState = true;
                    query = new PoiSearch.Query("", "");
                    query.setPageSize(pageSize);
                    // Incremented before use, so after the initial page 1 the first load-more
                    // requests page 2, then 3, and so on.
                    currentPage++;
                    query.setPageNum(currentPage);

                    poiSearch = new PoiSearch(Location_Address_Activity.this, query);
                    poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude_location, longitude_location), 1000000000));
                    poiSearch.setOnPoiSearchListener(Location_Address_Activity.this);
                    poiSearch.searchPOIAsyn();
                }
            }
        });
    }


    /**
     * Inner class, so it reads addressList and isSearch directly and writes the activity's
     * checkTitle, checkAddress and intent on click.
     */
    class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AdapterHolder> {
        private Context mContext;

        public AddressAdapter(Context context) {
            mContext = context;
        }

        @Override
        public AdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_show_address, parent, false);
            AdapterHolder holder = new AdapterHolder(view);
            // Applied to every freshly inflated row before it is reused.
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(AdapterHolder holder, int position) {
            final SearchAddress address = addressList.get(position);
            // In tip mode every row uses the normal layout, including positions 0 and 1.
            if (isSearch) {
                holder.ll_show_normal.setVisibility(View.VISIBLE);
                holder.ll_show_top.setVisibility(View.GONE);
                holder.iv_show_title.setText(address.getTitle());
                holder.iv_show_address.setText(address.getAddress());
                if (address.isCheck()) {
                    holder.iv_normal_item_choose.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_normal_item_choose.setVisibility(View.INVISIBLE);
                }

                holder.ll_show_normal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkTitle = address.getTitle();
                        checkAddress = address.getAddress();
                        LatLonPoint latLonPoint = address.getLatLonPoint();

                        intent.putExtra("title", checkTitle);
                        intent.putExtra("address", checkAddress);
                        // A tip may lack a point. The key is then left as received, so any
                        // previously chosen coordinates are returned.
                        if (latLonPoint != null) {
                            intent.putExtra(CHOOSE_LATLONPOINT, latLonPoint);
                        }

                        KLog.e("TAG", "title:" + checkTitle + "  address:" + checkAddress + "  坐标:" + latLonPoint + "添加进数据包");

                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            } else {
                // Only in nearby mode are positions 0 and 1 the fixed rows, drawn with their title
                // alone.
                if (position < 2) {
                    holder.ll_show_normal.setVisibility(View.GONE);
                    holder.ll_show_top.setVisibility(View.VISIBLE);
                    holder.tv_show_top.setText(address.getTitle());
                    if (address.isCheck()) {
                        holder.iv_top_item_choose.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_top_item_choose.setVisibility(View.INVISIBLE);
                    }

                    holder.ll_show_top.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Address is not written here, so the incoming address extra, if any,
                            // goes back unchanged. The hide-location row has no point, so no
                            // coordinates are added for it.
                            checkTitle = address.getTitle();
                            LatLonPoint latLonPoint = address.getLatLonPoint();

                            intent.putExtra("title", checkTitle);
                            if (latLonPoint!=null){
                                intent.putExtra(CHOOSE_LATLONPOINT, latLonPoint);
                            }

                            if (latLonPoint==null){
                                KLog.e("TAG","选择不选择位置");
                            }else {
                                KLog.e("TAG","选择当前市区");
                                KLog.e("TAG", "title:" + checkTitle + "  address:" + checkAddress + "  纬度:" + latLonPoint.getLatitude() + "  经度:" + latLonPoint.getLongitude() + "添加进数据包");
                            }

                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });

                } else {
                    // Rows from position 2 are the previous-choice row or POI results; both always
                    // carry a point, which this click puts and logs without a null check.
                    holder.ll_show_normal.setVisibility(View.VISIBLE);
                    holder.ll_show_top.setVisibility(View.GONE);
                    holder.iv_show_title.setText(address.getTitle());
                    holder.iv_show_address.setText(address.getAddress());
                    if (address.isCheck()) {
                        holder.iv_normal_item_choose.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_normal_item_choose.setVisibility(View.INVISIBLE);
                    }

                    holder.ll_show_normal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkTitle = address.getTitle();
                            checkAddress = address.getAddress();
                            LatLonPoint latLonPoint = address.getLatLonPoint();

                            intent.putExtra("title", checkTitle);
                            intent.putExtra("address", checkAddress);
                            intent.putExtra(CHOOSE_LATLONPOINT, latLonPoint);

                            KLog.e("TAG", "title:" + checkTitle + "  address:" + checkAddress + "  纬度:" + latLonPoint.getLatitude() + "  经度:" + latLonPoint.getLongitude() + "添加进数据包");

                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }

            }
        }

        @Override
        public int getItemCount() {
            return addressList.size();
        }

        /**
         * Holds both the normal (title, address, check mark) and the top (title, check mark) views
         * of one item; onBindViewHolder shows exactly one of them.
         */
        class AdapterHolder extends RecyclerView.ViewHolder {

            Large_LinearLayout ll_show_normal;
            TextView iv_show_title;
            TextView iv_show_address;
            ImageView iv_normal_item_choose;

            Large_LinearLayout ll_show_top;
            TextView tv_show_top;
            ImageView iv_top_item_choose;

            public AdapterHolder(View itemView) {
                super(itemView);
                ll_show_normal = (Large_LinearLayout) itemView.findViewById(R.id.ll_show_normal);
                iv_show_title = (TextView) itemView.findViewById(R.id.iv_show_title);
                iv_show_address = (TextView) itemView.findViewById(R.id.iv_show_address);
                iv_normal_item_choose = (ImageView) itemView.findViewById(R.id.iv_normal_item_choose);

                ll_show_top = (Large_LinearLayout) itemView.findViewById(R.id.ll_show_top);
                tv_show_top = (TextView) itemView.findViewById(R.id.tv_show_top);
                iv_top_item_choose = (ImageView) itemView.findViewById(R.id.iv_top_item_choose);

            }
        }
    }
}
