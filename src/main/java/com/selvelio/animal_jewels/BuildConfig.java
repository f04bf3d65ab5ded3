package com.selvelio.animal_jewels;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
