/*
 * Supplies up to four ReservingListFragment pages for a tab pager, one for each item kind. Each
 * page gets one stored string, a kind label and mNode_id. The constructors fill different subsets
 * of the strings, and fields they skip stay null and are passed on as null.
 */
package com.telrivan.vajirvudh.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrivan.vajirvudh.fragment.ReservingListFragment;

public class ReservingAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    String mTile, mDate, mMag, mAuthor, mAid, mNode_id, mCategory, mType;

    public ReservingAdapter(FragmentManager fm, int numOfTabs, String date){
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mDate = date;
    }

    public ReservingAdapter(FragmentManager fm, int numOfTabs, String date, String title){
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mDate = date;
        this.mTile = title;

    }

    public ReservingAdapter(FragmentManager fm, int numOfTabs, String date, String magazine, String title, String aid, String node_id){
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mDate = date;
        this.mMag = magazine;
        this.mTile = title;
        this.mAid = aid;
        this.mNode_id = node_id;
    }


    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 to 3 leaves frag null, and that null is returned.
        Fragment frag = null;
        switch (position) {

            case 0:
                // The first argument differs for each page: mTile for eBook, mAid for eMagazine,
                // mDate for Book and mMag for Magazine. With the three-argument constructor, only
                // the Book page gets a non-null value.
                frag = ReservingListFragment.newInstance(mTile, "eBook", mNode_id);

                break;

            case 1:
                frag = ReservingListFragment.newInstance(mAid, "eMagazine", mNode_id);

                break;

            case 2:
                frag = ReservingListFragment.newInstance(mDate, "Book", mNode_id);

                break;

            case 3:
                frag = ReservingListFragment.newInstance(mMag, "Magazine", mNode_id);
                break;

        }
        return frag;
    }

    @Override
    public int getCount() {
        // The page count comes from the caller and is not capped at the four positions that
        // getItem handles.
        return mNumOfTabs;
    }

}
