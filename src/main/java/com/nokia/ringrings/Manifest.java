/*
 * Declares this package's custom message permission name as a string constant.
 */
package com.nokia.ringrings;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.nokia.ringrings.permission.C2D_MESSAGE";
    }
}
