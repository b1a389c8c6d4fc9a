/*
 * Constants for the view deep link: the host name, its full prefix, and the JSON keys read from
 * the query.
 */
package com.evtario.appbase.webview;

public final class BaseConstantDef {
    // H5
    public static final String URL_HOST_TYPE_VIEW = "view";
    public static final String URL_HOST_START_WITH_VIEW = "taogu://" + URL_HOST_TYPE_VIEW;

    public static final String URL_JSON_KEY_TITLE = "title";
    public static final String URL_JSON_KEY_URL = "url";
}
