/*
 * Builds a non-titled loading dialog with a spinning image and an optional message, and keeps a
 * static reference to its message view so the text can be changed later. An attach listener
 * restores that reference when this dialog's view is attached again. When the view is detached,
 * the reference is cleared only if it still points to this dialog's view. The dialog is returned
 * unshown.
 */
package com.jalmeto.weijuchuangxiang.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;

public class ProgressDialog {
    /**
     * These are static, so setMessage updates the text view of the most recently created or shown
     * dialog, until that dialog is dismissed.
     */
    static Context appContext;
    public static TextView tipTextView;

    /**
     * text must not be null, because it is compared with equals. An empty string keeps the
     * layout's own text.
     */
    public static Dialog createDialog(Context context, String text) {
        appContext = context.getApplicationContext();
        //获取视图
        View view = LayoutInflater.from(context).inflate(R.layout
                .progressdialog_layout, null);
        AutoUtils.auto(view);
        tipTextView = (TextView) view.findViewById(R.id.tvText);
        // The local copy lets the listener tell this dialog's view apart from one that a later
        // call stored in the static field.
        final TextView textView = tipTextView;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                tipTextView = textView;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // A newer dialog may have replaced tipTextView by now; only this dialog's own view
                // is cleared.
                if (tipTextView == textView) {
                    tipTextView = null;
                }
            }
        });
        if (!text.equals("")) {
            tipTextView.setText(text);
        }
        //取到控件
        final ImageView imageView = (ImageView) view
                .findViewById(R.id.ivProgress);
        //取到动画
        final Animation animation = AnimationUtils.loadAnimation(context, R
                .anim.dialog_progress_anim);
        //启动动画
        imageView.startAnimation(animation);
        // The dialog is created but not shown; the caller is expected to show it.
        final Dialog loadingDialog = new Dialog(context, R.style
                .MyProgressDialog);// 创建自定义样式dialog
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置布局
        loadingDialog.setContentView(view);
        return loadingDialog;
    }

    /**
     * This is an instance method, but it writes to the shared static view, so it does nothing once
     * that view has been detached.
     */
    public void setMessage(String mes) {
        if (tipTextView != null) {
            tipTextView.setText(mes);
        }
    }
}
