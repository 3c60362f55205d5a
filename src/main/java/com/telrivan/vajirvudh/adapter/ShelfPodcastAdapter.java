/*
 * Supplies the two tab pages of the podcast shelf. Page 0 is a station list sorted by station name
 * ascending and page 1 a favourite-episodes list sorted by creation date descending, and each
 * fragment gets its sort clause and a title. The page count comes from the constructor, so the
 * caller keeps it in step with the positions handled here.
 */
package com.telrivan.vajirvudh.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrivan.vajirvudh.fragment.ShelfFavouritesEpisodesFragment;
import com.telrivan.vajirvudh.fragment.ShelfStationsFragment;

public class ShelfPodcastAdapter extends FragmentStatePagerAdapter {
    /**
     * Page count reported to the pager by getCount; getItem only builds fragments for positions 0
     * and 1.
     */
    int mNumOfTabs;
    String mCheck;

    public ShelfPodcastAdapter(FragmentManager fm, int NumOfTabs, String check) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mCheck = check;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return ShelfStationsFragment.newInstance("station_name ASC", "My Stations");
            case 1:
                return ShelfFavouritesEpisodesFragment.newInstance("created_date DESC", "My Favourites");
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
