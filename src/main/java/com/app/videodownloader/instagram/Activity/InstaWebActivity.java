package com.app.videodownloader.instagram.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.app.videodownloader.instagram.Helper.StoreUserData;

/**
 * Instagram's site inside the app. While browsing here, a copied post link is downloaded at once
 * by InstaClipBoard ("isweb").
 */
public class InstaWebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new StoreUserData(this).setBoolean("isweb", true);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl("https://www.instagram.com/");
    }
}
