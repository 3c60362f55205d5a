/*
 * Supplies two history tabs to a ViewPager, each a RewardsHistoryFragment built on demand.
 * Position 0 gets the redemption data with "REDEMPION HISTORY" and position 1 gets the earning
 * data with "EARNING HISTORY". These are the mode strings RewardsHistoryAdapter matches. The tab
 * count comes from the constructor, and any position past 1 returns null.
 */
package com.telrivan.vajirvudh.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrivan.vajirvudh.fragment.RewardsHistoryFragment;

public class RewardsListAdapter extends FragmentStatePagerAdapter {

    /**
     * Returned as is by getCount; getItem only builds fragments for positions 0 and 1.
     */
    int mNumOfTabs;
    String mRedempion;
    String mEarning;

    public RewardsListAdapter(FragmentManager fm, int NumOfTabs, String mRedemp, String mEarn) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mRedempion = mRedemp;
        this.mEarning = mEarn;

    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return RewardsHistoryFragment.newInstance(mRedempion, "REDEMPION HISTORY");

            case 1:
                return RewardsHistoryFragment.newInstance(mEarning, "EARNING HISTORY");

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
