/*
 * A small stand-in for the xUtils 3 library (org.xutils), which no package registry here serves.
 * Written for this app's calls only.
 */
package org.xutils;

import android.app.Application;

/**
 * Entry point: x.Ext.init(app) at start-up, x.image() for loading images into views.
 */
public final class x {

    /** Kept from init(); nothing else in this stand-in needs it. */
    private static Application app;
    private static ImageManager imageManager;

    private x() {
    }

    public static synchronized ImageManager image() {
        if (imageManager == null) {
            imageManager = new ImageManager();
        }
        return imageManager;
    }

    public static class Ext {

        private Ext() {
        }

        public static void init(Application app) {
            x.app = app;
        }
    }
}
