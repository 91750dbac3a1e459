package com.quavilia.freeviewer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
