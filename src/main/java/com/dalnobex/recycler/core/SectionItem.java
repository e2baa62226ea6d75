/*
 * Holds a section's index, header, footer and item list. Every accessor reads and writes these on
 * a second SectionItem that initialize creates, not on this object's own fields.
 */
package com.dalnobex.recycler.core;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

@BA.ShortName("SectionItem")
@SuppressWarnings("UnusedDeclaration")
public class SectionItem {

    /**
     * This field is null until initialize runs, so calling any getter or setter first throws
     * NullPointerException.
     */
    private SectionItem section;

    private int index;
    private String header;
    private String footer;
    private List items;

    /**
     * Calling initialize again swaps in a fresh inner object and drops every value set before.
     */
    public void initialize() {
        section = new SectionItem();
    }

    public int getIndex() {
        return section.index;
    }

    public void setIndex(int index) {
        section.index = index;
    }

    public String getHeader() {
        return section.header;
    }

    public void setHeader(String header) {
        section.header = header;
    }

    public String getFooter() {
        return section.footer;
    }

    public void setFooter(String footer) {
        section.footer = footer;
    }

    public List getItems() {
        return section.items;
    }

    public void setItems(List items) {
        section.items = items;
    }
}
