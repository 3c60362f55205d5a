/*
 * Builds three category tabs that show the same category and type, sorted differently. Tab 0 is
 * sorted by newest creation date, tab 1 by title, and tab 2 by author. The first argument passed
 * to each fragment is the tab's own string: date, title or author. aid "5" swaps in the video
 * fragment variant.
 */
package com.telrivan.vajirvudh.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrivan.vajirvudh.fragment.CategoriesFragment;
import com.telrivan.vajirvudh.fragment.CategoriesVdoFragment;

public class CategoriesPagerAdapter extends FragmentStatePagerAdapter {
	int mNumOfTabs;
	String mDate;
	String mAid;
	String mTile;
	String mCategory;
	String mType;
	String mAuthor;

	public CategoriesPagerAdapter(FragmentManager fm, int NumOfTabs, String date, String title, String author, String aid, String category, String type) {
		super(fm);
		this.mNumOfTabs = NumOfTabs;
		this.mDate = date;
		this.mTile = title;
		this.mAid = aid;
		this.mCategory = category;
		this.mType = type;
		this.mAuthor = author;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
			case 0:
				// The order key passed here is what CategoriesAdapter checks; "author_asc" makes
				// rows show author names.
				return (mAid.equals("5")) ? CategoriesVdoFragment.newInstance(mDate, mAid, "created_date_desc", mCategory, mType)
						: CategoriesFragment.newInstance(mDate, mAid , "created_date_desc", mCategory, mType);
			case 1:
				return (mAid.equals("5")) ? CategoriesVdoFragment.newInstance(mTile, mAid, "title_asc", mCategory, mType)
						: CategoriesFragment.newInstance(mTile, mAid, "title_asc", mCategory, mType);
			case 2:
				return (mAid.equals("5")) ? CategoriesVdoFragment.newInstance(mAuthor, mAid, "author_asc", mCategory, mType)
						: CategoriesFragment.newInstance(mAuthor, mAid, "author_asc", mCategory, mType);
			default:
				// Positions past 2 return null, so the tab count must not exceed 3.
				return null;
		}
	}
	
	@Override
	public int getCount() {
		return mNumOfTabs;
	}
}
