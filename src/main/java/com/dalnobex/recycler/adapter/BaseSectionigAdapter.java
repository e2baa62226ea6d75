/*
 * Connects a sticky-header SectioningAdapter to B4A subs. The section count is stored in a field,
 * and every other question the list asks is raised as an event: items per section, header and
 * footer presence, row creation and binding. Each event name is the lowercased prefix plus an
 * EventsClass suffix. Rows are built by Rows.create, and bind events get the row's view back
 * through Rows.view. UpdateCount only replaces the stored number and notifies nothing itself.
 */
package com.dalnobex.recycler.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.BA;

import com.dalnobex.recycler.enums.enums;
import com.dalnobex.recycler.libs.stickyheder.SectioningAdapter;
import com.dalnobex.recycler.utils.EventsClass;

/**
 * Adapter of the sticky-header list. The number of sections is handed in (and again through
 * UpdateCount); the items in a section and whether it has a header and footer are asked through
 * events, each time the sections are read again. A missing sub gives 0 items and no header or
 * footer.
 */
@BA.Hide
public class BaseSectionigAdapter extends SectioningAdapter {
    private final BA ba;
    private final enums.LayoutType layoutType;
    private final String Eventname;
    private int numberOfSections;

    public BaseSectionigAdapter(BA ba, enums.LayoutType layoutType, int numberOfSections, String eventName) {
        this.ba = ba;
        this.layoutType = layoutType;
        this.numberOfSections = numberOfSections;
        // The prefix is lowercased once here; every raised event name below is this string joined
        // to a suffix, so the suffixes must match in the same case.
        this.Eventname = eventName.toLowerCase(BA.cul);
    }

    public void UpdateCount(int numberOfSections) {
        this.numberOfSections = numberOfSections;
    }

    @Override
    public int getNumberOfSections() {
        return numberOfSections;
    }

    @Override
    public int getNumberOfItemsInSection(int section) {
        Object count = ba.raiseEvent(this, Eventname + EventsClass.getNumberOfItemsInSection, section);
        // Any result that is not an Integer counts as 0 items instead of failing the cast, e.g. a
        // returned 5 gives five rows but a Double 5.0 or null gives none.
        return count instanceof Integer ? (Integer) count : 0;
    }

    @Override
    public boolean doesSectionHaveHeader(int section) {
        // Boolean.TRUE.equals turns a null or non-Boolean result into false, so no header is shown
        // rather than an exception thrown.
        return Boolean.TRUE.equals(ba.raiseEvent(this, Eventname + EventsClass.doesSectionHaveHeader, section));
    }

    @Override
    public boolean doesSectionHaveFooter(int section) {
        return Boolean.TRUE.equals(ba.raiseEvent(this, Eventname + EventsClass.doesSectionHaveFooter, section));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Headers and footers both pass view type 0, so the create sub can tell them apart only by
        // the event name it receives.
        return Rows.create(ba, this, Eventname + EventsClass.onCreateSectionHeader, parent, layoutType, 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        // The section adapter's item type is handed on as the view type, letting one create sub
        // build different rows per type.
        return Rows.create(ba, this, Eventname + EventsClass.onCreateViewHolder, parent, layoutType, itemUserType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        return Rows.create(ba, this, Eventname + EventsClass.onCreateSectionFooter, parent, layoutType, 0);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        // The bind sub gets the same panel or inflated view that its create event produced, via
        // Rows.view.
        ba.raiseEvent(this, Eventname + EventsClass.onBindSectionHeader, Rows.view(holder), section);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int itemIndex, int itemUserType) {
        // itemIndex counts within the section, not across the adapter; itemUserType is not passed
        // to the sub.
        ba.raiseEvent(this, Eventname + EventsClass.onBindSectionItem, Rows.view(holder), section, itemIndex);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
        ba.raiseEvent(this, Eventname + EventsClass.onBindSectionFooter, Rows.view(holder), section);
    }
}
