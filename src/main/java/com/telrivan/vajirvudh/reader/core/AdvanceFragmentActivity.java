/*
 * Host activity for AdvanceFragment screens: it records screen size and display metrics, owns a
 * single progress dialog, and keeps its own list of tags for the fragments it put on the back
 * stack. The back-stack add and replace methods append the fragment's class tag to that list
 * before committing. The pop, detach and back handlers remove entries, so the list follows the
 * FragmentManager stack. The list is saved to and restored from instance state, so it survives
 * recreation alongside the fragments.
 */
package com.telrivan.vajirvudh.reader.core;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Vector;

public class AdvanceFragmentActivity extends FragmentActivity {
	private int 			screenWidth;
	private int 			screenHeight;
	private DisplayMetrics 	m_metrics;
	private ProgressDialog 	m_progress;
	
	/**
	 * Per-instance mirror of the tags added to the back stack, kept in the saved instance state; it
	 * must stay in step with the FragmentManager back stack.
	 */
	private Vector<String>	v_backStackTag;
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		
		// The list is rebuilt before super.onCreate, which restores fragments, so it already
		// exists when a restored fragment reaches the activity.
		v_backStackTag = new Vector<String>();
		if(savedInstanceState != null) {
			ArrayList<String> savedTags = savedInstanceState.getStringArrayList("v_backStackTag");
			if(savedTags != null) v_backStackTag.addAll(savedTags);
		}
		
		// Display.getSize is unavailable below API 13, so the older getWidth and getHeight are
		// used there.
		if(android.os.Build.VERSION.SDK_INT < 13) {
			
			screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			screenHeight = getWindowManager().getDefaultDisplay().getHeight();
			
		} else  {
			
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
			
		}
		
		// Metrics are read once here and are not refreshed in onConfigurationChanged, unlike width
		// and height.
		Display display = getWindowManager().getDefaultDisplay();
		m_metrics = new DisplayMetrics();
		display.getMetrics(m_metrics);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(android.os.Build.VERSION.SDK_INT < 13) {
			
			screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			screenHeight = getWindowManager().getDefaultDisplay().getHeight();
			
		} else  {
			
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
			
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Copied into an ArrayList because Bundle stores string lists only in that form.
		outState.putStringArrayList("v_backStackTag", new ArrayList<String>(v_backStackTag));
	}
	
	@Override
	protected void onDestroy() {
		// A dialog still showing is dismissed before the window goes away, which avoids a
		// leaked-window error.
		if(m_progress != null && m_progress.isShowing()) m_progress.dismiss();
		super.onDestroy();
	}
	
	/**
	 * Posted to the UI thread so that AjaxCallback or other threads may call it; the call does
	 * nothing if no dialog was ever shown.
	 */
	public void dismissProgressDialog() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(m_progress != null) m_progress.dismiss();
			}
		});
	}
	
	public void showProgressDialog(final String str_title,final String str_desc) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Any dialog still showing is closed first, so only the newest one stays on screen
				// and is the one a later dismiss reaches.
				if(m_progress != null && m_progress.isShowing()) m_progress.dismiss();
				m_progress = ProgressDialog.show(AdvanceFragmentActivity.this, str_title, str_desc);
				m_progress.setIndeterminate(true);
				m_progress.setCancelable(true);
				m_progress.setCanceledOnTouchOutside(false);
				m_progress.setInverseBackgroundForced(true);
			}
		});
	}
	
	public boolean isTablet() {
		 boolean result = false;
		 try {
			 DisplayMetrics dm = getResources().getDisplayMetrics();
			 // Converts pixels to inches on each axis and takes the diagonal: 1200x1920 px at 200
			 // dpi gives 6 and 9.6 inches, a diagonal near 11.3, so the result is true; any
			 // exception leaves false.
			 double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
			 double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
			 double diagonal = Math.sqrt(x + y);
			 result = diagonal >= 8; //we define tablet to be at least 8" diagonal
		 }catch (Exception e){
		 
		 }  
		 return result;
	 }
	
	public int getScreenWidth(){ return screenWidth; }
	public int getScreenHeight(){ return screenHeight; }
	
	public float getDensity() { return m_metrics.density; }
	
	/**
	 * Each pass detaches the fragment at index 0 in its own commit, drops that entry and steps a
	 * back by one, so the next pass reads index 0 again until the list is empty.
	 */
	public void detachAllTag() {
		for(int a = 0;a < v_backStackTag.size(); a++) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			Fragment fragment = fragmentManager.findFragmentByTag(v_backStackTag.get(a));
			ft.detach(fragment);
			v_backStackTag.remove(a);
			a--;
			ft.commit();
		}
	}
	
	/**
	 * Detaches and drops only the first list entry equal to tag; a tag that is not in the list is
	 * ignored.
	 */
	public void detachByTag(String tag) {
		
		for(int a = 0;a < v_backStackTag.size(); a++) {
			if(v_backStackTag.get(a).equals(tag)) {
				
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				Fragment fragment = fragmentManager.findFragmentByTag(tag);
				ft.detach(fragment);
				v_backStackTag.remove(a);
				ft.commit();
				break;
				
			}
		}
		
	}
	
	/**
	 * Checks only this activity's tag list, not the FragmentManager.
	 */
	public boolean containsBackStack(String tag) {
		
		for(int a = 0;a < v_backStackTag.size(); a++) {
			if(v_backStackTag.get(a).equals(tag)) {
				return true;
			}
		}
		
		return false;
	}
	
	public boolean hasBackStack() {
		if(v_backStackTag.size() > 0) return true;
		return false;
	}
	
	/**
	 * A null name with POP_BACK_STACK_INCLUSIVE pops every FragmentManager entry, and then the tag
	 * list is emptied to match.
	 */
	public void popAllBackStack() {
		getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
		v_backStackTag.clear();
	}
	
	/**
	 * Does nothing on an empty list; otherwise the fragment under the newest tag must be an
	 * AdvanceFragment, and its class listener is unregistered before the pop.
	 */
	public void popBackStack() {
		
		if(v_backStackTag.size() == 0) return;
		
		FragmentManager fm = getSupportFragmentManager();
		AdvanceFragment ff = (AdvanceFragment)fm.findFragmentByTag(v_backStackTag.get (v_backStackTag.size() - 1));
		
		ff.removeOnFragmentStateChangedListener(ff.getClass());
		
		getSupportFragmentManager().popBackStack();
		v_backStackTag.remove(v_backStackTag.size() - 1);
	}
	
	@Override
	public void onBackPressed() {
		
		// Drops the newest tag before the default Back handling pops the FragmentManager stack, so
		// both stay in step.
		if(v_backStackTag.size() > 0)
			v_backStackTag.remove(v_backStackTag.size() - 1);
		 	
		super.onBackPressed();
	}
	
	/**
	 * Adds nothing to the back stack or the tag list, so Back does not undo this replacement.
	 */
	public void replaceFragment(int resourceId,AdvanceFragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(resourceId, fragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}
	
	/**
	 * The tag goes into the list before a nameless back-stack entry is committed; popBackStack
	 * later finds the fragment by this same tag.
	 */
	public void replaceFragmentToBackStack(int resourceId,AdvanceFragment fragment) {
		v_backStackTag.add(fragment.getClassTag());
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(resourceId, fragment,fragment.getClassTag());
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.addToBackStack(null);
		ft.commit();
	}
	
	public void addFragment(int resourceId,AdvanceFragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(resourceId, fragment,fragment.getClassTag());
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}
	
	public void addFragmentToBackStack(int resourceId,AdvanceFragment fragment) {
		v_backStackTag.add(fragment.getClassTag());
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(resourceId, fragment,fragment.getClassTag());
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.addToBackStack(null);
		ft.commit();
	}
	
	/**
	 * The listener is added to the FragmentManager and not removed here, so it keeps receiving
	 * every later back-stack change.
	 */
	public void addFragmentToBackStack(int resourceId,AdvanceFragment fragment,FragmentManager.OnBackStackChangedListener listener) {
		v_backStackTag.add(fragment.getClassTag());
		FragmentManager fm = getSupportFragmentManager();
		fm.addOnBackStackChangedListener(listener);
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(resourceId, fragment,fragment.getClassTag());
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.addToBackStack(null);
		ft.commit();
	}
	
	/**
	 * Removes by tag without touching the tag list or the back stack.
	 */
	public void removeFragment(String tag) {
		FragmentManager fm = getSupportFragmentManager();
		Fragment ff = fm.findFragmentByTag(tag);
		fm.beginTransaction().remove(ff).commit();
	}
	
	public void removeFragmentWithDelayed(final String tag,int delayed) {
		
		// The Handler binds to the calling thread's Looper; after the delay in ms the removal
		// skips a missing fragment and commits with state loss allowed, so it still runs after
		// state has been saved.
		Handler handle = new Handler();
		handle.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				FragmentManager fm = getSupportFragmentManager();
				Fragment ff = fm.findFragmentByTag(tag);
				if(ff == null) return;
				fm.beginTransaction().remove(ff).commitAllowingStateLoss();
			}
		}, delayed);
		
	}
}
