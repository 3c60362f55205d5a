/*
 * Shows Bookfile titles in a RecyclerView using the same row layout and styling rule as the
 * ListView adapter. A check value of 0 greys the title; any other value adds a speaker icon. Each
 * ViewHolder handles its own row click and forwards it to an optional ClickListenerAudioList. The
 * callback receives the clicked position, the whole backing list and the row's title view, so the
 * caller can look up the entry and change that row directly.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.model.Bookfile;

import java.util.ArrayList;

public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.ViewHolder> {

	/**
	 * Null until setClickListenerAudio is called; clicks before then are ignored.
	 */
	private ClickListenerAudioList clicklistener = null;

	public Context mContext;
	private ArrayList<Bookfile> playlistArr;

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		protected TextView txt_title;
		LinearLayout linear_audio;
		private ColorStateList defaultTextColors;

		public ViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			txt_title = itemView.findViewById(R.id.txt_title);
			defaultTextColors = txt_title.getTextColors();
			linear_audio = itemView.findViewById(R.id.linear_audio);
		}

		@Override
		public void onClick(View view) {
			if (clicklistener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
				// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
				// updating, and such taps are ignored.
				clicklistener.itemClickedAudioList(view, getAdapterPosition(), playlistArr, txt_title);
			}
		}
	}

	public AudioListAdapter(Context mContext, ArrayList<Bookfile> playlistArr) {
		this.mContext = mContext;
		this.playlistArr = playlistArr;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty instead of failing.
		return (null != playlistArr ? playlistArr.size() : 0);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Bookfile playlist = playlistArr.get(position);
		holder.txt_title.setText(playlist.getmTitle());
		holder.txt_title.setGravity(Gravity.CENTER);
		if (playlist.getmCheckBookfile() == 0){
			holder.txt_title.setTextColor(mContext.getResources().getColor(R.color.colorGrey_500));
			holder.txt_title.setCompoundDrawables(null, null, null, null);
		} else {
			holder.txt_title.setTextColor(holder.defaultTextColors);
			Drawable playImg = ContextCompat.getDrawable(mContext, R.drawable.ic_speaker_icon_normal);
			// A 25×25 pixel box is needed for the icon to show at all with setCompoundDrawables.
			playImg.setBounds( 0, 0, 25, 25 );
			holder.txt_title.setCompoundDrawables(null, null, playImg, null);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext)
				.inflate(R.layout.itemlist_audio, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	public interface ClickListenerAudioList {
		/**
		 * The TextView parameter is the row's title view, despite the parameter name.
		 */
		void itemClickedAudioList(View itemView, int position, ArrayList<Bookfile> playlistArr, TextView channel_id);
	}

	public void setClickListenerAudio(final ClickListenerAudioList clickListenerAudioList) {
		this.clicklistener = clickListenerAudioList;
	}
}
