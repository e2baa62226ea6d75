/*
 * Holds the fixed suffixes that are joined to the event prefix to name the B4A subs the library
 * raises or calls. Every value starts with an underscore, which separates the prefix from the
 * event name that follows it.
 */
package com.dalnobex.recycler.utils;

/**
 * Event suffixes. Each event name is the lower-cased event prefix plus one of these, so they are
 * lower-case too: B4A finds an event sub by its lower-case name.
 */
public class EventsClass {
    /**
     * The field names keep mixed case for Java callers, and only the string values take part in
     * the lookup. Renaming a field is therefore harmless, but changing a value changes the sub
     * that the B4A code must declare.
     */
    public static final String onCurrentItemChanged = "_oncurrentitemchanged";
    public static final String onPageScrolled = "_onpagescrolled";
    public static final String onGraphItemClick = "_ongraphitemclick";
    public static final String onPickerselectedView = "_onpickerselectedview";
    public static final String onCardSwiped = "_oncardswiped";
    public static final String onCardSwiping = "_oncardswiping";
    public static final String onParallaxItemClick = "_onparallaxitemclick";
    public static final String onRefresh = "_onrefresh";
    /**
     * For example, with the prefix "MyList" the sub name is "mylist" + "_onitemclick", which gives
     * mylist_onitemclick. That matches a sub declared as MyList_OnItemClick.
     */
    public static final String OnItemClick = "_onitemclick";
    public static final String OnItemLongClick = "_onitemlongclick";
    public static final String OnContentClick = "_oncontentclick";
    public static final String getItemCount = "_getitemcount";
    public static final String getNumberOfSections = "_getnumberofsections";
    public static final String getNumberOfItemsInSection = "_getnumberofitemsinsection";
    public static final String doesSectionHaveHeader = "_doessectionhaveheader";
    public static final String doesSectionHaveFooter = "_doessectionhavefooter";
    public static final String onMoved = "_onmoved";
    public static final String onSwiped = "_onswiped";
    public static final String onRecyclerScroll = "_onrecyclerscroll";
    public static final String getSpanSize = "_getspansize";
    public static final String onCreateViewHolder = "_oncreateviewholder";
    public static final String onBindViewHolder = "_onbindviewholder";
    public static final String getItemViewType = "_getitemviewtype";
    public static final String getSectionName = "_getsectionname";
    public static final String getViewTypeHeight = "_getviewtypeheight";
    // rows of the sticky-header sections (items are made by onCreateViewHolder)
    public static final String onCreateSectionHeader = "_oncreatesectionheader";
    public static final String onBindSectionHeader = "_onbindsectionheader";
    public static final String onCreateSectionFooter = "_oncreatesectionfooter";
    public static final String onBindSectionFooter = "_onbindsectionfooter";
    /**
     * Section items have only a bind suffix here, while headers and footers each have both a
     * create suffix and a bind suffix.
     */
    public static final String onBindSectionItem = "_onbindsectionitem";
}
