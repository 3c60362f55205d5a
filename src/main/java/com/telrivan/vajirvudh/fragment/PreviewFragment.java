/*
 * Shows the cover strings passed in by newInstance as a horizontally scrolling list, with two
 * close controls that each finish the hosting activity.
 */
package com.telrivan.vajirvudh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.adapter.PreviewAdapter;

import java.util.ArrayList;

public class PreviewFragment extends Fragment {

    private ArrayList<String> covers;

    public PreviewFragment() {
    }

    /**
     * The list goes into the arguments bundle under the key "covers", so the fragment can be
     * recreated with it; onCreate reads it back with the same key.
     */
    public static PreviewFragment newInstance(ArrayList<String> covers) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("covers", covers);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was made with the empty constructor alone, so
        // the fragment must be created through newInstance or this line throws.
        covers = getArguments().getStringArrayList("covers");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_preview, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Horizontal, not reversed, so the first cover appears at the start.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        PreviewAdapter previewAdapter = new PreviewAdapter(getActivity(), covers);
        recyclerView.setAdapter(previewAdapter);

        RelativeLayout relatClose = (RelativeLayout) view.findViewById(R.id.relatClose);
        // Both the close area and its label finish the whole activity, not only this fragment.
        relatClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        TextView txtClose = (TextView) view.findViewById(R.id.txtClose);

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        return view;
    }
}
