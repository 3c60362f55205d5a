// Stand-in for the BottomBar library (not served by any registry): a small working replacement.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs read from the XML resource named by the layout attribute bb_tabXmlResource
 * (&lt;tabs&gt;&lt;tab id="@+id/.." icon="@drawable/.." title="@string/.."/&gt;...&lt;/tabs&gt;).
 * Each tab is a clickable child view whose id is the tab's id. A tap on another tab selects it and
 * tells the select listener; a tap on the selected tab tells the reselect listener.
 */
public class BottomBar extends LinearLayout {
    private final List<TextView> tabs = new ArrayList<>();
    private int currentPosition = 0;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The attribute is found by its name, so the app's namespace prefix does not matter.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("bb_tabXmlResource".equals(attrs.getAttributeName(i))) {
                    addTabs(attrs.getAttributeResourceValue(i, 0));
                }
            }
        }
        updateTabs();
    }

    private void addTabs(int xmlRes) {
        if (xmlRes == 0) {
            return;
        }
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    addTab(parser);
                }
                event = parser.next();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the tabs of resource " + xmlRes, e);
        } finally {
            parser.close();
        }
    }

    private void addTab(XmlResourceParser parser) {
        final int position = tabs.size();
        TextView tab = new TextView(getContext());
        // The tab's attributes have no namespace; they are found by name.
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            int res = parser.getAttributeResourceValue(i, 0);
            if ("id".equals(name)) {
                tab.setId(res != 0 ? res : View.NO_ID);
            } else if ("title".equals(name)) {
                tab.setText(res != 0 ? getResources().getString(res) : parser.getAttributeValue(i));
            } else if ("icon".equals(name) && res != 0) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
            }
        }
        tab.setGravity(Gravity.CENTER);
        tab.setClickable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(position);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tabs.add(tab);
    }

    private void selectTab(int position) {
        if (position == currentPosition) {
            if (onTabReselectListener != null) {
                onTabReselectListener.onTabReSelected(tabs.get(position).getId());
            }
            return;
        }
        currentPosition = position;
        updateTabs();
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabs.get(position).getId());
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == currentPosition);
            tabs.get(i).setAlpha(i == currentPosition ? 1f : 0.6f);
        }
    }

    /**
     * Selects the tab at this position; a select listener already set is told, like a tap.
     */
    public void setDefaultTabPosition(int defaultTabPosition) {
        if (defaultTabPosition != currentPosition) {
            selectTab(defaultTabPosition);
        }
    }

    /**
     * Setting the listener also tells it the tab selected now.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && !tabs.isEmpty()) {
            listener.onTabSelected(tabs.get(currentPosition).getId());
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }
}
