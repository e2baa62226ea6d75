package com.dalnobex.recycler.holder;

import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.objects.PanelWrapper;

/**
 * Holds a row made of a B4A panel; Panel is handed to the B4A code on every bind.
 */
public class B4AViewHolder extends RecyclerView.ViewHolder {
    public PanelWrapper Panel;

    public B4AViewHolder(PanelWrapper panel) {
        super(panel.getObject());
        Panel = panel;
    }
}
