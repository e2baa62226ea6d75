package com.dalnobex.recycler.adapter;

import android.widget.SectionIndexer;

import anywheresoftware.b4a.BA;

import com.dalnobex.recycler.core.RecyclerLayout;
import com.dalnobex.recycler.enums.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the index-bar recycler. Its sections are the runs of equal section names that the
 * getSectionName event gives for the rows in order; the index bar shows them and scrolls to their
 * first rows.
 */
@BA.Hide
public class FaststIndicatorAdapter extends FastscrollAdapter implements SectionIndexer {
    private final List<String> sections = new ArrayList<>();
    private final List<Integer> starts = new ArrayList<>();

    public FaststIndicatorAdapter(RecyclerLayout recyclerLayout, BA ba, String eventName, int count, boolean clickable, enums.LayoutType layoutType) {
        super(recyclerLayout, ba, eventName, count, clickable, layoutType);
    }

    /**
     * Asks the section names of all rows again, so it follows the count of the last notify.
     */
    @Override
    public Object[] getSections() {
        sections.clear();
        starts.clear();
        for (int i = 0; i < getItemCount(); i++) {
            String name = getSectionName(i);
            if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(name)) {
                sections.add(name);
                starts.add(i);
            }
        }
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (starts.isEmpty()) {
            getSections();
        }
        if (starts.isEmpty()) {
            return 0;
        }
        return starts.get(Math.max(0, Math.min(sectionIndex, starts.size() - 1)));
    }

    @Override
    public int getSectionForPosition(int position) {
        if (starts.isEmpty()) {
            getSections();
        }
        int section = 0;
        while (section + 1 < starts.size() && starts.get(section + 1) <= position) {
            section++;
        }
        return section;
    }
}
