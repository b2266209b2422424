package com.jalmeto.weijuchuangxiang.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.ui.ProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Base for the app's fragments: the same slide-in animation as BaseFragmentActivity when starting
 * activities, plus toast and progress-dialog helpers.
 */
public class BaseFragment extends Fragment {
    public Dialog progressDialog = null;

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Set right after the start so it applies to this transition; a subclass may set its own
        // animation after calling super.
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_small);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_small);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a progress dialog with the message; type tells whether the user can cancel it. While
     * one is showing, further calls do nothing.
     */
    public void showProgressDialog(String message, boolean type) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.createDialog(getActivity(), message);
            progressDialog.setCancelable(type);
            progressDialog.show();
        }
    }

    public void showProgressDialog() {
        showProgressDialog("", false);
    }

    /** Dismisses the progress dialog 5000 ms from now. */
    public void daleyDismissDialog() {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the dismiss is posted to the main
                // thread, where the dialog is shown.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
                timer.cancel();
            }
        };
        timer.schedule(task, 5000);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** The progress dialog shown by showProgressDialog; null once it has been dismissed. */
    public Dialog getDialog() {
        return progressDialog;
    }
}
