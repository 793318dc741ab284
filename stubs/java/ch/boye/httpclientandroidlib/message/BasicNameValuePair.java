/*
 * Stand-in for httpclientandroidlib's BasicNameValuePair (Apache HttpClient repackaged
 * for Android), which no registry here serves: httpcore's BasicNameValuePair does the work.
 */
package ch.boye.httpclientandroidlib.message;

import ch.boye.httpclientandroidlib.NameValuePair;

/**
 * Unlike the library's class, this one is also an httpcore BasicNameValuePair.
 */
public class BasicNameValuePair extends org.apache.http.message.BasicNameValuePair implements NameValuePair {

    public BasicNameValuePair(String name, String value) {
        super(name, value);
    }
}
