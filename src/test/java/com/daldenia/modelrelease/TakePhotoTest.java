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

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.daldenia.modelrelease.dummy.DummyContentModelRelease;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * J4: the photo of the model's ID from the camera or the gallery, the second photo, Clear, and the
 * rule that a new ID photo voids the signatures.
 */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoTest {
    private static final int CHECKED = R.drawable.ic_action_checkbox_checked;

    private CommonModelReleaseClass model() {
        return SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass;
    }

    @Test
    public void cameraGallerySecondPhotoAndClear() throws Exception {
        MainActivity main = startApp();
        registerCamera();
        assertNull(tapRow(main, R.id.itemmodel_release_list, "Take Photo of ID"));
        assertEquals("Please fill out the model's info.", ShadowToast.getTextOfLatestToast());

        acceptModel(main, "Jane Doe");
        Activity photo = tapRow(main, R.id.itemmodel_release_list, "Take Photo of ID");
        click(photo, R.id.imageButtonPhotoID);
        answerCapture(photo);
        File idPhoto = new File(TakePhoto2ActivityFragment.mModelsPhotoPath);
        assertTrue(idPhoto.length() > 0);
        assertTrue(idPhoto.getName().startsWith("jane_doe_model_id"));
        assertTrue(model().getTakePictureDone());
        assertEquals(CHECKED, check(DummyContentModelRelease.ITEMS, "3"));

        click(photo, R.id.imageButtonSecondPhoto);
        answerCapture(photo);
        File secondPhoto = new File(TakePhoto2ActivityFragment.mSecondPhotoPath);
        assertTrue(secondPhoto.length() > 0);
        assertTrue(TakePhoto2ActivityFragment.picture_Taken_2);

        File galleryPicture = new File(photo.getFilesDir(), "gallery.jpg");
        assertTrue(galleryPicture.createNewFile());
        Uri picked = registerGalleryPicture(galleryPicture.getPath());
        click(photo, R.id.buttonBrowseGallery);
        Intent chooser = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(photo).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(galleryPicture.getPath(), TakePhoto2ActivityFragment.mModelsPhotoPath);

        click(photo, R.id.buttonTakePhotoClear);
        assertNull(TakePhoto2ActivityFragment.mModelsPhotoPath);
        assertNull(TakePhoto2ActivityFragment.mSecondPhotoPath);
        assertFalse(galleryPicture.exists());
        assertFalse(secondPhoto.exists());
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
        sign(tapRow(main, R.id.itemmodel_release_list, "Model Signature"), "");
        assertTrue(model().getModelSignatureDone());
        assertEquals(CHECKED, check(DummyContentModelRelease.ITEMS, "5"));

        click(photo, R.id.imageButtonPhotoID);
        assertFalse(model().getModelSignatureDone());
        assertEquals(0, check(DummyContentModelRelease.ITEMS, "5"));
    }
}
