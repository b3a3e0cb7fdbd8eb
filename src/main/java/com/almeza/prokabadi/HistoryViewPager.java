/*
 * Hosts the history screen: a ViewPager of three season pages with a TabLayout bound to it. Each
 * page is a HistoryFragment that learns its season from a "seasonCount" argument. The tab layout,
 * pager and page count are static fields, so they are shared across instances and reassigned each
 * time the view is created.
 */
package com.almeza.prokabadi;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HistoryViewPager extends Fragment {
    View rootView;
    public static  TabLayout tabLayout;
    public static  ViewPager viewPager;
    /**
     * Page count returned by getCount. Pages past index 2 would get season 1 and a null title from
     * the adapter's switches.
     */
    public static int int_items = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =inflater.inflate(R.layout.history_viewpager, container, false);
        tabLayout =  (TabLayout) rootView.findViewById(R.id.history_tabs);
        viewPager = (ViewPager)rootView.findViewById(R.id.history_viewpager);
        // The child fragment manager scopes the pages to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new HistoryAdapter(getChildFragmentManager()));
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
               // Posted so the binding runs after onCreateView has returned and the pager adapter
               // is already set. Tab labels come from getPageTitle.
               tabLayout.setupWithViewPager(viewPager);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getString(R.string.title_history));
    }

    class HistoryAdapter extends FragmentPagerAdapter {

        public HistoryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            HistoryFragment historyFragment = new HistoryFragment();
            // Positions 0, 1 and 2 map to seasons 1, 2 and 3. Any other position keeps the default
            // of 1.
            int seasonNumber = 1;
            switch (position) {
                case 0:
                    seasonNumber = 1;
                    break;
                case 1:
                    seasonNumber = 2;
                    break;
                case 2:
                    seasonNumber = 3;
                    break;
            }
            Bundle bd = new Bundle();
            // HistoryFragment receives its season under this key.
            bd.putInt("seasonCount",seasonNumber);
            historyFragment.setArguments(bd);
            return historyFragment;
        }

        @Override
        public int getCount() {
            return int_items;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = "Season 1";
                    break;
                case 1:
                    title = "Season 2";
                    break;
                case 2:
                    title = "Season 3";
                    break;
            }
            return title;
        }
    }
}
