/*
 * Stand-in for httpclientandroidlib's NameValuePair (Apache HttpClient repackaged
 * for Android), which no registry here serves: it is httpcore's NameValuePair.
 */
package ch.boye.httpclientandroidlib;

/**
 * Unlike the library's own interface, this one is also an org.apache.http.NameValuePair.
 */
public interface NameValuePair extends org.apache.http.NameValuePair {
}
