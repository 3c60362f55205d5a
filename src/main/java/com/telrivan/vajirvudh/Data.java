package com.telrivan.vajirvudh;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of the popular news list: each list in com is paired with its section title, in
 * the fixed slot order the caller fills (top wow at 0, recommended at 1, talk of the town at 2).
 */
public class Data {
    public Context ctx;
    public ArrayList<ArrayList<Composer>> com = new ArrayList<>();

    /**
     * One section per list in com, titled by its slot. A list past the third slot takes the title
     * of the same slot in the next round of three.
     */
    public List<Pair<String, List<Composer>>> getAllData() {
        String[] titles = {
                ctx.getString(R.string.popular_section_top_wow),
                ctx.getString(R.string.popular_section_recommended),
                ctx.getString(R.string.popular_section_talk_of_the_town)};
        List<Pair<String, List<Composer>>> res = new ArrayList<>();
        for (int i = 0; i < com.size(); i++) {
            res.add(new Pair<String, List<Composer>>(titles[i % titles.length], com.get(i)));
        }
        return res;
    }
}
