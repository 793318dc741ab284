/*
 * Helpers for URL-encoding form values in Constants.ENCODING and for showing a titled alert with a
 * single OK button.
 */
package com.zalmevia.acountmanagertest.app.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Utility {

    public static String encodeString(String value)
    {
        try
        {
            return URLEncoder.encode(value, Constants.ENCODING);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public static void showMessageAlertDialog(Context context, String message, String title, DialogInterface.OnClickListener listener)
    {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }
}
