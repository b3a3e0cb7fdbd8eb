/*
 * Shows a remote offer page in a WebView with a progress bar. onCreateView configures the view for
 * JavaScript, zoom and no caching. It then loads the page on a first, online creation, alerts when
 * offline, or restores the WebView from the saved Bundle. onSaveInstanceState writes the WebView's
 * state into that Bundle, so a recreated fragment resumes the page instead of reloading it.
 */
package com.almeza.prokabadi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.almeza.prokabadi.lib.Utils;

public class NewRegisterFragment extends Fragment {

    private WebView scoreCard_webview;
    ProgressBar loadingProgressBar;
    View rootView;
    private boolean network_status = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_new_offer, container, false);

        scoreCard_webview = (WebView) rootView.findViewById(R.id.offer_webview);
        loadingProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        // A fully transparent ARGB colour, letting the layout behind the page show through.
        scoreCard_webview.setBackgroundColor(0x00000000);

        network_status = Utils.checkInternetConnection(getActivity());

        WebSettings settings = scoreCard_webview.getSettings();

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setAppCacheEnabled(false);
        // LOAD_NO_CACHE fetches every resource from the network, so the page is not served from an
        // earlier visit.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // A plain WebViewClient keeps links and redirects loading inside this WebView rather than
        // handing them to another app.
        scoreCard_webview.setWebViewClient(new WebViewClient());

        scoreCard_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                loadingProgressBar.setProgress(newProgress);
                // The bar hides only at exactly 100 and reappears for any lower value, such as
                // when a new page starts loading.
                if (newProgress == 100) {
                    loadingProgressBar.setVisibility(View.GONE);
                } else {
                    loadingProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        // Network status matters only for a fresh start; restoring saved state skips the check
        // entirely.
        if (savedInstanceState == null){
            if (network_status){
                String TARGET_URL = "http://tracking.icubeswire.com/aff_c?offer_id=3614&" +
                        "aff_id=YOUR_AFFILIATE_ID&aff_sub=YOUR_SUB_ID";

                scoreCard_webview.loadUrl(TARGET_URL);
            }else Utils.showAlert(getActivity(), "Check network connection to Win Gift Vouchers");
        } else scoreCard_webview.restoreState(savedInstanceState);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        scoreCard_webview.saveState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getActivity().setTitle("Register and Win Gift Vouchers");
    }
}
