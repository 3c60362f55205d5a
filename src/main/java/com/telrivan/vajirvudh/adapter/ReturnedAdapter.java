/*
 * Supplies up to four ReturnedListFragment pages for a tab pager, in the order eBook, eMagazine,
 * Book and Magazine. Each page gets its own stored string, its kind label and mNode_id. getItem
 * reads only mEBook, mEMagazine, mBook, mMagazine and mNode_id. Of the four constructors, only the
 * seven-argument one sets all of these, so with the others every page receives a null first
 * argument.
 */
package com.telrivan.vajirvudh.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrivan.vajirvudh.fragment.ReturnedListFragment;

public class ReturnedAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    String mTile, mDate, mBook, mMagazine, mEBook, mEMagazine, mAid, mNode_id, mCategory, mType;

    public ReturnedAdapter(FragmentManager fm, int numOfTabs, String date){
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mDate = date;
    }

    public ReturnedAdapter(FragmentManager fm, int numOfTabs, String date, String title){
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mDate = date;
        this.mTile = title;

    }

    public ReturnedAdapter(FragmentManager fm, int numOfTabs, String date, String title, String aid, String node_id){
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mDate = date;
        this.mTile = title;
        this.mAid = aid;
        this.mNode_id = node_id;
    }

    /**
     * Stores one value for each item kind, and getItem hands each value to the page of the same
     * kind.
     */
    public ReturnedAdapter(FragmentManager fm, int numOfTabs, String book, String magazine, String eBook, String eMagazine, String node_id){
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mBook = book;
        this.mMagazine = magazine;
        this.mEBook = eBook;
        this.mEMagazine = eMagazine;
        this.mNode_id = node_id;
    }


    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 3 returns null.
        Fragment frag = null;
        switch (position) {

            case 0:
                frag = ReturnedListFragment.newInstance(mEBook, "eBook", mNode_id);

                break;

            case 1:
                frag = ReturnedListFragment.newInstance(mEMagazine, "eMagazine", mNode_id);

                break;

            case 2:
                frag = ReturnedListFragment.newInstance(mBook, "Book", mNode_id);

                break;

            case 3:
                frag = ReturnedListFragment.newInstance(mMagazine, "Magazine", mNode_id);
                break;

        }
        return frag;
    }

    @Override
    public int getCount() {
        // The count comes from the caller, so a value above four asks for pages that getItem
        // returns as null.
        return mNumOfTabs;
    }

}
