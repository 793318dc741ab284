/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.zalmevia.acountmanagertest.app;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
