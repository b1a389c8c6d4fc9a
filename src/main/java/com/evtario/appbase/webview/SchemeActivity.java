/*
 * Entry point for deep links. It reads the intent URI and, when the host is view, parses the whole
 * query string as JSON and opens its url with its title in the app's web view, but only if
 * SystemFunction accepts the URL as the app's own page. Any other host or an empty query goes
 * straight to finishing, and an unparsable query shows a message first.
 */
package com.evtario.appbase.webview;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.seldavio.utils.JSonUtils;
import com.evtario.appbase.AppBaseApplication;
import com.seldafen.app.BaseActivity;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;
import com.seldafen.util.SystemFunction;

public class SchemeActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();

        if (uri != null) {
            // The raw query is treated as one JSON object, for example
            // view?{"title":"A","url":"..."}.
            String queryStr = uri.getQuery();
            String uriHost = uri.getHost();

            Logger.i("uri.getScheme(): " + uri.getScheme() + " uri.getHost():" + uri.getHost());
            if (BaseConstantDef.URL_HOST_TYPE_VIEW.equals(uriHost)) {
                if (! StringUtil.isEmpty(queryStr)) {
                    JSONObject queryObject = JSonUtils.parseObjectWithoutException(queryStr);
                    if (queryObject != null) {
                        String nextUrl = queryObject.getString(BaseConstantDef.URL_JSON_KEY_URL);
                        // URLs that fail this check, including a missing url key, are never
                        // opened.
                        if (SystemFunction.isOwnPageUrl(nextUrl)) {
                            String title = queryObject.getString(BaseConstantDef.URL_JSON_KEY_TITLE);
                            startNextWebView(title, nextUrl);
                        } else {
                            Logger.e("taogu://view next url is null or not the app's own");
                            finish();
                        }
                    } else {
                        showMsg("UNKNOWN H5 request uri: " + uri);
                    }
                }
            }
        }
        // The screen has nothing of its own to show, whichever link it was given.
        finish();
    }

    /**
     * Navigation is delegated to the application, which must be an AppBaseApplication for the cast
     * to hold.
     */
    private void startNextWebView(String title, String startUrl) {
        ((AppBaseApplication)getApplication()).gotoWebViewActivity(title, startUrl);
        finish();
    }
}
