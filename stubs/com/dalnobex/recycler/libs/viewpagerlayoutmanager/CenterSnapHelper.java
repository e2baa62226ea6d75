// Stand-in for the centre snap helper of the view-pager layout managers bundled with the list library, which no
// registry serves: a fling moves the list on by one item, and a list left between two items settles on the
// nearer one (with the carousel's CenterScrollListener).
package com.dalnobex.recycler.libs.viewpagerlayoutmanager;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnobex.recycler.libs.carousellayoutmanager.CenterScrollListener;

public class CenterSnapHelper extends RecyclerView.OnFlingListener {
    private RecyclerView recyclerView;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnFlingListener(this);
        recyclerView.addOnScrollListener(new CenterScrollListener());
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        if (!(recyclerView.getLayoutManager() instanceof ViewPagerLayoutManager)) {
            return false;
        }
        ViewPagerLayoutManager m = (ViewPagerLayoutManager) recyclerView.getLayoutManager();
        boolean forward = (m.canScrollHorizontally() ? velocityX : velocityY) > 0 != m.reverse;
        recyclerView.smoothScrollToPosition(forward ? (int) Math.floor(m.pos) + 1 : (int) Math.ceil(m.pos) - 1);
        return true;
    }
}
