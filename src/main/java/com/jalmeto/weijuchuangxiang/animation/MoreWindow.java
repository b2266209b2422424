package com.jalmeto.weijuchuangxiang.animation;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.jalmeto.weijuchuangxiang.R;

/**
 * Full-screen choice window of the editors. It shows the given layout over a dimmed background;
 * a tap on any view of the layout that has an id goes to the caller's listener, a tap on the
 * background closes the window. The choices slide in from the bottom when shown and slide out
 * before the window is dismissed by closeAnimation(). The window takes no focus, so the back key
 * still reaches the activity.
 */
public class MoreWindow extends PopupWindow {

    private FragmentActivity mActivity;
    private int mLayoutId;
    private View.OnClickListener mListener;
    private ViewGroup mContent;
    private boolean mClosing;

    public MoreWindow(FragmentActivity activity, int layoutId, View.OnClickListener listener) {
        mActivity = activity;
        mLayoutId = layoutId;
        mListener = listener;
    }

    /**
     * Inflates the layout and wires the clicks. Call once before showMoreWindow.
     */
    public void init() {
        mContent = (ViewGroup) LayoutInflater.from(mActivity).inflate(mLayoutId, null);
        setContentView(mContent);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
        setFocusable(false);
        setOutsideTouchable(false);
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAnimation();
            }
        });
        setChoiceListener(mContent);
    }

    private void setChoiceListener(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() != View.NO_ID) {
                child.setOnClickListener(mListener);
            } else if (child instanceof ViewGroup) {
                setChoiceListener((ViewGroup) child);
            }
        }
    }

    /**
     * Shows the window over the anchor's window and slides the choices in. bottomMargin (px)
     * lifts the choices above the bottom edge.
     */
    public void showMoreWindow(View anchor, int bottomMargin) {
        mClosing = false;
        for (int i = 0; i < mContent.getChildCount(); i++) {
            View child = mContent.getChildAt(i);
            if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).bottomMargin = bottomMargin;
            }
            child.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_bottom));
        }
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Slides the choices out and dismisses the window when the animation ends.
     */
    public void closeAnimation() {
        if (!isShowing() || mClosing) {
            return;
        }
        mClosing = true;
        if (mContent.getChildCount() == 0) {
            dismiss();
            return;
        }
        for (int i = 0; i < mContent.getChildCount(); i++) {
            Animation out = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_bottom);
            out.setFillAfter(true);
            if (i == mContent.getChildCount() - 1) {
                out.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mContent.post(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            mContent.getChildAt(i).startAnimation(out);
        }
    }
}
