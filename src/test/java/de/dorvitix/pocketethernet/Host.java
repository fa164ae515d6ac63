/*
 * Gives tests the Android side of the app. start resets the app's static state, pairs the tester,
 * builds main's activity and creates the service main asked for. The static helpers deliver
 * broadcasts, clicks and text, then drain the main looper, so the app's handlers have run before
 * the test checks anything. screenshot needs the activity set by start.
 */
package de.dorvitix.pocketethernet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import anywheresoftware.b4a.objects.EditTextWrapper;
import standin.Tester;

/**
 * Plays Android's part for the app under Robolectric: a fresh process, the tester stand-in paired,
 * the activity, the service that the activity starts, and the adapter's state broadcasts.
 */
public class Host {
    public ActivityController<main> activity;
    public bluetooth service;
    public Tester tester;

    /** Starts the app as the launcher would; the adapter is off, as Robolectric's starts. */
    public static Host start() {
        // main and bluetooth keep their state in static fields; clearing them makes this start
        // behave as a new process, with main taking its first-start path.
        main.processBA = null;
        main.processGlobalsRun = false;
        main.isFirst = true;
        main.mostCurrent = null;
        bluetooth.processBA = null;
        bluetooth.mostCurrent = null;
        Host h = new Host();
        // Pairing comes before the activity is built, so the pairing already exists when main's
        // start code runs.
        h.tester = Tester.pair();
        // setup() drives the activity through create, start and resume.
        h.activity = Robolectric.buildActivity(main.class).setup();
        h.createStartedService();
        idle();
        return h;
    }

    /** Creates the service that the app started, as Android would. */
    public void createStartedService() {
        // Takes the oldest start request the app sent; without one, no service is created and
        // service stays null.
        Intent i = shadowOf(app()).getNextStartedService();
        // startCommand(0, 1) passes flags 0 and start id 1.
        if (i != null) service = Robolectric.buildService(bluetooth.class, i).create().startCommand(0, 1).get();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static BluetoothAdapter adapter() {
        return ((BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** The broadcast Android sends when the adapter has changed its state. */
    public static void adapterStateBroadcast(int state, int oldState) {
        // Carries both the new and the previous state, as Android's broadcast does.
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, state).putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, oldState));
        idle();
    }

    public static void idle() {
        // Runs every task queued on the main looper without moving the clock; idleFor also
        // advances time, so delayed tasks fall due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the view and lets the app handle it. */
    public static void tap(View v) {
        v.performClick();
        idle();
    }

    /** Types the text into the field and presses Done, as a user would. */
    public static void type(EditTextWrapper et, String text) {
        EditText e = et.getObject();
        e.setText(text);
        // Done goes through the EditText's editor-action path, so any listener the app set for it
        // runs, and idle lets queued work finish.
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    /** Draws the activity's window into target/name.png. */
    public File screenshot(String name) throws Exception {
        View root = activity.get().getWindow().getDecorView();
        int w = app().getResources().getDisplayMetrics().widthPixels, h = app().getResources().getDisplayMetrics().heightPixels;
        // Forces an exact measure and layout at the display size before drawing, so the bitmap
        // covers the whole screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The path is relative to the working directory; FileOutputStream throws if target does
        // not exist.
        File f = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
