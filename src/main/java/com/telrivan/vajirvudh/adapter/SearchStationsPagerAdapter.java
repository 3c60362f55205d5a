/*
 * Builds the two tabs of a station search. Position 0 is a stations fragment and position 1 is an
 * episodes fragment, both made with the same keyword. The tab count comes from the caller, and
 * getItem returns null for any position other than 0 or 1, so a count above two yields null pages.
 */
package com.telrivan.vajirvudh.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrivan.vajirvudh.fragment.SearchEpisodesFragment;
import com.telrivan.vajirvudh.fragment.SearchStationsFragment;

public class SearchStationsPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    String mKeyword;
    public SearchStationsPagerAdapter(FragmentManager fm, int NumOfTabs, String keyword) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mKeyword = keyword;
    }

    @Override
    public Fragment getItem(int position) {

        // Each call creates a new fragment, and FragmentStatePagerAdapter saves and restores the
        // state of pages it removes.
        switch (position) {
            case 0:
                SearchStationsFragment Stations = SearchStationsFragment.newInstance("Stations",mKeyword);
                return Stations;
            case 1:
                SearchEpisodesFragment Episodes = SearchEpisodesFragment.newInstance("Episodes",mKeyword);
                return Episodes;
        }
        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
