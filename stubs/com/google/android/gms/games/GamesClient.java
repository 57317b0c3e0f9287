// Stand-in for Google Play services (stubs/).
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {

    public View viewForPopups;

    public void setViewForPopups(View view) {
        // Only stored here; nothing shows popups.
        viewForPopups = view;
    }
}
