/*
 * Generated-style binder that wires the activity's layout into its fields and click handler. bind
 * looks up each required view by id in the source, casts it to the field's type and assigns it to
 * the target, then attaches debounced click listeners to four ids that all forward to the single
 * onViewClicked method. unbind only clears the view fields. bind must run after the layout is
 * inflated, as the activity does by calling ButterKnife.bind right after setting its main body.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.ui.MyInnerGridView;

public class Goods_ComponentInfo_Errors_Activity$$ViewBinder<T extends Goods_ComponentInfo_Errors_Activity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. The description string passed with each id is used
        // in ButterKnife's error message when a required view is absent, which makes binding fail
        // instead of leaving a field null.
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
        target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
        view = finder.findRequiredView(source, R.id.iv_goods_photo, "field 'ivGoodsPhoto'");
        target.ivGoodsPhoto = finder.castView(view, R.id.iv_goods_photo, "field 'ivGoodsPhoto'");
        view = finder.findRequiredView(source, R.id.tv_goodsnanme_chain, "field 'tvGoodsnanmeChain'");
        target.tvGoodsnanmeChain = finder.castView(view, R.id.tv_goodsnanme_chain, "field 'tvGoodsnanmeChain'");
        view = finder.findRequiredView(source, R.id.tv_goodsnanme_english, "field 'tvGoodsnanmeEnglish'");
        target.tvGoodsnanmeEnglish = finder.castView(view, R.id.tv_goodsnanme_english, "field 'tvGoodsnanmeEnglish'");
        view = finder.findRequiredView(source, R.id.tv_goods_brand, "field 'tvGoodsBrand'");
        target.tvGoodsBrand = finder.castView(view, R.id.tv_goods_brand, "field 'tvGoodsBrand'");
        view = finder.findRequiredView(source, R.id.tv_goods_unit, "field 'tvGoodsUnit'");
        target.tvGoodsUnit = finder.castView(view, R.id.tv_goods_unit, "field 'tvGoodsUnit'");
        view = finder.findRequiredView(source, R.id.tv_cuowu, "field 'tvCuowu'");
        target.tvCuowu = finder.castView(view, R.id.tv_cuowu, "field 'tvCuowu'");
        view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
        target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
        view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
        // The ids from here on have no matching field; their views are looked up only to receive a
        // listener. All four listeners call the same method, which tells the views apart by getId.
        view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a fast double tap on a button such as submit reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_right, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_cuowu, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_tijiao, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the thirteen bound fields are nulled. The click listeners stay attached to their views,
     * and those views belong to the activity's own hierarchy.
     */
    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.llTitle = null;
        target.ivGoodsPhoto = null;
        target.tvGoodsnanmeChain = null;
        target.tvGoodsnanmeEnglish = null;
        target.tvGoodsBrand = null;
        target.tvGoodsUnit = null;
        target.tvCuowu = null;
        target.etContent = null;
        target.gridView = null;
        target.scrollView = null;
    }
}
