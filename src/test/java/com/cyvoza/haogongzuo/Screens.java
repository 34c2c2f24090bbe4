package com.cyvoza.haogongzuo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.wj.SharePrifaceUtil.shareprifaceUtil;
import com.example.wj.ThreadTool.MThreadTool;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import webservice.WebService;

/** Test helper: starts the web service's stand-in, waits for the app's requests, makes a logged-in user. */
public abstract class Screens {

    protected WebService ws;

    /** Requests handed to MThreadTool.allTaskExecutor so far, and those of them that have not run to their end. */
    private static final AtomicLong handed = new AtomicLong();
    private static final AtomicInteger unfinished = new AtomicInteger();

    /**
     * The app's cached request pool, counting each request from the moment it is handed over: an idle
     * pool thread that is slow to wake holds a request that the pool itself shows nowhere.
     */
    static {
        MThreadTool.allTaskExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>()) {
            @Override
            public void execute(Runnable request) {
                handed.incrementAndGet();
                unfinished.incrementAndGet();
                super.execute(request);
            }

            @Override
            protected void afterExecute(Runnable request, Throwable thrown) {
                unfinished.decrementAndGet();
            }
        };
    }

    /** Starts the stand-in, and starts logged out: the app's preferences outlive a test (shareprifaceUtil keeps the first one). */
    @Before
    public void startService() throws IOException {
        ws = WebService.start();
        logOut();
    }

    protected static void logOut() {
        shareprifaceUtil prefs = shareprifaceUtil.getSharePrifaceUtil(RuntimeEnvironment.getApplication());
        prefs.setCache("user_id", 0L);
        prefs.setCache("user_name", "");
    }

    /** Starts the app's launcher, MainActivity, and waits for its first replies. */
    protected static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Opens the screen that the activity started last, with the intent it built, and waits for its replies. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T to = Robolectric.buildActivity(screen, new Intent(intent)).setup().get();
        settle();
        return to;
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps row `position` of the list, as a finger on it would, and waits for its replies. */
    protected static void tapRow(Activity a, int list, int position) {
        ListView l = a.findViewById(list);
        l.performItemClick(l.getAdapter().getView(position, null, l), position, 0);
        settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the requests on MThreadTool.allTaskExecutor are answered and their replies handled. */
    public static void settle() {
        long end = System.currentTimeMillis() + 15000;
        boolean quiet;
        do {
            // quiet: nothing was unfinished before this round's replies were handled, and they sent nothing new
            long sent = handed.get();
            boolean idleBefore = unfinished.get() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            pause(30);
            quiet = idleBefore && unfinished.get() == 0 && handed.get() == sent;
        } while (!quiet && System.currentTimeMillis() < end);
    }

    /** Settles, then lets the main looper's clock run on (for replies that DelayedRunnable delivers late). */
    public static void settle(long millis) {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Stores an account with a name in the stand-in and logs it in on the device, as logging in does. */
    protected String loggedIn(String phone, String name) {
        JsonObject user = new JsonObject();
        String id = ws.newId();
        user.addProperty("AutoId", id);
        user.addProperty("gr_username", phone);
        user.addProperty("gr_password", "abc123");
        user.addProperty("gr_name", name);
        user.addProperty("gr_rank", "1");
        user.addProperty("gr_zp", "");
        ws.table("users").add(user);
        shareprifaceUtil prefs = shareprifaceUtil.getSharePrifaceUtil(RuntimeEnvironment.getApplication());
        prefs.setCache("user_id", Long.valueOf(id));
        prefs.setCache("user_name", name);
        prefs.setCache("gr_rank", "1");
        prefs.setCache("gr_zp", "");
        return id;
    }
}
