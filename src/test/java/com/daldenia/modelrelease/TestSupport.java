package com.daldenia.modelrelease;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldenia.modelrelease.dummy.DummyContentModelRelease;
import com.daldenia.modelrelease.dummy.DummyContentPhotoRelease;
import com.daldenia.modelrelease.dummy.DummyContentPropertyRelease;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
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
        // Each test has new storage folders: the file provider must not keep the last test's.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        newProcess();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        if (modelRows == null) {
            modelRows = new ArrayList<>(DummyContentModelRelease.ITEMS);
            photoRows = new ArrayList<>(DummyContentPhotoRelease.ITEMS);
            propertyRows = new ArrayList<>(DummyContentPropertyRelease.ITEMS);
        }
        return activity;
    }

    private static List<DummyContentModelRelease.DummyItem> modelRows;
    private static List<DummyContentPhotoRelease.DummyItem> photoRows;
    private static List<DummyContentPropertyRelease.DummyItem> propertyRows;

    /**
     * The app keeps its state in statics, which a new process starts afresh: the tests of one class
     * share a process, so each starts from the step lists and records that the first one found.
     */
    private static void newProcess() {
        if (modelRows != null) {
            DummyContentModelRelease.ITEMS.clear();
            DummyContentModelRelease.ITEMS.addAll(modelRows);
            DummyContentPhotoRelease.ITEMS.clear();
            DummyContentPhotoRelease.ITEMS.addAll(photoRows);
            DummyContentPropertyRelease.ITEMS.clear();
            DummyContentPropertyRelease.ITEMS.addAll(propertyRows);
        }
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass = new CommonModelReleaseClass();
        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients = new ContactsClass();
        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty = new CommonModelReleaseClass();
        PropertyInformationActivityFragment.property_info_done = false;
        ModelReleaseDocumentActivityFragment.PDF_Name = null;
        TakePhoto2ActivityFragment.mModelsPhotoPath = TakePhoto2ActivityFragment.mSecondPhotoPath = null;
        PropertyReleaseDocumentActivityFragment.PDF_Name = null;
        MainActivity.parentSignatureNeeded = false;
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
        clickRow(main, listId, label);
        return startNext(main);
    }

    static void clickRow(Activity main, int listId, String label) {
        idle();
        RecyclerView list = (RecyclerView) main.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.textViewListText);
            if (text.getText().toString().equals(label)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Sets up the activity that the given one started last, or returns null when it started none. */
    static Activity startNext(Activity activity) {
        idle();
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

    /** Fills the model's info with a name and an adult's birth date and accepts it. */
    static void acceptModel(Activity main, String name) {
        Activity contact = tapRow(main, R.id.itemmodel_release_list, "Model's Info");
        type(contact, R.id.editTextLegalName, name);
        type(contact, R.id.editTextEmail, "model@example.com");
        pickDate(contact, R.id.buttonSelectDate, 1990, 5, 1);
        click(contact, R.id.buttonAccept);
    }

    /** Plays the camera: registers it, and answers a capture by writing a picture to its output. */
    static void registerCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "host.camera";
        camera.activityInfo.name = "host.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    static void answerCapture(Activity activity) throws IOException {
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Model_Release_X"),
                output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
    }

    /** Draws a stroke on the signature pad and saves it. */
    static void sign(Activity signature, String name) {
        type(signature, R.id.editTextSignatureName, name);
        View pad = signature.findViewById(R.id.signatureView);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 80, 0));
        click(signature, R.id.buttonSignatureSave);
    }

    /** A provider of the host's that only answers queries. */
    abstract static class QueryProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The gallery's media provider: every picture it is asked for is the file at {@link #path}. */
    public static class GalleryProvider extends QueryProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
    }

    /** Registers the gallery with one picture at the given path and returns the picture's address. */
    static Uri registerGalleryPicture(String path) {
        GalleryProvider.path = path;
        Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
        return Uri.parse("content://media/external/images/media/3");
    }

    /**
     * Takes the model release up to its PDF: model's info, ID photo, the model's and the
     * photographer's signatures, and the photographer's name and email.
     */
    static void modelReleaseReady(Activity main) throws IOException {
        registerCamera();
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("photographer_name", "Pat Lens")
                .putString("photographer_email", "pat@example.com").apply();
        acceptModel(main, "Jane Doe");
        Activity photo = tapRow(main, R.id.itemmodel_release_list, "Take Photo of ID");
        click(photo, R.id.imageButtonPhotoID);
        answerCapture(photo);
        sign(tapRow(main, R.id.itemmodel_release_list, "Model Signature"), "");
        signAsPhotographer();
    }

    /** The photographer signs, as from Settings. */
    static void signAsPhotographer() {
        sign(Robolectric.buildActivity(SignatureDetailActivity.class,
                new Intent().putExtra("person_type", "photographer")).setup().get(), "");
    }

    /** Taps a row whose step is refused and returns the message that says why. */
    static String refusal(Activity main, int listId, String row) {
        assertNull(tapRow(main, listId, row));
        return ShadowToast.getTextOfLatestToast();
    }

    /** The PDF that a document made: named after the person, in the release folder, a PDF file. */
    static File assertPdf(String name, String person) throws IOException {
        File pdf = new File(MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH, name);
        assertTrue(pdf.getName().startsWith(person + "_"));
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF"));
        return pdf;
    }
}
