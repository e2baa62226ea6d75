package com.dalnobex.recycler.enums;

/**
 * The two choices a list is built with: how its rows are made and which recycler view shows them.
 */
public class enums {

    /**
     * B4A: the B4A code fills a panel for each row. XML: the B4A code names a layout resource that
     * is inflated for each row.
     */
    public enum LayoutType {
        B4A, XML
    }

    public enum RecyclerType {
        NormalRecycler, FASTSCROLL, INDEXRECYCLER, DiscreteScrollView, AoutoPlay, TreeView, GraphView
    }
}
