package com.renlalia.lawyerassistant;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
