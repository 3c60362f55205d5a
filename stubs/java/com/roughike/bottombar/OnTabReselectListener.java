// Stand-in for the BottomBar library (not served by any registry): the listener told when the selected tab is tapped again.
package com.roughike.bottombar;

import androidx.annotation.IdRes;

public interface OnTabReselectListener {
    void onTabReSelected(@IdRes int tabId);
}
