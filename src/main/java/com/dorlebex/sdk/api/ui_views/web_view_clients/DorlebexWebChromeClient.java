package com.dorlebex.sdk.api.ui_views.web_view_clients;

import android.webkit.WebChromeClient;

/**
 * The chrome client of the SDK's plain web views.
 */
public class DorlebexWebChromeClient extends WebChromeClient {
}
