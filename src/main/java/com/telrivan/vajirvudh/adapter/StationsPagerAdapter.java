/*
 * Supplies up to three tab pages listing the stations of one category, each a StationListFragment.
 * Each page gets its own constructor value, the label "Date", "Title" or "Author" and the category
 * aid.
 */
package com.telrivan.vajirvudh.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrivan.vajirvudh.fragment.StationListFragment;

public class StationsPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    String mDate, mTile, mAuthor, mCategory_aid;

    /**
     * NumOfTabs sets the page count and should not exceed 3, since only positions 0 to 2 map to
     * the date, title and author pages, in that order.
     */
    public StationsPagerAdapter(FragmentManager fm, int NumOfTabs, String date, String title,String author, String catgory_aid) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mDate = date;
        this.mTile = title;
        this.mAuthor = author;
        this.mCategory_aid = catgory_aid;
    }

    @Override
    public Fragment getItem(int position) {

        // Every page shares mCategory_aid, so all three pages list the same category.
        switch (position) {
            case 0:
                return StationListFragment.newInstance(mDate,"Date", mCategory_aid);
            case 1:
                return StationListFragment.newInstance(mTile,"Title", mCategory_aid);
            case 2:
                return StationListFragment.newInstance(mAuthor,"Author", mCategory_aid);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
