package com.daldenia.modelrelease;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.daldenia.modelrelease.dummy.DummyContentModelRelease;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the device's part for the tests (mounted storage, granted permissions) and drives the app's
 * screens as a person would.
 */
final class TestSupport {
    private TestSupport() {
    }

    static MainActivity startApp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // On a device the public folders lie inside the external storage directory.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> rows(Activity activity, int listId) {
        idle();
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewListText)).getText().toString());
        }
        return texts;
    }

    /** The check icon of a step row, 0 when it has none. */
    static int check(List<? extends DummyContentModelRelease.DummyItem> items, String id) {
        for (DummyContentModelRelease.DummyItem item : items) {
            if (item.id.equals(id)) {
                return item.imageCheckBox;
            }
        }
        throw new AssertionError("no row " + id);
    }

    /** Taps the row with the given label; returns the screen it starts, set up, or null. */
    static Activity tapRow(Activity main, int listId, String label) {
        idle();
        RecyclerView list = (RecyclerView) main.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.textViewListText);
            if (text.getText().toString().equals(label)) {
                list.getChildAt(i).performClick();
                return startNext(main);
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Sets up the activity that the given one started last, or returns null when it started none. */
    static Activity startNext(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity started = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return started;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Opens the date picker with the given button and sets the date; month counts from 1. */
    static void pickDate(Activity activity, int buttonId, int year, int month, int day) {
        click(activity, buttonId);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
