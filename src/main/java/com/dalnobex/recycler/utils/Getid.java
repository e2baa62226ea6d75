package com.dalnobex.recycler.utils;

import anywheresoftware.b4a.BA;

/**
 * Finds an app resource by name, e.g. the layout whose name a B4A sub returns. It reads the R class
 * of the app's package (BA.packageName), as B4A code does; 0 when there is no such resource.
 */
public class Getid {

    public int getResourceId(String type, String name) {
        try {
            return Class.forName(BA.packageName + ".R$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
