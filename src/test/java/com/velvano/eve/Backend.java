/*
 * Test helpers shared by the Robolectric suites. They launch the local EveServer process at most
 * once per JVM on port 18080 and drive the main looper until asynchronous API answers land. They
 * also read the server's inbox endpoint, log in the seeded user, and inspect or click RecyclerView
 * rows.
 */
package com.velvano.eve;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvano.eve.adapter.TwoLineAdapter;
import com.velvano.eve.api.EveApi;

import org.json.JSONObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once, as users start it, and waits for background answers. */
public final class Backend {

    /**
     * Static, so it is shared by every test class in the JVM; it is non-null once this JVM has
     * launched the server.
     */
    private static Process server;

    public static synchronized void start() throws Exception {
        // A server already listening on the port, for example one started by hand, is reused
        // instead of a second one being launched.
        if (server != null || answers()) {
            return;
        }
        // Runs the server source file directly with the JDK that runs the tests and writes its
        // combined output to target/eve-server.log.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/EveServer.java", "18080")
                .redirectErrorStream(true).redirectOutput(new File("target/eve-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls every 100 ms up to 300 times, about 30 seconds, then returns whether or not the
        // port has opened.
        for (int i = 0; i < 300 && !answers(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean answers() {
        try (Socket socket = new Socket("127.0.0.1", 18080)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Checks the condition before each pass, so a condition that already holds returns without
        // idling. Otherwise it idles the main looper to deliver posted callbacks and sleeps 20 ms,
        // failing after 15 seconds.
        for (long end = System.currentTimeMillis() + 15000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The last code sent to the mobile, as the phone's inbox shows it; null when none. */
    public static String inbox(String mobile) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18080/inbox?mobile=" + mobile).openConnection();
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole body; its data field holds the code.
            return new JSONObject(scanner.useDelimiter("\\A").next()).getString("data");
        }
    }

    /** Logs the app in as a seeded user. */
    public static void login(Context context) throws Exception {
        // A one-element array lets the anonymous callback set a flag that the waiting lambda
        // reads.
        final boolean[] done = {false};
        new EveApi(context).login("alice", "secret", new EveApi.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                done[0] = true;
            }

            @Override
            public void onFailure(int status, String message) {
                throw new AssertionError(message);
            }
        });
        waitUntil(() -> done[0]);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> items(RecyclerView list) {
        return ((TwoLineAdapter<T>) list.getAdapter()).getItems();
    }

    /** Lays the list out and clicks the row at the position. */
    public static void clickItem(RecyclerView list, int position) {
        // Exact specs of 1080 by 4000 pixels lay the rows out so that a view holder exists for the
        // position; a row outside that area would give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
