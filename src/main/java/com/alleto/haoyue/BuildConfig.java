package com.alleto.haoyue;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
