// Stand-in for the carousel's centring scroll listener bundled with the list library, which no registry serves:
// when a scroll ends between two items, the list settles with the nearer one in the centre.
package com.dalnobex.recycler.libs.carousellayoutmanager;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnobex.recycler.libs.viewpagerlayoutmanager.ViewPagerLayoutManager;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() instanceof ViewPagerLayoutManager) {
            recyclerView.smoothScrollToPosition(((ViewPagerLayoutManager) recyclerView.getLayoutManager()).getCurrentPosition());
        }
    }
}
