/*
 * Supplies a ViewPager with up to four borrowing-list tabs, each a BorrowingListFragment built
 * from a string value, a fixed type label and the node id. Tabs are ordered eBook, eMagazine,
 * Book, Magazine, and the number of pages comes from the constructor. The state pager keeps only
 * the saved state of pages that are off screen.
 */
package com.telrivan.vajirvudh.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrivan.vajirvudh.fragment.BorrowingListFragment;

public class BorrowingAdapter extends FragmentStatePagerAdapter {
	int mNumOfTabs;
	String mDate;
	String mTile;
	String mAid;
	String mBook;
	String mMagazine;
	String mEBook;
	String mEMagazine;
	String mNode_id;
	String mCategory;
	String mType;
	String mAuthor;

	public BorrowingAdapter(FragmentManager fm, int NumOfTabs, String date) {
		super(fm);
		this.mNumOfTabs = NumOfTabs;
		this.mDate = date;
	}

	public BorrowingAdapter(FragmentManager fm, int NumOfTabs, String date, String title) {
		super(fm);
		this.mNumOfTabs = NumOfTabs;
		this.mDate = date;
		this.mTile = title;
	}

	public BorrowingAdapter(FragmentManager fm, int NumOfTabs, String date, String title, String aid, String node_id) {
		super(fm);
		this.mNumOfTabs = NumOfTabs;
		this.mDate = date;
		this.mTile = title;
		this.mAid = aid;
		this.mNode_id= node_id;
	}

	/**
	 * Only this constructor sets the four values that getItem reads. With the other constructors
	 * those values stay null, and only mNode_id may be set, through the six-argument constructor.
	 */
	public BorrowingAdapter(FragmentManager fm, int NumOfTabs, String book, String magazine, String ebook, String emagazine, String node_id) {
		super(fm);
		this.mNumOfTabs = NumOfTabs;
		this.mBook = book;
		this.mMagazine = magazine;
		this.mEBook = ebook;
		this.mEMagazine = emagazine;
		this.mNode_id = node_id;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
			case 0:
				return BorrowingListFragment.newInstance(mEBook, "eBook", mNode_id);
			case 1:
				return BorrowingListFragment.newInstance(mEMagazine, "eMagazine", mNode_id);
			case 2:
				return BorrowingListFragment.newInstance(mBook, "Book", mNode_id);
			case 3:
				return BorrowingListFragment.newInstance(mMagazine, "Magazine", mNode_id);
			default:
				// Positions from 4 up return null, so the tab count must stay at 4 or below.
				return null;
		}
	}
	
	@Override
	public int getCount() {
		// Pages requested are 0 to mNumOfTabs − 1; no value checks them against the four fragments
		// getItem can build.
		return mNumOfTabs;
	}
}
