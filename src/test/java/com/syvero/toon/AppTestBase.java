/*
 * Gives app tests a BackendServer on port 18089 that serves a per-test copy of stubs/backend/data,
 * so write can change JSON files without touching the originals. launch starts the activity named
 * by the launcher intent. await and step drive the main looper and clock by hand. find, awaitText
 * and tapOpens locate shown text and read the intent a tap starts. Subclasses call launch
 * themselves, after any write that must be in place before the app starts.
 */
package com.syvero.toon;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the back end's stand-in on a copy of its data and the app from its launcher, on a tall screen. */
@Config(qualifiers = "w360dp-h1000dp")
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    protected File data;
    protected BackendServer server;
    protected ActivityController<? extends Activity> controller;
    protected Activity activity;

    @Before
    public void startBackend() throws Exception {
        // The copy lives in the rule's temporary folder and is removed after each test.
        data = temp.newFolder("data");
        // The source folder is resolved against the working directory; File.listFiles gives null
        // when it is missing, and the loop then throws NullPointerException.
        for (File f : new File("stubs/backend/data").listFiles()) {
            Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        }
        server = new BackendServer(18089, data);
        server.start();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Overwrites the named file in the copy; ContactsPageTest relies on later requests seeing the
     * new content.
     */
    protected void write(String file, String json) throws Exception {
        Files.write(new File(data, file).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    protected void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class is loaded by the name in the launcher intent, and setup takes it
        // through to resumed and visible; the raw cast is why unchecked warnings are suppressed.
        controller = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        activity = controller.get();
    }

    /**
     * Polls up to 300 times, stepping and sleeping 10 ms each round, then steps once more; it
     * never fails on its own, so the caller's assertion reports a timeout.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            step();
            Thread.sleep(10);
        }
        step();
    }

    /** Runs what is due, then lets 10 ms pass, so that animations that repost themselves end. */
    protected static void step() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 1000 tasks run per step, so a task that reposts itself with no delay cannot
        // stall the test.
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
    }

    /** The shown TextView whose text starts with the given text, or null. */
    protected TextView find(String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        // A view counts only if its own flag is VISIBLE, and a hidden group hides its whole
        // subtree; the search is depth first and returns the first match in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching is by prefix, so 通讯录 also finds a view reading 通讯录(3).
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches again after waiting, because await gives up without failing.
     */
    protected TextView awaitText(String text) throws InterruptedException {
        await(() -> find(text) != null);
        TextView view = find(text);
        assertNotNull("no view shows " + text, view);
        return view;
    }

    /** Taps the view and returns the address it opened. */
    protected String tapOpens(View view) {
        view.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        // An ACTION_VIEW intent yields its data address, and any other intent its toString, so a
        // comparison with an address fails and shows the intent.
        return Intent.ACTION_VIEW.equals(opened.getAction()) ? opened.getDataString() : opened.toString();
    }
}
