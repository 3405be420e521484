package com.draleza.mbzj.enxmandroid;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
