package com.valvonex.androidunityinterface;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
