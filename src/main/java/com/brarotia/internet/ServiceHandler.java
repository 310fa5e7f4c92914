/*
 * Fetches a URL with HttpURLConnection's default GET and checks connectivity through the context's
 * ConnectivityManager. makeServiceCall never throws an IOException to its caller. It returns
 * either the body or a text starting with "!Error!", so callers must inspect the returned string.
 * The method argument is not read.
 */
package com.brarotia.internet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceHandler {
    private final Context context;

    public ServiceHandler(Context context) {
        this.context = context;
    }

    /** GETs the URL (method 1, the only one used): the body, or a text holding "!Error!" when the call fails. */
    public String makeServiceCall(String url, int method) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // getResponseCode sends the request. A 4xx or 5xx status gives, for example, "!Error!
            // HTTP 404" without reading the error body.
            if (connection.getResponseCode() >= 400) {
                return "!Error! HTTP " + connection.getResponseCode();
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } catch (IOException e) {
            return "!Error! " + e;
        }
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }
}
