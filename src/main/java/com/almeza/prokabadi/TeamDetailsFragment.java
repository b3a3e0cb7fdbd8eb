/*
 * Shows one team in three tabs, reusing the history pager layout. onCreateView returns at once
 * and, in a posted runnable, gives the pager a TeamAdapter on the child fragment manager and links
 * the tab strip to it. The adapter creates each tab fragment by position and hands it this
 * fragment's arguments.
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

/**
 * One team's tabs: Profile, Players and Statistics, each given the "selectedTeam" argument.
 */
public class TeamDetailsFragment extends Fragment {
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.history_viewpager, container, false);
        final TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.history_tabs);
        final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.history_viewpager);
        // The adapter is set on a later main-loop pass, after the view has been returned, so no
        // page exists until the looper runs that runnable.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Using the child fragment manager makes the tab fragments belong to this fragment
                // rather than to the activity.
                viewPager.setAdapter(new TeamAdapter(getChildFragmentManager()));
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        return rootView;
    }

    class TeamAdapter extends FragmentPagerAdapter {

        public TeamAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = new TeamProfileFragment();
                    break;
                case 1:
                    fragment = new PlayersFragment();
                    break;
                // Any position past 1 gives Statistics; since getCount is 3, that is only position
                // 2.
                default:
                    fragment = new Statistics();
                    break;
            }
            // Every tab gets the same arguments this fragment received, including the selectedTeam
            // name.
            fragment.setArguments(getArguments());
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * Titles follow the same position mapping as getItem, so each label matches its page.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Profile";
                case 1:
                    return "Players";
                default:
                    return "Statistics";
            }
        }
    }
}
