// Stand-in for the sectioning adapter of the sticky-header library that the list library bundles under
// libs.stickyheder (no registry serves it): the base of the library's BaseSectionigAdapter, a
// RecyclerView adapter of sections, each an optional header, its items and an optional footer.
package com.dalnobex.recycler.libs.stickyheder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Rows run section by section: header (if the section has one), items, footer (if it has one).
 * The subclass answers the section questions and creates and binds the three kinds of holder;
 * the answers are read again by each notify method (and on first use), which then tells the
 * RecyclerView exactly which rows changed. A collapsed section shows its header and footer only.
 * Bind methods get the section and item index; a holder's own adapter position is not set for the
 * sticky copy of a header that StickyHeaderLayoutManager binds.
 */
public abstract class SectioningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER = 0;
    private static final int ITEM = 1;
    private static final int FOOTER = 2;

    private int[] start = new int[0];
    private int[] items = new int[0];
    private boolean[] header = new boolean[0];
    private boolean[] footer = new boolean[0];
    private int total;
    private boolean read;
    private final Set<Integer> collapsed = new HashSet<>();

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int section);

    public abstract boolean doesSectionHaveHeader(int section);

    public abstract boolean doesSectionHaveFooter(int section);

    /** A type of the app's own for an item, handed to onCreateItemViewHolder; 0 by default. */
    public int getSectionItemUserType(int section, int itemIndex) {
        return 0;
    }

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int itemIndex, int itemUserType);

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int section);

    /** Reads the sections from the subclass again. */
    private void readSections() {
        int count = getNumberOfSections();
        start = new int[count];
        items = new int[count];
        header = new boolean[count];
        footer = new boolean[count];
        total = 0;
        for (int s = 0; s < count; s++) {
            start[s] = total;
            header[s] = doesSectionHaveHeader(s);
            footer[s] = doesSectionHaveFooter(s);
            items[s] = collapsed.contains(s) ? 0 : getNumberOfItemsInSection(s);
            total += rows(s);
        }
        read = true;
    }

    private int rows(int section) {
        return (header[section] ? 1 : 0) + items[section] + (footer[section] ? 1 : 0);
    }

    private int itemPosition(int section, int itemIndex) {
        return start[section] + (header[section] ? 1 : 0) + itemIndex;
    }

    @Override
    public int getItemCount() {
        if (!read) {
            readSections();
        }
        return total;
    }

    public int getSectionForAdapterPosition(int position) {
        getItemCount();
        int s = start.length - 1;
        while (s > 0 && start[s] > position) {
            s--;
        }
        return s;
    }

    /** The item's index in its section, or -1 for a header or footer row. */
    public int getItemIndexForAdapterPosition(int position) {
        int s = getSectionForAdapterPosition(position);
        int index = position - itemPosition(s, 0);
        return index >= 0 && index < items[s] ? index : -1;
    }

    /** The section's header row, or -1 if it has none. */
    public int getAdapterPositionForSectionHeader(int section) {
        getItemCount();
        return section < start.length && header[section] ? start[section] : -1;
    }

    @Override
    public int getItemViewType(int position) {
        int s = getSectionForAdapterPosition(position);
        int index = getItemIndexForAdapterPosition(position);
        if (index >= 0) {
            return ITEM + 3 * getSectionItemUserType(s, index);
        }
        return header[s] && position == start[s] ? HEADER : FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType % 3) {
            case HEADER:
                return onCreateHeaderViewHolder(parent);
            case FOOTER:
                return onCreateFooterViewHolder(parent);
            default:
                return onCreateItemViewHolder(parent, viewType / 3);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int s = getSectionForAdapterPosition(position);
        int index = getItemIndexForAdapterPosition(position);
        if (index >= 0) {
            onBindItemViewHolder(holder, s, index, getSectionItemUserType(s, index));
        } else if (header[s] && position == start[s]) {
            onBindHeaderViewHolder(holder, s);
        } else {
            onBindFooterViewHolder(holder, s);
        }
    }

    public boolean isSectionCollapsed(int section) {
        return collapsed.contains(section);
    }

    /** Hides or shows the section's items. */
    public void setSectionIsCollapsed(int section, boolean collapse) {
        if (collapse == isSectionCollapsed(section)) {
            return;
        }
        getItemCount();
        int first = itemPosition(section, 0);
        int hidden = items[section];
        if (collapse) {
            collapsed.add(section);
        } else {
            collapsed.remove(section);
        }
        readSections();
        if (collapse) {
            notifyItemRangeRemoved(first, hidden);
        } else {
            notifyItemRangeInserted(first, items[section]);
        }
    }

    public void notifyAllSectionsDataSetChanged() {
        readSections();
        notifyDataSetChanged();
    }

    public void notifySectionDataSetChanged(int section) {
        getItemCount();
        int oldStart = start[section];
        int oldRows = rows(section);
        readSections();
        if (oldRows == rows(section)) {
            notifyItemRangeChanged(oldStart, oldRows);
        } else {
            notifyItemRangeRemoved(oldStart, oldRows);
            notifyItemRangeInserted(start[section], rows(section));
        }
    }

    public void notifySectionInserted(int section) {
        moveCollapsed(section, 1);
        readSections();
        notifyItemRangeInserted(start[section], rows(section));
    }

    public void notifySectionRemoved(int section) {
        getItemCount();
        int oldStart = start[section];
        int oldRows = rows(section);
        collapsed.remove(section);
        moveCollapsed(section + 1, -1);
        readSections();
        notifyItemRangeRemoved(oldStart, oldRows);
    }

    /** Moves the collapsed marks of sections from the given one on by the step. */
    private void moveCollapsed(int from, int step) {
        Set<Integer> moved = new HashSet<>();
        for (int s : collapsed) {
            moved.add(s >= from ? s + step : s);
        }
        collapsed.clear();
        collapsed.addAll(moved);
    }

    public void notifySectionItemChanged(int section, int itemIndex) {
        getItemCount();
        if (!isSectionCollapsed(section)) {
            notifyItemChanged(itemPosition(section, itemIndex));
        }
    }

    public void notifySectionItemInserted(int section, int itemIndex) {
        notifySectionItemRangeInserted(section, itemIndex, 1);
    }

    public void notifySectionItemRangeInserted(int section, int itemIndex, int count) {
        readSections();
        if (!isSectionCollapsed(section)) {
            notifyItemRangeInserted(itemPosition(section, itemIndex), count);
        }
    }

    public void notifySectionItemRemoved(int section, int itemIndex) {
        notifySectionItemRangeRemoved(section, itemIndex, 1);
    }

    public void notifySectionItemRangeRemoved(int section, int itemIndex, int count) {
        getItemCount();
        int first = itemPosition(section, itemIndex);
        readSections();
        if (!isSectionCollapsed(section)) {
            notifyItemRangeRemoved(first, count);
        }
    }

    public void notifySectionFooterChanged(int section) {
        getItemCount();
        if (footer[section]) {
            notifyItemChanged(start[section] + rows(section) - 1);
        }
    }

    public void notifySectionFooterInserted(int section) {
        readSections();
        notifyItemInserted(start[section] + rows(section) - 1);
    }

    public void notifySectionFooterRemoved(int section) {
        getItemCount();
        int footerRow = start[section] + rows(section) - 1;
        readSections();
        notifyItemRemoved(footerRow);
    }
}
