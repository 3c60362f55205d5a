/*
 * Shows one banner image chosen by position. The static factory stores a position and five
 * parallel string lists in the fragment's arguments, and onCreateView reads them back, picks the
 * entry at that position and loads its full-size cover image into the layout's image view with
 * Glide.
 */
package com.telrivan.vajirvudh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.telrivan.vajirvudh.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BannerFragment extends Fragment {

    /**
     * Arguments go through a Bundle so the system can restore them when it recreates the fragment;
     * index pos of every list must describe the same item.
     */
    public static BannerFragment create(int pos, ArrayList<String> aid, ArrayList<String> cid, ArrayList<String> title, ArrayList<String> cover_image_actual,ArrayList<String> cover_image_thumb) {

        // Instantiate a new fragment
        BannerFragment fragment = new BannerFragment();

        // Save the parameters
        Bundle bundle = new Bundle();
        bundle.putInt("position", pos);
        bundle.putStringArrayList("aid", aid);
        bundle.putStringArrayList("cid", cid);
        bundle.putStringArrayList("title", title);
        bundle.putStringArrayList("cover_image_actual", cover_image_actual);
        bundle.putStringArrayList("cover_image_thumb", cover_image_thumb);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_banner, container, false);
        ImageView imgBanner = (ImageView) view.findViewById(R.id.imgBanner);

        Bundle bundle = getArguments();
        if (bundle != null) {
            int position = bundle.getInt("position");
            // Each list is copied to an array and indexed by position, so a position of 3 with a
            // two-item list throws ArrayIndexOutOfBoundsException.
            String aid = bundle.getStringArrayList("aid").toArray(new String[bundle.getStringArrayList("aid").size()])[position];
            String cid = bundle.getStringArrayList("cid").toArray(new String[bundle.getStringArrayList("cid").size()])[position];
            String title = bundle.getStringArrayList("title").toArray(new String[bundle.getStringArrayList("title").size()])[position];
            String cover_image_actual = bundle.getStringArrayList("cover_image_actual").toArray(new String[bundle.getStringArrayList("cover_image_actual").size()])[position];
            String cover_image_thumb = bundle.getStringArrayList("cover_image_thumb").toArray(new String[bundle.getStringArrayList("cover_image_thumb").size()])[position];
            // The same drawable serves as placeholder and error image, so a failed load looks like
            // one still loading.
            Glide
                    .with(getActivity())
                    .load(cover_image_actual)
                    .asBitmap()
                    .placeholder(R.drawable.ic_banner)
                    .error(R.drawable.ic_banner)
                    .into(imgBanner);
        }

        return view;
    }
}
