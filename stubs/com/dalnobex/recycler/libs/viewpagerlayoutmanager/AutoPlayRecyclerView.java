// Stand-in for the auto-play list of the view-pager layout managers bundled with the list library, which no
// registry serves: while started, it moves on to the next item (direction 2, RIGHT) or back to the previous
// one (direction 1, LEFT) every time interval, going round at the ends.
package com.dalnobex.recycler.libs.viewpagerlayoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import com.dalnobex.recycler.views.CustomScrollBarRecyclerView;

public class AutoPlayRecyclerView extends CustomScrollBarRecyclerView {
    private int direction = 2;
    private int timeInterval = 2000;
    private boolean running;
    private final Runnable play = new Runnable() {
        @Override
        public void run() {
            int n = getAdapter() == null ? 0 : getAdapter().getItemCount();
            if (getLayoutManager() instanceof ViewPagerLayoutManager && n > 0) {
                int current = ((ViewPagerLayoutManager) getLayoutManager()).getCurrentPosition();
                smoothScrollToPosition(Math.floorMod(current + (direction == 1 ? -1 : 1), n));
            }
            postDelayed(this, timeInterval);
        }
    };

    public AutoPlayRecyclerView(Context context) {
        super(context);
    }

    public AutoPlayRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        if (!running) {
            running = true;
            postDelayed(play, timeInterval);
        }
    }

    public void pause() {
        running = false;
        removeCallbacks(play);
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }
}
