/*
 * Supplies two tabs of the article shelf. Both tabs are ShelfArticleDatabaseFragment over the same
 * JSON text and differ only in sort key and label. Position 0 uses date_d with the label Date, and
 * position 1 uses name_d with the label Title. Other positions get null, so the tab count given to
 * the constructor should not exceed two.
 */
package com.telrivan.vajirvudh.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrivan.vajirvudh.fragment.ShelfArticleDatabaseFragment;

public class ShelfActicleAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    String mJson;
    String mCheck;

    public ShelfActicleAdapter(FragmentManager fm, int NumOfTabs, String json, String check) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mJson = json;
        this.mCheck = check;
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is created for each request, and the state pager keeps or restores pages
        // itself.
        switch (position) {
            case 0:
                ShelfArticleDatabaseFragment tab1 = ShelfArticleDatabaseFragment.newInstance(mJson,"date_d", "Date");
                return tab1;
            case 1:
                ShelfArticleDatabaseFragment tab2 = ShelfArticleDatabaseFragment.newInstance(mJson,"name_d", "Title");
                return tab2;
        }
        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
