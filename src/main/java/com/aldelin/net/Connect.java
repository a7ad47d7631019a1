/*
 * Posts the user's credentials to the server as a URL-encoded form and reports the JSON answer to
 * a LoginNotifier. Each login call starts its own thread and does the blocking HTTP exchange
 * there. It then switches back to the Activity's UI thread with runOnUiThread before calling the
 * notifier, so notifier code may touch views. The base address is read from the system property
 * afresh on every post, so it must be set before login runs.
 */
package com.aldelin.net;

import android.app.Activity;
import android.util.Log;

import com.aldelin.apiadapter.huawei.ActivityAdapter;
import com.aldelin.entity.UserInfo;
import com.aldelin.notifier.LoginNotifier;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Talks to the aldelin server, whose base address is the setting aldelin.server. */
public class Connect {
    private static class ConnectHolder {
        static Connect instance = new Connect();
    }
    public static Connect getInstance() {
        return ConnectHolder.instance;
    }

    /** Logs the user in on the server on a background thread; the notifier hears on the UI thread. */
    public void login(final Activity activity, final UserInfo userInfo, final LoginNotifier notifier) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // status starts false, so a network or parse failure, or an answer without a
                // boolean status, counts as a failure.
                boolean status = false;
                String message;
                try {
                    JSONObject answer = new JSONObject(post("/login", "uid=" + encode(userInfo.getUID())
                            + "&userName=" + encode(userInfo.getUserName()) + "&token=" + encode(userInfo.getToken())));
                    status = answer.optBoolean("status");
                    // optString gives an empty message when the answer has none; for example,
                    // {"status":true} yields success with an empty message.
                    message = answer.optString("message");
                } catch (IOException | JSONException e) {
                    // The exception's own text becomes the failure message passed to onFailed.
                    message = e.getMessage();
                }
                Log.d(ActivityAdapter.TAG, "server login status " + status + " " + message);
                // Copies into finals because the UI-thread Runnable can capture only effectively
                // final locals, and status and message are assigned on more than one path.
                final boolean success = status;
                final String failure = message;
                // With no notifier, the login still goes to the server; only the log line records
                // the outcome.
                if (notifier != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (success) {
                                notifier.onSuccess(userInfo);
                            } else {
                                // The trace argument is always empty here; only the message
                                // explains the failure.
                                notifier.onFailed(failure, "");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        // A null field is sent as an empty value rather than the text null; a null token, for
        // example, posts "token=" with nothing after it.
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    private static String post(String path, String form) throws IOException {
        // If aldelin.server is unset, the address becomes "null/login", which new URL rejects with
        // MalformedURLException (an IOException), so login reports a failure.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("aldelin.server") + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The form must be fully written and the stream closed before getInputStream, which
        // completes the request and reads the answer; an HTTP error status makes getInputStream
        // throw an IOException.
        OutputStream out = connection.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        // The \A delimiter makes the whole body a single token, so next() returns the entire
        // answer; an empty body gives an empty string, which JSONObject rejects with
        // JSONException.
        Scanner answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        return answer.hasNext() ? answer.next() : "";
    }
}
