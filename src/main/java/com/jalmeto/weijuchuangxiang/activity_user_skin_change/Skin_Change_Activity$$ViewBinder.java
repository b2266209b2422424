/*
 * Connects the views of Skin_Change_Activity's layout to the activity's fields and wires up its
 * click handling. bind looks up each id in the given source, converts the view to the field's
 * declared type and stores it on the target. For every clickable view, bind also attaches a
 * DebouncingOnClickListener that hands the clicked view to the target's onViewClicked, where the
 * view's id decides the action. unbind later sets those same fields back to null.
 */
package com.jalmeto.weijuchuangxiang.activity_user_skin_change;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.ui.MyInnerGridView;
import com.jalmeto.weijuchuangxiang.ui.MyInnerListView;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * The binder sits in the activity's package because the fields it writes have package-level
 * access. The type parameter lets it fill any subclass of Skin_Change_Activity, since it only
 * touches members declared there.
 */
public class Skin_Change_Activity$$ViewBinder<T extends Skin_Change_Activity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, so binding fails if the layout lacks any of these ids,
     * and the quoted description names the field or method that needed it. The one local view is
     * reused for each lookup, so each listener must be attached right after its own lookup, before
     * view is reassigned.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
        target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
        // The tab and date-range views both fill a field and get a click listener, so their
        // descriptions mention both uses.
        view = finder.findRequiredView(source, R.id.tv_zhou, "field 'tvZhou' and method 'onViewClicked'");
        target.tvZhou = finder.castView(view, R.id.tv_zhou, "field 'tvZhou'");
        // The debouncing listener skips clicks that arrive in quick succession, then passes the
        // view to onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        // vZhou, vYue and vNian are declared as plain View, so they are stored without castView.
        view = finder.findRequiredView(source, R.id.v_zhou, "field 'vZhou'");
        target.vZhou = view;
        view = finder.findRequiredView(source, R.id.tv_yue, "field 'tvYue' and method 'onViewClicked'");
        target.tvYue = finder.castView(view, R.id.tv_yue, "field 'tvYue'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.v_yue, "field 'vYue'");
        target.vYue = view;
        view = finder.findRequiredView(source, R.id.tv_nian, "field 'tvNian' and method 'onViewClicked'");
        target.tvNian = finder.castView(view, R.id.tv_nian, "field 'tvNian'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.v_nian, "field 'vNian'");
        target.vNian = view;
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_shuifen, "field 'tvShuifen'");
        target.tvShuifen = finder.castView(view, R.id.tv_shuifen, "field 'tvShuifen'");
        view = finder.findRequiredView(source, R.id.rv_shuifen, "field 'rvShuifen'");
        target.rvShuifen = finder.castView(view, R.id.rv_shuifen, "field 'rvShuifen'");
        view = finder.findRequiredView(source, R.id.rl_zhuxing, "field 'rlZhuxing'");
        target.rlZhuxing = finder.castView(view, R.id.rl_zhuxing, "field 'rlZhuxing'");
        view = finder.findRequiredView(source, R.id.ll_zhuxing_bg, "field 'llZhuxingBg'");
        target.llZhuxingBg = finder.castView(view, R.id.ll_zhuxing_bg, "field 'llZhuxingBg'");
        view = finder.findRequiredView(source, R.id.tv_youfen, "field 'tvYoufen'");
        target.tvYoufen = finder.castView(view, R.id.tv_youfen, "field 'tvYoufen'");
        view = finder.findRequiredView(source, R.id.rv_youfen, "field 'rvYoufen'");
        target.rvYoufen = finder.castView(view, R.id.rv_youfen, "field 'rvYoufen'");
        view = finder.findRequiredView(source, R.id.linchart_shidu, "field 'linchartShidu'");
        target.linchartShidu = finder.castView(view, R.id.linchart_shidu, "field 'linchartShidu'");
        view = finder.findRequiredView(source, R.id.ll_maokong, "field 'llMaokong'");
        target.llMaokong = finder.castView(view, R.id.ll_maokong, "field 'llMaokong'");
        view = finder.findRequiredView(source, R.id.skinchange_lv_maokongjilu, "field 'skinchangeLvMaokongjilu'");
        target.skinchangeLvMaokongjilu = finder.castView(view, R.id.skinchange_lv_maokongjilu, "field 'skinchangeLvMaokongjilu'");
        view = finder.findRequiredView(source, R.id.skinchange_gv_jingxuan, "field 'skinchangeGvJingxuan'");
        target.skinchangeGvJingxuan = finder.castView(view, R.id.skinchange_gv_jingxuan, "field 'skinchangeGvJingxuan'");
        view = finder.findRequiredView(source, R.id.skinchange_gv_guanzhu, "field 'skinchangeGvGuanzhu'");
        target.skinchangeGvGuanzhu = finder.castView(view, R.id.skinchange_gv_guanzhu, "field 'skinchangeGvGuanzhu'");
        // These last four ids are looked up only to attach click listeners. No field keeps them,
        // so unbind has nothing of theirs to clear.
        view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_right, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_time_left, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_time_right, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Nulls exactly the 22 fields that bind assigned. The click listeners stay attached to their
     * views, and those listeners still reference target.
     */
    @Override public void unbind(T target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.llTitle = null;
        target.tvZhou = null;
        target.vZhou = null;
        target.tvYue = null;
        target.vYue = null;
        target.tvNian = null;
        target.vNian = null;
        target.tvTime = null;
        target.tvShuifen = null;
        target.rvShuifen = null;
        target.rlZhuxing = null;
        target.llZhuxingBg = null;
        target.tvYoufen = null;
        target.rvYoufen = null;
        target.linchartShidu = null;
        target.llMaokong = null;
        target.skinchangeLvMaokongjilu = null;
        target.skinchangeGvJingxuan = null;
        target.skinchangeGvGuanzhu = null;
    }
}
