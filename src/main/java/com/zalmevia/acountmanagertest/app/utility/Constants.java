/*
 * Holds app-wide settings: the network timeout, logging switches tied to debug builds, the log
 * tag, the cache directory path and the text encoding.
 */
package com.zalmevia.acountmanagertest.app.utility;

import android.os.Environment;

import com.zalmevia.acountmanagertest.app.BuildConfig;

import java.io.File;

public class Constants {

    /**
     * 2 * 60 * 1000 = 120000 ms, which is two minutes.
     */
    public static final int CONN_TIMEOUT = 2 * 60 * 1000; //milliseconds

    public static final boolean LOGGING = BuildConfig.DEBUG;

    public static final boolean STRICT_MODE = LOGGING && false;

    public static final String LOG_TAG = "authenticator test";



    private static final String EXTERNAL_FOLDER_ROOT = "data/dating";

    private static final String CACHE_FOLDER =".cache";

    /**
     * Built once when the class loads: the external storage root followed by data/dating/.cache,
     * joined with the platform separator.
     */
    public static final String CACHE_FULL_PATH = Environment.getExternalStorageDirectory() + File.separator + EXTERNAL_FOLDER_ROOT + File.separator + CACHE_FOLDER;

    public static final String ENCODING = "UTF-8";

}
