// Stand-in for the BottomBar library (not served by any registry): the listener told which tab became selected.
package com.roughike.bottombar;

import androidx.annotation.IdRes;

public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}
