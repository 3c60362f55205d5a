/*
 * Supplies the shelf pager's tab fragments. In "shelf" mode it returns ShelfDatabaseFragment pages
 * and in any other mode ShelfEditFragment pages. Tab 0 is sorted by shelf_created_date, newest
 * first, and tab 1 by title from A to Z.
 */
package com.telrivan.vajirvudh.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrivan.vajirvudh.fragment.ShelfDatabaseFragment;
import com.telrivan.vajirvudh.fragment.ShelfEditFragment;

public class ShelfPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Returned as the page count, but only positions 0 and 1 produce a fragment.
     */
    int mNumOfTabs;
    String mJson;
    String mCheck;

    public ShelfPagerAdapter(FragmentManager fm, int numOfTabs, String json, String check) {
        super(fm);
        mNumOfTabs = numOfTabs;
        mJson = json;
        mCheck = check;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // mCheck must not be null, since equals is called on it. Any value other than "shelf"
        // selects the edit fragments.
        if (mCheck.equals("shelf")) {

            switch (position) {

                case 0:

                    // The second argument is an SQL ORDER BY fragment that starts with a space;
                    // mJson is passed unchanged to every page.
                    return ShelfDatabaseFragment.newInstance(mJson, " ORDER BY shelf_created_date DESC");

                case 1:

                    return ShelfDatabaseFragment.newInstance(mJson, " ORDER BY title ASC");

                default:
                    return null;
            }

        } else {
            switch (position) {

                case 0:

                    return ShelfEditFragment.newInstance(mJson, " ORDER BY shelf_created_date DESC");

                case 1:

                    return ShelfEditFragment.newInstance(mJson, " ORDER BY title ASC");

                default:
                    return null;

            }
        }
    }
}
