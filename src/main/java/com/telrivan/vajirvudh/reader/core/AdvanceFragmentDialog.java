/*
 * DialogFragment that inflates a given layout and maps the class's own style codes to a
 * DialogFragment style plus a Holo theme. newInstance puts the layout id and style in the
 * arguments, but stores the size and view-created listener in static fields that onCreateView
 * reads. As a result, the values from the most recent newInstance call apply to whichever dialog
 * next creates its view. onCreate resolves the style, then onCreateView inflates, applies the
 * minimum size and calls the listener.
 */
package com.telrivan.vajirvudh.reader.core;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

public class AdvanceFragmentDialog extends DialogFragment {
	
	/**
	 * -1 means no minimum size, and both width and height must be set for either to apply.
	 */
	private static int m_width = -1;
	private static int m_height = -1;
	
	private static OnViewCreated on_listener;
	private View mParent;
	private int layout_id;
	
	public static final int STYLE_NO_TITLE_HOLO_LIGHT_DIALOG = 1;
	public static final int STYLE_NO_FRAME_HOLO_LIGHT_DIALOG = 2;
	public static final int STYLE_NO_INPUT_HOLO_LIGHT_DIALOG = 3;
	public static final int STYLE_NORMAL_HOLO_LIGHT_DIALOG = 4;
	public static final int STYLE_NO_FRAME_HOLO_LIGHT_PANEL = 6;
	public static final int STYLE_NO_TITLE_HOLO_LIGHT = 5;
	public static final int STYLE_NO_FRAME_HOLO_LIGHT = 7;
	
	public static interface OnViewCreated {
		public void onViewCreated(View view);
	};
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments are set only by newInstance, so a dialog built any other way reaches this
		// line without them.
		int style = getArguments().getInt("style");
		int themes = 0;
		layout_id = getArguments().getInt("layout_id");
		
		switch(style) {
			case STYLE_NO_TITLE_HOLO_LIGHT_DIALOG:
			case STYLE_NO_TITLE_HOLO_LIGHT:
				themes = DialogFragment.STYLE_NO_TITLE;
			break;
			case STYLE_NO_INPUT_HOLO_LIGHT_DIALOG:
				themes = DialogFragment.STYLE_NO_INPUT;
			break;
			case STYLE_NORMAL_HOLO_LIGHT_DIALOG:
				themes = DialogFragment.STYLE_NORMAL;
			break;
			case STYLE_NO_FRAME_HOLO_LIGHT_DIALOG:
			case STYLE_NO_FRAME_HOLO_LIGHT_PANEL:
			case STYLE_NO_FRAME_HOLO_LIGHT:
				themes = DialogFragment.STYLE_NO_FRAME;
			break;
			// Unknown codes are passed to setStyle unchanged, as raw DialogFragment style values.
			default:
				themes = style;
			break;
		}
		
		int holotheme = 0;
		
		switch(style) {
			case STYLE_NO_TITLE_HOLO_LIGHT_DIALOG:
			case STYLE_NO_INPUT_HOLO_LIGHT_DIALOG:
			// STYLE_NORMAL_HOLO_LIGHT_DIALOG uses the light dialog theme with a normal frame;
			// codes passed straight through land in no case and holotheme stays 0.
			case STYLE_NORMAL_HOLO_LIGHT_DIALOG:
				holotheme = android.R.style.Theme_Holo_Light_Dialog;
			break;
			case STYLE_NO_FRAME_HOLO_LIGHT_DIALOG:
				holotheme = android.R.style.Theme_Holo_Panel;
			break;
			case STYLE_NO_TITLE_HOLO_LIGHT:
			case STYLE_NO_FRAME_HOLO_LIGHT:
				holotheme = android.R.style.Theme_Holo_Light;
			break;
			case STYLE_NO_FRAME_HOLO_LIGHT_PANEL:
				holotheme = android.R.style.Theme_Holo_Light_Panel;
			break;
		}
		
		// An exception from setStyle is caught and ignored, leaving the dialog in its default
		// style.
		try {
			setStyle(themes, holotheme);
		} catch(Exception e) {
			
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mParent = inflater.inflate(layout_id, container, false);
		if(m_width != -1 && m_height != -1) {
			mParent.setMinimumWidth(m_width);
			mParent.setMinimumHeight(m_height);
		}
		if(on_listener != null)
			on_listener.onViewCreated(mParent);
		return mParent;
	}
	
	/**
	 * Valid only after onCreateView has set mParent.
	 */
	public View findViewById(int rid) {
		return mParent.findViewById(rid);
	}
	
	/**
	 * Width and height become the minimum view size, so passing -1 for either leaves no minimum.
	 */
	public static AdvanceFragmentDialog newInstance(int layout_id,int style,int width,int height,OnViewCreated listener) {
		m_width = width;
		m_height = height;
		on_listener = listener;
		AdvanceFragmentDialog f = new AdvanceFragmentDialog();
		Bundle args = new Bundle();
		args.putInt("layout_id", layout_id);
        args.putInt("style",style);
        f.setArguments(args);

        return f;
	}
	
	public static AdvanceFragmentDialog newInstance(int layout_id,int style,OnViewCreated listener) {
		m_width = -1;
		m_height = -1;
		on_listener = listener;
		AdvanceFragmentDialog f = new AdvanceFragmentDialog();
		Bundle args = new Bundle();
        args.putInt("layout_id", layout_id);
        args.putInt("style",style);
        f.setArguments(args);

        return f;
	}

}
