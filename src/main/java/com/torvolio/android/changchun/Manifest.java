package com.torvolio.android.changchun;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Permission name scoped to this app's package for JPush messages.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.torvolio.android.changchun.permission.JPUSH_MESSAGE";
    }
}
