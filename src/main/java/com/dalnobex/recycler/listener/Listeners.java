package com.dalnobex.recycler.listener;

import android.view.View;

public class Listeners {

    /**
     * Takes over the row clicks of an adapter: the fan layout decides itself what a click does.
     */
    public interface OnItemClickListener {
        void onItemClicked(int position, View view);
    }
}
