package com.eldevex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
