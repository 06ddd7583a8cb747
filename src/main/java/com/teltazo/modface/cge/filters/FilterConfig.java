package com.teltazo.modface.cge.filters;

/**
 * Switches shared by the image filters.
 */
public class FilterConfig {
    /** When set, a photo loaded from a path is drawn on a 3:4 portrait canvas. */
    public static boolean forcePortraitCanvas = false;
}
