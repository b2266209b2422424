// Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
// (MagicIndicator library): a SimplePagerTitleView whose text colour fades between the normal and
// the selected colour when its page is selected or left.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    private ValueAnimator mAnimator;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    /**
     * The library leaves onSelected and onDeselected empty and blends colours by scroll fraction
     * in onEnter/onLeave; this stub instead fades for 200 ms.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        mSelected = true;
        fadeTo(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mSelected = false;
        fadeTo(mNormalColor);
    }

    private void fadeTo(int color) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), getCurrentTextColor(), color);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTextColor((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}
