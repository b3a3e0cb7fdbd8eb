/*
 * Builds one intro page from the arguments that newInstance stores. The page index and background
 * colour sit in the Bundle so they survive fragment re-creation. onCreateView paints the root
 * view, tags it with the index and picks the title text.
 */
package com.almeza.prokabadi.Intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almeza.prokabadi.R;

/**
 * One intro page in its background colour. The root view carries the page position as an Integer
 * tag, which IntroPageTransformer reads.
 */
public class IntroFragment extends Fragment {

    private static final String BACKGROUND_COLOR = "backgroundColor";
    private static final String PAGE = "page";

    /**
     * Values go through setArguments rather than fields, because the framework recreates fragments
     * with the no-argument constructor and restores only the Bundle.
     */
    public static IntroFragment newInstance(int backgroundColor, int page) {
        IntroFragment fragment = new IntroFragment();
        Bundle bd = new Bundle();
        bd.putInt(BACKGROUND_COLOR, backgroundColor);
        bd.putInt(PAGE, page);
        fragment.setArguments(bd);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int page = getArguments().getInt(PAGE);
        View rootView = inflater.inflate(R.layout.fragment_intro, container, false);
        // The int is autoboxed to an Integer tag, so the page transformer can tell pages apart
        // from their views alone.
        rootView.setTag(page);
        rootView.setBackgroundColor(getArguments().getInt(BACKGROUND_COLOR));
        TextView title = (TextView) rootView.findViewById(R.id.title);
        // Only page 0 gets the first text; every other index, not just 1, shows the second.
        title.setText(page == 0 ? R.string.intro_page_1 : R.string.intro_page_2);
        return rootView;
    }
}
