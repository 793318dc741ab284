/*
 * Sends form-encoded POST requests and hands back the status and body in a Response through one
 * shared instance. The body is written in Constants.ENCODING, and the reply is read only when the
 * status is 200. Failures are logged rather than thrown. In that case code stays 0 and
 * responseData stays null, which callers see as a failed response.
 */
package com.zalmevia.acountmanagertest.app.internet;

import android.util.Log;

import com.zalmevia.acountmanagertest.app.utility.Constants;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Internet {

    /**
     * Created eagerly; Internet has no fields of its own, so one instance serves every caller.
     */
    private static final Internet instance = new Internet();

    public static Internet getInstance()
    {
        return instance;
    }

    public Response httpPost(String url, String body)
    {
        Response response = new Response();
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(Constants.CONN_TIMEOUT);
            connection.setReadTimeout(Constants.CONN_TIMEOUT);
            // Turning on output makes HttpURLConnection send the request as a POST with a body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(body.getBytes(Constants.ENCODING));
            // Reading the status completes the request; code is only assigned after this, so an
            // IOException before that point leaves it at 0.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK)
            {
                // Other statuses leave responseData null; only a 200 body is decoded.
                Reader reader = new InputStreamReader(connection.getInputStream(), Constants.ENCODING);
                StringBuilder data = new StringBuilder();
                char[] buffer = new char[4096];
                // read returns -1 at end of stream, and each chunk of up to 4096 chars is appended
                // as read.
                for (int count; (count = reader.read(buffer)) != -1; )
                {
                    data.append(buffer, 0, count);
                }
                response.responseData = data.toString();
            }
            response.code = code;
        }
        catch (IOException e)
        {
            if (Constants.LOGGING)
                Log.e(Constants.LOG_TAG, "Internet >> httpPost", e);
        }
        finally
        {
            if (connection != null)
            {
                // Runs on success and on failure alike, releasing the connection either way.
                connection.disconnect();
            }
        }
        return response;
    }

    public static class Response
    {
        /**
         * 0 means no HTTP answer came back at all, as when the server is down, so isResponseOk is
         * false.
         */
        public int code;
        public String responseData;

        public boolean isResponseOk()
        {
            return code == HttpURLConnection.HTTP_OK;
        }
    }
}
