package com.dalnobex.recycler.views;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;

/**
 * The panel of one B4A row: a PanelWrapper around the BALayout that the adapters create.
 */
@BA.Hide
public class PersianPanelWrapper extends PanelWrapper {
}
