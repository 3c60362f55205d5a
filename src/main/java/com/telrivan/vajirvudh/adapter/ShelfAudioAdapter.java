/*
 * Supplies two audio-shelf tabs, one sorted by newest shelf date and one by title. It uses
 * ShelfAudioDatabaseFragment when check equals shelf_audio and ShelfAudioEditFragment otherwise.
 * check must be non-null, because equals is called on it for every page.
 */
package com.telrivan.vajirvudh.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrivan.vajirvudh.fragment.ShelfAudioDatabaseFragment;
import com.telrivan.vajirvudh.fragment.ShelfAudioEditFragment;

public class ShelfAudioAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    String mJson;
    String mCheck;
    public ShelfAudioAdapter(FragmentManager fm, int NumOfTabs, String json, String check) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mJson = json;
        this.mCheck = check;
    }

    @Override
    public Fragment getItem(int position) {

        if (mCheck.equals("shelf_audio")){
            switch (position) {
                case 0:
                    // The sort is passed as an ORDER BY clause that begins with a space. Position
                    // 0 orders by shelf_created_date, newest first, and position 1 orders by title
                    // in ascending order.
                    ShelfAudioDatabaseFragment tab1 = ShelfAudioDatabaseFragment.newInstance(mJson," ORDER BY shelf_created_date DESC");
                    return tab1;
                case 1:
                    ShelfAudioDatabaseFragment tab2 = ShelfAudioDatabaseFragment.newInstance(mJson," ORDER BY title ASC");
                    return tab2;
            }
        }else{
            // Any other check value, including a case variant of shelf_audio, selects the edit
            // fragments with the same two sorts.
            switch (position) {
                case 0:
                    ShelfAudioEditFragment tab1 = ShelfAudioEditFragment.newInstance(mJson," ORDER BY shelf_created_date DESC");
                    return tab1;
                case 1:
                    ShelfAudioEditFragment tab2 = ShelfAudioEditFragment.newInstance(mJson," ORDER BY title ASC");
                    return tab2;
            }
        }
        // In both branches, positions other than 0 and 1 fall through to null.
        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
