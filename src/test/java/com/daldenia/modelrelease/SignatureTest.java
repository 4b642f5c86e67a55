/*
 * Covers the signature pad for each signer: the model, a parent when the model is a minor, the
 * property owner and the photographer. Each signing draws one stroke through TestSupport.sign and
 * saves. The test then reads the saved PNG from the path the signature fragment records and checks
 * the matching done flag and row icon. It also shows that saving a blank pad is refused with
 * nothing stored, and that New on the main menu clears the model's signature, its flag and its
 * check.
 */
package com.daldenia.modelrelease;

import static com.daldenia.modelrelease.TestSupport.check;
import static com.daldenia.modelrelease.TestSupport.click;
import static com.daldenia.modelrelease.TestSupport.pickDate;
import static com.daldenia.modelrelease.TestSupport.sign;
import static com.daldenia.modelrelease.TestSupport.signAsPhotographer;
import static com.daldenia.modelrelease.TestSupport.startApp;
import static com.daldenia.modelrelease.TestSupport.tapRow;
import static com.daldenia.modelrelease.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;

import com.daldenia.modelrelease.dummy.DummyContentModelRelease;
import com.daldenia.modelrelease.dummy.DummyContentPropertyRelease;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Each person signs on the pad, the signature is saved as a PNG and its step is done; an empty
 * pad is refused, and New clears the model release signatures.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {
    /**
     * This is the drawable id a step row carries once done; a row without an icon reports 0.
     */
    private static final int CHECKED = R.drawable.ic_action_checkbox_checked;

    /**
     * Reads the shared model release record on each call, since startApp replaces it with a new
     * object for every test.
     */
    private static CommonModelReleaseClass model() {
        return SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass;
    }

    /** The model's info and ID photo are the earlier steps that the signature rows wait for. */
    private static void earlierStepsDone() {
        // The done flags are set straight on the record rather than through the info and photo
        // screens, which the signature rows otherwise wait for.
        model().setModelsInformationDone(true);
        model().setTakePhotoDone(true);
    }

    private static void assertSignatureFile(String path) throws IOException {
        // sign draws from (20,20) to (120,80), and (70,50) lies on that line, since 20 + 0.6 × 50
        // = 50. That pixel must be opaque black, while (5,100) is off the stroke and stays opaque
        // white.
        BufferedImage image = ImageIO.read(new File(path));
        assertEquals(0xFF000000, image.getRGB(70, 50));
        assertEquals(0xFFFFFFFF, image.getRGB(5, 100));
    }

    @Test
    public void eachPersonSignsAndTheStepIsDone() throws IOException {
        MainActivity main = startApp();
        earlierStepsDone();
        // Row 5 is the model's signature, and the model's pad accepts an empty typed name.
        sign(tapRow(main, R.id.itemmodel_release_list, "Model Signature"), "");
        assertSignatureFile(SignatureDetailFragment.modelFile);
        assertTrue(model().getModelSignatureDone());
        assertEquals(CHECKED, check(DummyContentModelRelease.ITEMS, "5"));

        Activity contact = tapRow(main, R.id.itemmodel_release_list, "Model's Info");
        // A birth date in 2020 makes the model a minor, which adds the Parent Signature row used
        // next.
        pickDate(contact, R.id.buttonSelectDate, 2020, 1, 1);
        Activity parent = tapRow(main, R.id.itemmodel_release_list, "Parent Signature");
        // The parent's typed name is kept along with the signature, and saving closes the pad.
        sign(parent, "John Doe");
        assertTrue(parent.isFinishing());
        assertSignatureFile(SignatureDetailFragment.parentFile);
        assertEquals("John Doe", SignatureDetailFragment.parentName);
        assertTrue(model().getParentSignatureDone());
        // Row 6 is the parent signature step.
        assertEquals(CHECKED, check(DummyContentModelRelease.ITEMS, "6"));

        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        // The owner's signature is refused until the property form is saved, so a name is saved
        // first.
        Activity property = tapRow(main, R.id.itempropertyrelease_list, "Property Information");
        type(property, R.id.editTextClientName, "Ann Owner");
        click(property, R.id.buttonClientSave);
        sign(tapRow(main, R.id.itempropertyrelease_list, "Owner's Signature"), "");
        assertSignatureFile(SignatureDetailFragment.propertyOwnerFile);
        assertTrue(SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getPropertyOwnerSignatureDone());
        assertEquals(CHECKED, check(DummyContentPropertyRelease.ITEMS, "2"));

        signAsPhotographer();
        // The photographer's signature path is kept in default shared preferences rather than in
        // the fragment's static fields.
        assertSignatureFile(PreferenceManager.getDefaultSharedPreferences(main).getString("photographerSignatureFile", ""));
    }

    @Test
    public void anEmptyPadIsRefused() {
        MainActivity main = startApp();
        earlierStepsDone();
        Activity signature = tapRow(main, R.id.itemmodel_release_list, "Model Signature");
        // Saving with no stroke only shows a toast: the pad stays open, and no file path or done
        // flag is set.
        click(signature, R.id.buttonSignatureSave);
        assertEquals("Please sign before saving.", ShadowToast.getTextOfLatestToast());
        assertFalse(signature.isFinishing());
        assertEquals("", SignatureDetailFragment.modelFile);
        assertFalse(model().getModelSignatureDone());
    }

    @Test
    public void newClearsTheModelReleaseSignatures() {
        MainActivity main = startApp();
        earlierStepsDone();
        sign(tapRow(main, R.id.itemmodel_release_list, "Model Signature"), "");
        assertEquals(CHECKED, check(DummyContentModelRelease.ITEMS, "5"));

        // New resets the model release, including the model's signature file path.
        shadowOf(main).clickMenuItem(R.id.action_new);
        assertEquals("", SignatureDetailFragment.modelFile);
        assertFalse(model().getModelSignatureDone());
        assertEquals(0, check(DummyContentModelRelease.ITEMS, "5"));
    }
}
