package com.jalmeto.weijuchuangxiang.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeto.weijuchuangxiang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that rises from the bottom of the screen: an optional grey title, one row per menu item
 * in the order added, and a "取消" row that closes it. A menu row only calls its listener; the
 * listener closes the dialog itself if it should.
 */
public class BottomMenuDialog extends Dialog {

    private BottomMenuDialog(Context context) {
        super(context, R.style.dialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private final List<String> menuNames = new ArrayList<>();
        private final List<View.OnClickListener> menuListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder addMenu(String name, View.OnClickListener listener) {
            menuNames.add(name);
            menuListeners.add(listener);
            return this;
        }

        public BottomMenuDialog create() {
            final BottomMenuDialog dialog = new BottomMenuDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.rgb(245, 245, 245));
            if (title != null) {
                TextView titleView = row(title, Color.rgb(153, 153, 153));
                root.addView(titleView, rowParams(0));
            }
            for (int i = 0; i < menuNames.size(); i++) {
                TextView item = row(menuNames.get(i), Color.rgb(50, 50, 50));
                item.setOnClickListener(menuListeners.get(i));
                root.addView(item, rowParams(root.getChildCount() == 0 ? 0 : 1));
            }
            TextView cancel = row("取消", Color.rgb(50, 50, 50));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            root.addView(cancel, rowParams(8));
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        private TextView row(String text, int color) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.WHITE);
            return view;
        }

        private LinearLayout.LayoutParams rowParams(int topMarginDp) {
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
            params.topMargin = (int) (topMarginDp * density);
            return params;
        }
    }
}
