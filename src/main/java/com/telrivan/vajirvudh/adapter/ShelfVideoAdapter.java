/*
 * Supplies the two tab pages of the video shelf, which show the same JSON data in two orders:
 * newest shelf entry first, then by title ascending. The check string picks the fragment type for
 * both pages: "shelf_vdo" gives ShelfDatabaseFragmentVdo pages, and any other value gives
 * ShelfEditFragmentVdo pages.
 */
package com.telrivan.vajirvudh.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrivan.vajirvudh.fragment.ShelfDatabaseFragmentVdo;
import com.telrivan.vajirvudh.fragment.ShelfEditFragmentVdo;

public class ShelfVideoAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    /**
     * The JSON string is passed unchanged to whichever fragment is built.
     */
    String mJson;
    String mCheck;

    public ShelfVideoAdapter(FragmentManager fm, int NumOfTabs, String json, String check) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mJson = json;
        this.mCheck = check;
    }

    @Override
    public Fragment getItem(int position) {

        // mCheck must be non-null since equals is called on it, and the match is exact and
        // case-sensitive.
        if(mCheck.equals("shelf_vdo")) {

            switch (position) {
                case 0:
                    // The second argument is an ORDER BY clause that begins with a space and is
                    // handed to the fragment as is.
                    return ShelfDatabaseFragmentVdo.newInstance(mJson," ORDER BY shelf_created_date DESC");
                case 1:
                    return ShelfDatabaseFragmentVdo.newInstance(mJson," ORDER BY title ASC");
                default:
                    return null;
            }

        }else {
            switch (position) {
                case 0:
                    return ShelfEditFragmentVdo.newInstance(mJson," ORDER BY shelf_created_date DESC");
                case 1:
                    return ShelfEditFragmentVdo.newInstance(mJson," ORDER BY title ASC");
                default:
                    return null;
            }
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
