package com.dalnobex.recycler.holder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.objects.PanelWrapper;

import com.dalnobex.recycler.libs.rippleeffect.RippleViewCreator;

/**
 * Holds a B4A row wrapped in a ripple: the item view is the ripple, Panel the B4A panel inside it.
 */
public class B4ARippleViewHolder extends RecyclerView.ViewHolder {
    public PanelWrapper Panel = new PanelWrapper();

    public B4ARippleViewHolder(RippleViewCreator ripple) {
        super(ripple);
        Panel.setObject((ViewGroup) ripple.getChildAt(0));
    }
}
