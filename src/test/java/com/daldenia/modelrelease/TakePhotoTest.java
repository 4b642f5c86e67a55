/*
 * Covers the ID photo step of the model release, which keeps its photo paths in static fields of
 * the photo fragment. registerCamera and answerCapture play the camera by writing a JPEG to the
 * output URI the app asked for, and the gallery is a content provider that maps a URI to a file
 * path. The tests show that the step waits for the model's info and that camera, gallery and
 * second photo each set their own path. They also show that Clear removes the camera's files but
 * keeps a picked one, that starting a new ID photo voids the model's signature, and that the
 * second photo waits for camera permission.
 */
package com.daldenia.modelrelease;

import static com.daldenia.modelrelease.TestSupport.acceptModel;
import static com.daldenia.modelrelease.TestSupport.answerCapture;
import static com.daldenia.modelrelease.TestSupport.check;
import static com.daldenia.modelrelease.TestSupport.click;
import static com.daldenia.modelrelease.TestSupport.registerCamera;
import static com.daldenia.modelrelease.TestSupport.registerGalleryPicture;
import static com.daldenia.modelrelease.TestSupport.sign;
import static com.daldenia.modelrelease.TestSupport.startApp;
import static com.daldenia.modelrelease.TestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.daldenia.modelrelease.dummy.DummyContentModelRelease;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The photo of the model's ID from the camera or the gallery, the second photo, Clear, and the
 * rule that a new ID photo voids the signatures.
 */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoTest {
    /**
     * This is the drawable id a step row carries once done; a row without an icon reports 0.
     */
    private static final int CHECKED = R.drawable.ic_action_checkbox_checked;

    /**
     * Reads the shared record on each call, since startApp replaces it with a new object for every
     * test.
     */
    private CommonModelReleaseClass model() {
        return SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass;
    }

    @Test
    public void cameraGallerySecondPhotoAndClear() throws Exception {
        MainActivity main = startApp();
        registerCamera();
        // Without the model's info, the photo screen is not started, so tapRow returns null and a
        // toast gives the reason.
        assertNull(tapRow(main, R.id.itemmodel_release_list, "Take Photo of ID"));
        assertEquals("Please fill out the model's info.", ShadowToast.getTextOfLatestToast());

        // acceptModel enters a 1990 birth date, so the model is an adult and no parent signature
        // is involved.
        acceptModel(main, "Jane Doe");
        Activity photo = tapRow(main, R.id.itemmodel_release_list, "Take Photo of ID");
        click(photo, R.id.imageButtonPhotoID);
        // answerCapture writes a 64 by 48 JPEG into the app's pictures folder, under the file name
        // at the end of the capture's output URI, and reports success.
        answerCapture(photo);
        File idPhoto = new File(TakePhoto2ActivityFragment.mModelsPhotoPath);
        assertTrue(idPhoto.length() > 0);
        // The file is named from the model's name: the name entered above becomes the prefix
        // jane_doe_model_id.
        assertTrue(idPhoto.getName().startsWith("jane_doe_model_id"));
        assertTrue(model().getTakePictureDone());
        // Row 3 is the ID photo step.
        assertEquals(CHECKED, check(DummyContentModelRelease.ITEMS, "3"));

        click(photo, R.id.imageButtonSecondPhoto);
        answerCapture(photo);
        File secondPhoto = new File(TakePhoto2ActivityFragment.mSecondPhotoPath);
        assertTrue(secondPhoto.length() > 0);
        // The second photo sets its own flag and path and leaves the ID photo in place.
        assertTrue(TakePhoto2ActivityFragment.picture_Taken_2);

        // A picture whose provider gives no file path is refused, and the ID photo stays.
        click(photo, R.id.buttonBrowseGallery);
        Intent chooser = shadowOf(photo).getNextStartedActivityForResult().intent;
        // No provider is registered for this URI, so the app refuses it with a toast and keeps the
        // earlier ID photo path.
        shadowOf(photo).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://host.files/1")));
        assertEquals("Cannot use this picture.", ShadowToast.getTextOfLatestToast());
        assertEquals(idPhoto.getPath(), TakePhoto2ActivityFragment.mModelsPhotoPath);

        File galleryPicture = new File(photo.getFilesDir(), "gallery.jpg");
        assertTrue(galleryPicture.createNewFile());
        // The registered gallery answers any query with this file's path, so picking its URI makes
        // that path the ID photo.
        Uri picked = registerGalleryPicture(galleryPicture.getPath());
        click(photo, R.id.buttonBrowseGallery);
        chooser = shadowOf(photo).getNextStartedActivityForResult().intent;
        // Browsing the gallery goes through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(photo).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(galleryPicture.getPath(), TakePhoto2ActivityFragment.mModelsPhotoPath);

        click(photo, R.id.buttonTakePhotoClear);
        // Clear resets both photo paths to null.
        assertNull(TakePhoto2ActivityFragment.mModelsPhotoPath);
        assertNull(TakePhoto2ActivityFragment.mSecondPhotoPath);
        // The picked picture is the user's own and stays; the camera's photos are removed.
        assertTrue(galleryPicture.exists());
        assertFalse(secondPhoto.exists());
        // The step's done flag and row 3's check are undone as well.
        assertFalse(model().getTakePictureDone());
        assertEquals(0, check(DummyContentModelRelease.ITEMS, "3"));
    }

    @Test
    public void aNewIdPhotoVoidsTheModelSignature() throws Exception {
        MainActivity main = startApp();
        registerCamera();
        acceptModel(main, "Jane Doe");
        Activity photo = tapRow(main, R.id.itemmodel_release_list, "Take Photo of ID");
        click(photo, R.id.imageButtonPhotoID);
        answerCapture(photo);
        // The model signs after the photo, so a later retake has a signature to void.
        sign(tapRow(main, R.id.itemmodel_release_list, "Model Signature"), "");
        assertTrue(model().getModelSignatureDone());
        assertEquals(CHECKED, check(DummyContentModelRelease.ITEMS, "5"));

        click(photo, R.id.imageButtonPhotoID);
        // Tapping the ID photo button voids the model's signature before any new photo arrives.
        assertFalse(model().getModelSignatureDone());
        assertEquals(0, check(DummyContentModelRelease.ITEMS, "5"));

        // Cancelling that new photo leaves the step without a photo.
        Intent retake = shadowOf(photo).getNextStartedActivityForResult().intent;
        // A cancelled capture returns no data. The earlier ID photo path is not restored, and the
        // step is not done.
        shadowOf(photo).receiveResult(retake, Activity.RESULT_CANCELED, null);
        assertNull(TakePhoto2ActivityFragment.mModelsPhotoPath);
        assertFalse(model().getTakePictureDone());
        assertEquals(0, check(DummyContentModelRelease.ITEMS, "3"));
    }

    @Test
    public void theSecondPhotoIsTakenOnceTheCameraIsAllowed() throws Exception {
        MainActivity main = startApp();
        registerCamera();
        acceptModel(main, "Jane Doe");
        // Camera permission is taken back after startApp granted it, so the second photo must ask
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Activity photo = tapRow(main, R.id.itemmodel_release_list, "Take Photo of ID");
        click(photo, R.id.imageButtonSecondPhoto);
        // Robolectric records the permission request as an activity started for result with this
        // action, and no capture is started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(photo).getNextStartedActivityForResult().intent.getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is fed back with the request code the app used, which lets the app go on to
        // the capture it was asked for.
        photo.onRequestPermissionsResult(shadowOf(photo).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        answerCapture(photo);
        // The second photo's name adds _2 after the model's prefix.
        assertTrue(new File(TakePhoto2ActivityFragment.mSecondPhotoPath).getName().startsWith("jane_doe_model_id_2"));
        // Only the second photo was taken, so the ID photo path stays null.
        assertNull(TakePhoto2ActivityFragment.mModelsPhotoPath);
    }
}
