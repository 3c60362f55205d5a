/*
 * Fills a ListView with Bookfile titles, one centred row per entry, reusing a recycled row view
 * when the list supplies one. A Bookfile whose check value is 0 gets a grey title; any other value
 * gets a speaker icon on the right of the title.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.model.Bookfile;

import java.util.ArrayList;

public class AudioAdapter extends ArrayAdapter<Bookfile> {

	private Context mContext;
	/**
	 * The constructor replaces this empty list with the list given to it, and the same list also
	 * goes to ArrayAdapter. Both therefore see the same entries.
	 */
	private ArrayList<Bookfile> audioList = new ArrayList<>();

	public AudioAdapter(@NonNull Context context, ArrayList<Bookfile> list) {
		super(context, 0 , list);
		mContext = context;
		audioList = list;
	}

	@NonNull
	@Override
	public View getView(int position, @Nullable View convertView, @Nullable ViewGroup parent) {
		View listItem = convertView;
		// A row is inflated only when there is no recycled view, so a reused row has its colour
		// and icon set again below.
		if(listItem == null)
			listItem = LayoutInflater.from(mContext).inflate(R.layout.itemlist_audio,parent,false);

		Bookfile currentAudio = audioList.get(position);

		TextView txt_title = listItem.findViewById(R.id.txt_title);
		txt_title.setText(currentAudio.getmTitle());
		txt_title.setGravity(Gravity.CENTER);
		if (txt_title.getTag() == null)
			txt_title.setTag(txt_title.getTextColors());

		if (currentAudio.getmCheckBookfile() == 0){
			txt_title.setTextColor(mContext.getResources().getColor(R.color.colorGrey_500));
			txt_title.setCompoundDrawables(null, null, null, null);
		} else {
			txt_title.setTextColor((ColorStateList) txt_title.getTag());
			Drawable playImg = ContextCompat.getDrawable(mContext, R.drawable.ic_speaker_icon_normal);
			// Bounds must be set by hand because setCompoundDrawables, unlike the
			// WithIntrinsicBounds variant, draws nothing without them.
			playImg.setBounds( 0, 0, 25, 25 );
			txt_title.setCompoundDrawables(null, null, playImg, null);
		}

		return listItem;
	}
}
