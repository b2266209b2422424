/*
 * Shows one of several fixed web pages in a WebView, under a title that matches the page. onCreate
 * attaches the layout through AppendMainBody, binds the views and reads the "TYPE" string extra.
 * initViews then picks the title and URL, and setData configures the WebView and loads that URL.
 * Tapping the back row calls back().
 */
package com.jalmeto.weijuchuangxiang.activity_login_regiest;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.http.HTML;

/**
 * ClassName: 显示协议网页的activity <br>
 */
public class XieYiWangYeActivity extends BaseFragmentActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.content_web)
    WebView contentWeb;
    /**
     * The default "1" is replaced in onCreate by the intent extra, which is null when the caller
     * passes no "TYPE".
     */
    private String TYPE = "1";
    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_xieyiwangye);
        ButterKnife.bind(this);
        TYPE = getIntent().getStringExtra("TYPE");
        // initViews has to run before setData, because setData loads webUrl and initViews is what
        // sets it.
        initViews();
        setData();
    }

    /**
     * Maps TYPE "1" to "5" to a title and a URL. Types 1 and 3 load the same agreement page under
     * different titles. Any other value leaves webUrl unset.
     */
    private void initViews() {
        ivBack.setImageResource(R.mipmap.back_hui);
        if (TYPE.equals("1")) {
            tvTitle.setText("注册协议");
            webUrl = HTML.ABOUT_AGREEMENT;
        } else if (TYPE.equals("2")) {
            tvTitle.setText("功能介绍");
            webUrl = HTML.ABOUT_INDEX;
        } else if (TYPE.equals("3")) {
            tvTitle.setText("服务条款");
            webUrl = HTML.ABOUT_AGREEMENT;
        } else if (TYPE.equals("4")) {
            tvTitle.setText("帮助出处");
            webUrl = HTML.ABOUT_HELPSOURCE;
        } else if (TYPE.equals("5")) {
            tvTitle.setText("帮助详情");
            webUrl = HTML.ABOUT_HELPDETAIL;
        }
    }

    private void setData() {
        // JavaScript is enabled and may open windows. SINGLE_COLUMN asks the WebView to fit
        // content to the view width.
        contentWeb.getSettings().setJavaScriptEnabled(true);
        contentWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        contentWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // A plain WebChromeClient is attached so the page's JavaScript dialogs and progress go
        // through the default chrome handling.
        contentWeb.setWebChromeClient(new WebChromeClient());
        // No WebViewClient is set, so links the user follows are handed to the system rather than
        // loaded inside this WebView.
        contentWeb.loadUrl(webUrl);
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        back();
    }
}
