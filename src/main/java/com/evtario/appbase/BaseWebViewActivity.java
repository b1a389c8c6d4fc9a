package com.evtario.appbase;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.seldafen.app.BaseActivity;
import com.seldafen.widget.MyDialogFactory;

/**
 * A web page under the title bar. It loads the "url" extra as mergeTargetUrl makes it, lets the
 * subclass take over links (parseShouldOverrideUrlLoading), and answers the page's JS callbacks.
 */
public abstract class BaseWebViewActivity extends BaseActivity {
    protected WebView mWebView;
    private boolean mFixedTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_webview);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return parseShouldOverrideUrlLoading(view, url, Uri.parse(url));
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!mFixedTitle) {
                    decodeSystemTitle(title, backClickListener);
                }
            }
        });
        mFixedTitle = initTitleBar();
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(mergeTargetUrl(url));
        }
    }

    /** Sets the title bar; true when the title is fixed rather than the page's. */
    protected abstract boolean initTitleBar();

    /** True when the link was handled here and the page must not follow it. */
    protected abstract boolean parseShouldOverrideUrlLoading(WebView view, String url, Uri uri);

    protected String mergeTargetUrl(String intentUrl) {
        return intentUrl;
    }

    protected void showContent(boolean show) {
        mWebView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /** Calls the page's function callback with data as its string argument. */
    protected void callBackToJs(String callback, String data) {
        if (!TextUtils.isEmpty(callback)) {
            mWebView.loadUrl("javascript:" + callback + "(" + JSON.toJSONString(data) + ")");
        }
    }

    /** Shows msg; the page's callback hears when the user closes it. */
    protected void showAlertDialog(String msg, final String callback) {
        final android.app.Dialog[] dialog = new android.app.Dialog[1];
        dialog[0] = MyDialogFactory.getDialogFactory().showCommonDialog(this, msg, null,
                getString(R.string.dialog_i_know), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog[0].dismiss();
                        callBackToJs(callback, "");
                    }
                }, 0, 0);
    }
}
