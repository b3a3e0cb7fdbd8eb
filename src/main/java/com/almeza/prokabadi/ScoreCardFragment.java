/*
 * Shows a score card saved earlier in app storage. onCreateView builds a WebView with built-in
 * zoom and loads the file by its file URI. onResume sets the activity title from the match name.
 */
package com.almeza.prokabadi;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;

/**
 * Shows a downloaded score card, filesDir/ScoreCard/<selMatchid>.html, under the title selMatch.
 */
public class ScoreCardFragment extends Fragment {

    private String selMatch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        selMatch = getArguments().getString("selMatch");
        String selMatchid = getArguments().getString("selMatchid");
        WebView scoreCard_webview = new WebView(getActivity());
        scoreCard_webview.getSettings().setBuiltInZoomControls(true);
        // The file name is built from the selMatchid argument, so a null id gives
        // ScoreCard/null.html.
        File card = new File(getActivity().getFilesDir(), "ScoreCard/" + selMatchid + ".html");
        scoreCard_webview.loadUrl(Uri.fromFile(card).toString());
        return scoreCard_webview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set here rather than in onCreateView, so it is set again whenever the
        // fragment resumes.
        getActivity().setTitle(selMatch);
    }
}
