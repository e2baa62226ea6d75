package com.dalnobex.recycler.holder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.PanelWrapper;

import com.dalnobex.recycler.libs.swipedeletview.SwipeMenuLayout;

/**
 * Holds a swipe-menu row. It puts two B4A panels into the (empty) SwipeMenuLayout the B4A code
 * made: CreatePanel, the row's content, and ContentPanel, the menu beside it that a swipe
 * uncovers. The B4A code fills and sizes both on bind.
 */
public class B4ASwipeHolder extends RecyclerView.ViewHolder {
    public PanelWrapper CreatePanel = new PanelWrapper();
    public PanelWrapper ContentPanel = new PanelWrapper();

    public B4ASwipeHolder(SwipeMenuLayout layout) {
        super(layout);
        CreatePanel.setObject(new BALayout(layout.getContext()));
        ContentPanel.setObject(new BALayout(layout.getContext()));
        layout.addView(CreatePanel.getObject(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(ContentPanel.getObject(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
