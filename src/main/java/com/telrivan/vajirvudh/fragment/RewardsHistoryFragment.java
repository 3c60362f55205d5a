package com.telrivan.vajirvudh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.adapter.RewardsHistoryAdapter;
import com.telrivan.vajirvudh.json.RedemptionHistory;
import com.telrivan.vajirvudh.model.AutofitRecyclerView;
import com.telrivan.vajirvudh.model.MarginDecoration;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of RewardsHistoryActivity: the redemption history ("REDEMPION HISTORY") or the earning
 * history ("EARNING HISTORY"), shown from the reply the activity hands over as a JSON string.
 */
public class RewardsHistoryFragment extends Fragment {

    private AutofitRecyclerView recyclerView;
    private RewardsHistoryAdapter mDataAdapter;
    private List<RedemptionHistory.ResultBean> historyList = new ArrayList<>();

    String mJson, mCheck;

    /**
     * json is a whole history reply (or "" when loading failed); check is the tab's label, which
     * also picks the row layout in RewardsHistoryAdapter.
     */
    public static RewardsHistoryFragment newInstance(String json, String check) {
        RewardsHistoryFragment fragment = new RewardsHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("json", json);
        bundle.putString("check", check);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mJson = getArguments().getString("json");
        mCheck = getArguments().getString("check");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bookstatus, container, false);
        // The rows come from the activity's requests; this tab has nothing of its own to refresh.
        rootView.findViewById(R.id.swipe_refresh).setEnabled(false);

        recyclerView = (AutofitRecyclerView) rootView.findViewById(R.id.recycler);
        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        recyclerView.setHasFixedSize(true);
        mDataAdapter = new RewardsHistoryAdapter(getActivity(), historyList, mCheck);
        recyclerView.setAdapter(mDataAdapter);

        setHistory(mJson);
        return rootView;
    }

    /**
     * Shows the reply's result when its status is success; an empty string or any other status
     * leaves the list empty.
     */
    public void setHistory(String json) {
        if (json == null || json.equals("")) {
            return;
        }
        JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
        if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))
                && jsonObject.has("result") && jsonObject.get("result").isJsonArray()) {
            List<RedemptionHistory.ResultBean> result = new Gson().fromJson(jsonObject.get("result"),
                    new TypeToken<List<RedemptionHistory.ResultBean>>() {
                    }.getType());
            historyList.clear();
            historyList.addAll(result);
            mDataAdapter.notifyDataSetChanged();
        }
    }
}
