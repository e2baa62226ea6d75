/*
 * Drives a RecyclerView of swipe-menu rows through B4A events. The onCreateViewHolder sub returns
 * a SwipeMenuLayout, which is wrapped in a B4ASwipeHolder. On each bind, the holder's content and
 * create panels are passed to the onBindViewHolder sub as a SwipeLayout; the content panel then
 * takes the create panel's height, and click listeners are set on both panels' views. The row
 * count is fixed by the owner, and view types come from a getItemViewType sub.
 */
package com.dalnobex.recycler.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;

import com.dalnobex.recycler.core.RecyclerLayout;
import com.dalnobex.recycler.core.SwipeLayout;
import com.dalnobex.recycler.enums.enums;
import com.dalnobex.recycler.holder.B4ASwipeHolder;
import com.dalnobex.recycler.libs.swipedeletview.SwipeMenuLayout;
import com.dalnobex.recycler.utils.EventsClass;

@BA.ActivityObject
@BA.Hide

public class SwipeAdapter extends RecyclerView.Adapter<B4ASwipeHolder> {
    protected BA ba;
    private String Eventname;
    private int Count;
    private boolean Clickable;
    private RecyclerLayout LV;
    private enums.LayoutType layoutType;


    public SwipeAdapter(RecyclerLayout lv, BA ba, String Eventname, int Count, boolean clickable, enums.LayoutType layoutType) {
        this.Count = Count;
        this.ba = ba;
        // Event names are this lowercased prefix plus EventsClass suffixes.
        this.Eventname = Eventname.toLowerCase(BA.cul);
        this.Clickable = clickable;
        this.LV = lv;
        this.layoutType = layoutType;


    }

    @NonNull
    @Override
    public B4ASwipeHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {

        // The sub must return a SwipeMenuLayout; any other object makes this cast throw
        // ClassCastException.
        SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) ba.raiseEvent(this, Eventname + EventsClass.onCreateViewHolder, null, viewType);

        return new B4ASwipeHolder(swipeMenuLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull B4ASwipeHolder holder, int position) {
        // A fresh SwipeLayout is made for each bind, pointing at the holder's two panels.
        SwipeLayout   swipeLayout =new SwipeLayout();
        swipeLayout.setContentPanel(holder.ContentPanel);
        swipeLayout.setCreatePanel(holder.CreatePanel);
        ba.raiseEvent(this, Eventname + EventsClass.onBindViewHolder, swipeLayout, holder.getAdapterPosition(), getItemViewType(holder.getAdapterPosition()));

        // Runs after the bind event, so any height the sub gives the create panel is copied to the
        // content panel.
        holder.ContentPanel.setHeight(holder.CreatePanel.getHeight());

        // The two panels are wired separately, so a failure on one still leaves the other with its
        // listeners.
        try {
            onclickelement(holder.ContentPanel, holder, EventsClass.OnContentClick);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            onclickelement(holder.CreatePanel, holder, EventsClass.OnItemClick);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * clicevent is the event suffix: OnContentClick for the content panel and OnItemClick for the
     * create panel. The position is the holder's at the time of the click.
     */
    private void onclickelement(final PanelWrapper panelWrapper, final B4ASwipeHolder holder,final  String clicevent) {
        BA.IterableList vIterable = panelWrapper.GetAllViewsRecursive();
        for (int i = 0; i < vIterable.getSize(); i++) {
            ((View) vIterable.Get(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ba.raiseEvent(v, Eventname + clicevent, v.getTag(), v,  holder.getAdapterPosition());


                }
            });
        }

    }
    public void setUpdateCount(int count) {
        this.Count = count;

    }

    @Override
    public int getItemViewType(int position) {
        int ViewType;
        try {
            // A null or non-Integer result makes the unboxing throw, and the base value 0 is used.
            ViewType = (int) ba.raiseEvent(this, Eventname + EventsClass.getItemViewType, position);
        } catch (Exception e) {
            ViewType = super.getItemViewType(position);
        }
        return ViewType;
    }


    @Override
    public int getItemCount() {
        return Count;
    }
}
