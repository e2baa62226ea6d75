package me.garrevo.cheshmakplussdk.advertise;

/**
 * The width and height a web ad view takes once its content has loaded (pixels, or a
 * LayoutParams constant).
 */
interface AdSizeProvider {
    int[] getSize();
}
