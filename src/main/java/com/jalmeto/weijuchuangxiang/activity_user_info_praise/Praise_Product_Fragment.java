package com.jalmeto.weijuchuangxiang.activity_user_info_praise;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;

/**
 * The "产品" tab of my praises. The server offers no list of praised products (the tab count in
 * UserInfo_Praise_Activity stays at its initial "0"), so this tab only shows the empty view.
 */
public class Praise_Product_Fragment extends BaseFragment {
    private LinearLayout ll_nodatas;
    private TextView tv_nodatas;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_praise_product, null);
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        ll_nodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        tv_nodatas.setText("暂无数据");
        ll_nodatas.setVisibility(View.VISIBLE);
        return view;
    }
}
