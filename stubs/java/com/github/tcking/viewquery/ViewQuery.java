// Stand-in for the ViewQuery library (not served by any registry): a small working replacement.
package com.github.tcking.viewquery;

import android.view.View;

/**
 * Finds views under a root view: id(..) picks the view with that id, view() returns it.
 */
public class ViewQuery {
    private final View root;
    private View view;

    public ViewQuery(View root) {
        this.root = root;
        this.view = root;
    }

    public ViewQuery id(int id) {
        view = root.findViewById(id);
        return this;
    }

    public View view() {
        return view;
    }
}
