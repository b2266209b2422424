package com.jalmeto.weijuchuangxiang.activity_comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.socks.library.KLog;

/**
 * Shows the web page of a link: banners of type "web" (StartToActivity.showWebView) and JPush
 * "link" notices (JiGuangBroadCase) open it with the "url" extra; banners also pass a "title",
 * which is shown in the title bar.
 */
public class Web_Link_Activity extends BaseFragmentActivity {
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvTitle;
    private WebView webView_link;

    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_web_link);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        KLog.e("TAG", "当前连接为：" + url);

        rlBack = (RelativeLayout) findViewById(R.id.ll_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        webView_link = (WebView) findViewById(R.id.webView_link);

        ivBack.setImageResource(R.mipmap.back_hui);
        if (title != null) {
            tvTitle.setText(title);
        }
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        WebSettings settings = webView_link.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links followed inside the page stay in this screen instead of opening a browser.
        webView_link.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView_link.loadUrl(url);
        }
    }
}
