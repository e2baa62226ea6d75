// Stand-in for VungleException of Vungle's SDK (com.vungle:publisher-sdk-android, version 6), which no registry serves.
package com.vungle.warren.error;

public class VungleException extends Exception {
    public VungleException(String message) {
        super(message);
    }
}
