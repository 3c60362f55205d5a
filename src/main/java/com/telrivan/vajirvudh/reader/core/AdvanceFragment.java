/*
 * Base fragment that wires a host AdvanceFragmentActivity, an AQuery instance and a
 * touch-swallowing root view into a fixed setup order. onCreate caches the activity, builds
 * AQuery, forces an English locale and calls initialize. onViewCreated stores the view and calls
 * initFragment, and onActivityCreated then hands AQuery to initConnection. Network responses come
 * back through the AjaxCallback factories, which route to the abstract onConnectionComplete or
 * onConnectionError overloads and then dismiss the activity's progress dialog. A static listener
 * table keyed by class and a static Bundle are shared by all instances of all subclasses, so
 * fragments can signal each other and pass values across replacements.
 */
package com.telrivan.vajirvudh.reader.core;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdvanceFragment extends Fragment {
	
	/**
	 * Copy of the current resource configuration with its locale overwritten; it is kept from
	 * onCreate.
	 */
	private Configuration						config;
	
	protected LayoutInflater 					m_inflater;
	protected AQuery 							m_aQuery;
	/**
	 * Static, so one Bundle is shared by fragments of every subclass and outlives any single
	 * instance; each accessor below creates it lazily, so none of them reads null.
	 */
	private static Bundle 						m_bundle;
	private AdvanceFragmentActivity 			m_act;
	
	private View 								mView;
	
	private AjaxCallback<JSONArray>				m_ajaxCallback_JsArray;
	private AjaxCallback<JSONObject>			m_ajaxCallback_JsObject;
	private AjaxCallback<String>				m_ajaxCallback_string;
	
	/**
	 * Static table mapping a fragment class to one listener, so a second registration for the same
	 * class replaces the first; it stays null until the first registration, which is why every
	 * reader checks for null.
	 */
	private static Hashtable<Class<?>, OnFragmentStateChangedListener>	h_fmStateListener;
	
	/**
	 * Listeners are registered per class: the per-class call methods reach only the listener
	 * stored under myClass, while the global ones reach every registered listener.
	 */
	public static interface OnFragmentStateChangedListener {
		
		public void onFragmentStarted(Class<?> myClass,Class<?> toClass);
		public void onFragmentUpdated(Class<?> myClass,Class<?> toClass,Bundle bundle);
		public void onFragmentFinished(Class<?> myClass,Class<?> toClass);
		public void onGlobalFragmentUpdated();
		public void onGlobalFragmentFinished();
	}
	
	protected void removeOnFragmentStateChangedListener(Class<?> myClass) {
		
		if(h_fmStateListener == null) return;
		
		h_fmStateListener.remove(myClass);
		
	}
	
	protected void setOnFragmentStateChangedListener(Class<?> myClass,OnFragmentStateChangedListener listener) {
		
		if(h_fmStateListener == null) {
			h_fmStateListener = new Hashtable<Class<?>, OnFragmentStateChangedListener>();
		}
		
		h_fmStateListener.put(myClass, listener);
	}
	
	public AdvanceFragmentActivity getAdvanceFragmentActivity() {
		return m_act;
	}
	
	/**
	 * Returns the base class name rather than the subclass name unless a subclass overrides it;
	 * the activity uses this string both as the FragmentManager tag and as the entry in its
	 * back-stack list.
	 */
	public String getClassTag() { 
		return AdvanceFragment.class.getName(); 
	}
	
	public String getClassTag(Class<?> cl) { 
		return cl.getName(); 
	}
	
	protected abstract void initFragment();
	
	public abstract void initConnection(AQuery aQuery);
	
	public abstract void initialize(Bundle savedInstanceState);
	
	public abstract void onConnectionComplete(String url,String data);
	public abstract void onConnectionComplete(String url,JSONObject data);
	public abstract void onConnectionComplete(String url,JSONArray data);
	public abstract void onConnectionError(String message);
	
	public void dismissProgressDialog() {
		m_act.dismissProgressDialog();
	}
	
	/**
	 * Notifies only the listener registered under myClass and passes toClass through; nothing
	 * happens when the table does not exist yet or has no entry for myClass.
	 */
	protected void callFragmentStart(Class<?> myClass,Class<?> toClass) {
		
		if(h_fmStateListener == null) return;
		
		if(h_fmStateListener.containsKey(myClass)) {
			h_fmStateListener.get(myClass).onFragmentStarted(myClass, toClass);
		}
	}
	
	protected void callFragmentUpdate(Class<?> myClass,Class<?> toClass,Bundle bundle) {
		
		if(h_fmStateListener == null) return;
		
		if(h_fmStateListener.containsKey(myClass)) {
			h_fmStateListener.get(myClass).onFragmentUpdated(myClass, toClass, bundle);
		}
	}
	
	protected void callFragmentFinish(Class<?> myClass,Class<?> toClass) {
		
		if(h_fmStateListener == null) return;
		
		if(h_fmStateListener.containsKey(myClass)) {
			h_fmStateListener.get(myClass).onFragmentFinished(myClass, toClass);
		}
	}
	
	/**
	 * Walks every key in the table and calls onGlobalFragmentUpdated on its listener; the order
	 * follows Hashtable enumeration, not registration order.
	 */
	protected void callGlobalFragmentUpdate() {
		
		if(h_fmStateListener == null) return;
		
		Enumeration<Class<?>> e = h_fmStateListener.keys();
		
		while(e.hasMoreElements()) {
			h_fmStateListener.get(e.nextElement()).onGlobalFragmentUpdated();
		}
		
	}
	
	protected void callGlobalFragmentFinish() {
		
		if(h_fmStateListener == null) return;
		
		Enumeration<Class<?>> e = h_fmStateListener.keys();
		
		while(e.hasMoreElements()) {
			h_fmStateListener.get(e.nextElement()).onGlobalFragmentFinished();
		}
	}
	
	/**
	 * Casts getActivity(), so the fragment must be attached to an AdvanceFragmentActivity; the
	 * activity posts the dialog work to the UI thread.
	 */
	public void showProgressDialog(String title,String desc){ ((AdvanceFragmentActivity) getActivity()).showProgressDialog(title,desc); }
	
	protected Fragment getParent() { return this; }

	/**
	 * Empties the shared Bundle, which changes what every other fragment reads from it.
	 */
	protected void clearMainBundle() {
		
		if(m_bundle == null) {
			m_bundle = new Bundle();
		}
		m_bundle.clear();
		
	}
	protected void putIntMainBundle(String key,int value) { 
		if(m_bundle == null) {
			m_bundle = new Bundle();
		}
		m_bundle.putInt(key, value); 
	}
	protected void putStringMainBundle(String key,String data){ 
		if(m_bundle == null) {
			m_bundle = new Bundle();
		}
		m_bundle.putString(key, data); 
	}
	protected int getIntMainBundle(String key){ 
		if(m_bundle == null) {
			m_bundle = new Bundle();
		}
		// Bundle.getInt yields 0 for a missing key, so a stored 0 cannot be told apart from an
		// absent value.
		return m_bundle.getInt(key); 
	}
	protected String getStringMainBundle(String key){ 
		if(m_bundle == null) {
			m_bundle = new Bundle();
		}
		return m_bundle.getString(key); 
	}
	protected Bundle getMainBundle() { 
		if(m_bundle == null) {
			m_bundle = new Bundle();
		}
		return m_bundle; 
	}
	
	/**
	 * Searches the view stored by onViewCreated, so it only works once that callback has run;
	 * before then mView is null.
	 */
	protected View findViewById(int rid){ return mView.findViewById(rid); }
	
	protected AQuery getAQuery(){
		return m_aQuery;
	}
	
	/*
	 * For Dialog Fragment
	 */
	
	protected AdvanceFragmentDialog newDialog(int layout_id,int style,AdvanceFragmentDialog.OnViewCreated listener) {
        return AdvanceFragmentDialog.newInstance(layout_id, style,listener);
    }
	
	/**
	 * Removes any fragment already tagged "dialog" in the same transaction and records it on the
	 * back stack, so Back closes the new dialog; width and height become the minimum size of the
	 * inflated layout.
	 */
	protected AdvanceFragmentDialog showDialog(int layout_id,int style,int width,int height,AdvanceFragmentDialog.OnViewCreated listener) {
		AdvanceFragmentActivity act = (AdvanceFragmentActivity)getActivity();
		FragmentManager fragmentManager = act.getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        AdvanceFragmentDialog newFragment = AdvanceFragmentDialog.newInstance(layout_id, style,width,height,listener);
        
        newFragment.show(ft, "dialog");
        
        return newFragment;
	}
	
	/**
	 * Same flow as the sized overload, but this newInstance resets the size to -1, so no minimum
	 * size is applied.
	 */
	protected AdvanceFragmentDialog showDialog(int layout_id,int style,AdvanceFragmentDialog.OnViewCreated listener) {
		AdvanceFragmentActivity act = (AdvanceFragmentActivity)getActivity();
		FragmentManager fragmentManager = act.getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        AdvanceFragmentDialog newFragment = AdvanceFragmentDialog.newInstance(layout_id, style,listener);
        
        newFragment.show(ft, "dialog");
        
        return newFragment;
	}
	
	/*
	 * Connection Callback Listener
	 */
	
	protected AjaxCallback<JSONArray> getCallBackJsArray() {
		// Each call builds a fresh callback and overwrites the stored one; a null body counts as
		// failure and passes AjaxStatus.getMessage() to onConnectionError, and the progress dialog
		// is dismissed on both paths.
		m_ajaxCallback_JsArray = new AjaxCallback<JSONArray>() {
			
			@Override
			public void callback(String url, JSONArray json, AjaxStatus status) {
				if(json == null)
					onConnectionError(status.getMessage());
				else
					onConnectionComplete(url, json);
				
				dismissProgressDialog();
			}
		};
		return m_ajaxCallback_JsArray;
	}
	
	/**
	 * Same routing as the array callback, for a JSONObject body.
	 */
	protected AjaxCallback<JSONObject> getCallBackJsObject() {
		m_ajaxCallback_JsObject = new AjaxCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if(json == null)
					onConnectionError(status.getMessage());
				else
					onConnectionComplete(url, json);
				
				dismissProgressDialog();
			}
		};
		return m_ajaxCallback_JsObject;
	}
	
	/**
	 * Same routing for a plain String body, where a null string is treated as failure.
	 */
	protected AjaxCallback<String> getCallBackString() {
		m_ajaxCallback_string = new AjaxCallback<String>() {
			
			@Override
			public void callback(String url, String html, AjaxStatus status) {
				if(html == null)
					onConnectionError(status.getMessage());
				else
					onConnectionComplete(url, html);
				
				dismissProgressDialog();
			}
		};
		return m_ajaxCallback_string;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onViewCreated and initFragment, so views are already found when a subclass
		// starts its requests here.
		initConnection(m_aQuery);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		m_inflater = getActivity().getLayoutInflater();
		
		mView = view;
			
		// consume touches so they don't reach views underneath
		mView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Called only after mView is set, so findViewById works inside initFragment.
		initFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		// The cast throws ClassCastException if the host activity is not an
		// AdvanceFragmentActivity.
		m_act = (AdvanceFragmentActivity) getActivity();
		m_aQuery = new AQuery(getActivity());
		
		// Forces English on the activity's Resources before the subclass initialize runs, so
		// strings loaded there already use that locale.
		Locale locale = new Locale("en");
		config = new Configuration(getResources().getConfiguration());
		config.locale = locale;
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		
        	initialize(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		// Removes the entry keyed by AdvanceFragment.class itself, not by getClass(); entries
		// registered under a subclass key stay in the table.
		removeOnFragmentStateChangedListener(AdvanceFragment.class);
		super.onDestroy();
	}
	

}
