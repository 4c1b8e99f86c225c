/*
 * Shows the privacy policy page, whose URL comes from the politica_de_privacidad string, in a
 * WebView and then calls loadAds.
 */
package com.lanveza.craft.auto.online.mcpe.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanveza.craft.auto.online.mcpe.R;

public class PrivacyPolicyActivity extends BaseActivity
{
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.setupLayout(savedInstanceState, R.layout.activity_privacy, 2);
        try
        {
            WebView myWebView = findViewById(R.id.webview);
            myWebView.loadUrl(getString(R.string.politica_de_privacidad));
            myWebView.clearCache(true);
            myWebView.clearHistory();
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Kept in its own try, so a WebView failure does not stop the ads from loading.
        try
        {
            loadAds();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
