// Stand-in for the dialog base of the cn.addapp.pickers pickers (AndroidPicker library): a title
// line above the picker's own view, in an AlertDialog with confirm and cancel buttons.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ConfirmPicker {

    protected final Activity activity;
    private TextView titleView;
    private CharSequence titleText = "";
    private int titleTextSize;
    private int topPadding;
    protected boolean canLoop = true;

    protected ConfirmPicker(Activity activity) {
        this.activity = activity;
    }

    public void setTitleText(String text) {
        titleText = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setTitleTextSize(int sp) {
        titleTextSize = sp;
    }

    /** Space in dp above the picker content. */
    public void setTopPadding(int dp) {
        topPadding = dp;
    }

    /** Whether scrolling past the last item comes round to the first. */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /** The 3D wheel look of the library; this stand-in draws plain pickers, so it has no effect. */
    public void setWheelModeEnable(boolean enable) {
    }

    /** Equal column widths in the library; the columns here always share the width equally. */
    public void setWeightEnable(boolean enable) {
    }

    protected int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    protected abstract View makeCenterView();

    protected abstract void onSubmit();

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, dp(topPadding), 0, 0);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, dp(8), 0, dp(8));
        if (titleTextSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        }
        titleView.setText(titleText);
        root.addView(titleView);
        root.addView(makeCenterView());
        new AlertDialog.Builder(activity)
                .setView(root)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSubmit();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
