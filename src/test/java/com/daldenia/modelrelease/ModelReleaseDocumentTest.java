/*
 * Follows the model release from finished steps to a PDF and a share intent, and checks the gates
 * on the Create PDF and Share rows. Steps are filled either by TestSupport helpers or by setting
 * done flags on the shared record. Settings are written straight into the default shared
 * preferences, and refusals are read back as the text each blocked row shows. The PDF is checked
 * as a file on disk, by its page box, and by the status text and row check it leaves behind.
 */
package com.daldenia.modelrelease;

import static com.daldenia.modelrelease.TestSupport.assertPdf;
import static com.daldenia.modelrelease.TestSupport.check;
import static com.daldenia.modelrelease.TestSupport.click;
import static com.daldenia.modelrelease.TestSupport.clickRow;
import static com.daldenia.modelrelease.TestSupport.modelReleaseReady;
import static com.daldenia.modelrelease.TestSupport.pickDate;
import static com.daldenia.modelrelease.TestSupport.refusal;
import static com.daldenia.modelrelease.TestSupport.startApp;
import static com.daldenia.modelrelease.TestSupport.tapRow;
import static com.daldenia.modelrelease.TestSupport.text;
import static com.daldenia.modelrelease.TestSupport.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.daldenia.modelrelease.dummy.DummyContentModelRelease;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The model release document and its PDF, sharing it, and the gates of both rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelReleaseDocumentTest {

    /**
     * Writing to the default shared preferences here stands in for filling in the Settings screen.
     */
    private static SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static CommonModelReleaseClass model() {
        return SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass;
    }


    @Test
    public void theDocumentShowsTheReleaseAndMakesThePdfThatIsShared() throws Exception {
        MainActivity main = startApp();
        // Turning on both email options and setting a subject and body lets the share intent below
        // carry recipients, a CC, a subject and a body.
        settings().edit().putBoolean("checkbox_preference_email_model", true).putBoolean("checkbox_preference_email_self", true)
                .putString("edittext_preference_email_subject", "Your release").putString("edittext_preference_email_body_text", "Attached.")
                .apply();
        Activity shoot = tapRow(main, R.id.itemmodel_release_list, "Shoot Information");
        pickDate(shoot, R.id.buttonShootInformationSelectDate, 2024, 3, 7);
        type(shoot, R.id.editTextShootLocation, "Beach");
        click(shoot, R.id.buttonSave);
        // Saving the shoot information voids signatures, so it comes first.
        modelReleaseReady(main);
        // Share stays refused until a PDF exists.
        assertEquals("PDF file has not been created yet", refusal(main, R.id.itemmodel_release_list, "Share"));

        Activity document = tapRow(main, R.id.itemmodel_release_list, "Create PDF");
        // Opening the document shows a dialog straight away.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Name: Jane Doe", text(document, R.id.textViewModelName));
        assertEquals("Name: Pat Lens", text(document, R.id.textViewPhotographerName));
        assertEquals("Location: Beach", text(document, R.id.textViewShootLocation));
        assertTrue(text(document, R.id.textViewDocument).contains("I, Jane Doe, give Pat Lens"));
        // The ID photo and the signature image must both have loaded into the document.
        assertNotNull(((ImageView) document.findViewById(R.id.imageViewModel_ID)).getDrawable());
        assertNotNull(((ImageView) document.findViewById(R.id.imageViewModelSignature)).getDrawable());
        assertEquals(View.VISIBLE, document.findViewById(R.id.relativeLayoutVoid).getVisibility());

        click(document, R.id.fab);
        // assertPdf is given the file name the fragment stores after writing, and it returns that
        // file.
        File pdf = assertPdf(ModelReleaseDocumentActivityFragment.PDF_Name, "Jane Doe");
        // The page is the whole printed document, not the screen around it.
        View printed = document.findViewById(R.id.FrameLayoutToPrint);
        assertTrue(printed.getHeight() > document.findViewById(R.id.frameLayoutMain).getHeight());
        // The page box comes from the printed frame's pixel size and is read from the file as
        // ASCII text; a frame of 1080 by 2400 would give /MediaBox [0 0 1080 2400].
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII)
                .contains("/MediaBox [0 0 " + printed.getWidth() + " " + printed.getHeight() + "]"));
        // The status line shows the saved path with one newline before it and two after, and the
        // row with id 8 gets checked.
        assertEquals("Saved to: \n" + pdf + "\n\n", text(document, R.id.textViewCreatePdf));
        assertEquals(R.drawable.ic_action_checkbox_checked, check(DummyContentModelRelease.ITEMS, "8"));

        click(document, R.id.textViewCreatePdf);
        Intent view = shadowOf(document).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(pdf.getName(), view.getData().getLastPathSegment());
        // With activity checking on, an intent that no installed app can handle fails, which the
        // app reports with a toast. Checking is turned off again so that the share below can
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(document, R.id.textViewCreatePdf);
        assertEquals("No Application Available to View PDF", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        clickRow(main, R.id.itemmodel_release_list, "Share");
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share carries the PDF as a stream, the model's email as the recipient and the
        // photographer's as the CC, all taken from the settings above.
        assertEquals(pdf.getName(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        assertArrayEquals(new String[]{"model@example.com"}, share.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[]{"pat@example.com"}, share.getStringArrayExtra(Intent.EXTRA_CC));
        assertEquals("Your release", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Attached.", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Each missing step or setting is named, in order, until the document opens. */
    @Test
    public void createPdfNamesTheFirstMissingStep() {
        MainActivity main = startApp();
        // Each refusal names the first gap. Filling that gap with a done flag or a setting moves
        // the refusal on to the next one, in the order asserted here.
        assertEquals("Please fill in model's information.", refusal(main, R.id.itemmodel_release_list, "Create PDF"));
        model().setModelsInformationDone(true);
        assertEquals("Please take picture of model's ID", refusal(main, R.id.itemmodel_release_list, "Create PDF"));
        model().setTakePhotoDone(true);
        assertEquals("Please have model or parent sign release.", refusal(main, R.id.itemmodel_release_list, "Create PDF"));
        // The parent's signature flag is enough to pass the signature gate.
        model().setParentsSignatureDone(true);
        assertEquals("Photographer's name is missing in settings page.", refusal(main, R.id.itemmodel_release_list, "Create PDF"));
        settings().edit().putString("photographer_name", "Pat Lens").apply();
        assertEquals("Photographer's email is missing in settings page.", refusal(main, R.id.itemmodel_release_list, "Create PDF"));
        settings().edit().putString("photographer_email", "pat@example.com").apply();
        assertEquals("Photographer's signature is missing in settings page.", refusal(main, R.id.itemmodel_release_list, "Create PDF"));
        // At this gate only the setting is checked: the document opens even though no file by that
        // name is created in this test.
        settings().edit().putString("photographerSignatureFile", "missing.png").apply();
        assertTrue(tapRow(main, R.id.itemmodel_release_list, "Create PDF") instanceof ModelReleaseDocumentActivity);
    }

    @Test
    public void thePdfIsRefusedWhileAStepIsMissing() {
        startApp();
        // Starting the document directly skips the row's gate, so the button's own check is what
        // runs.
        Activity document = Robolectric.buildActivity(ModelReleaseDocumentActivity.class).setup().get();
        click(document, R.id.fab);
        assertEquals("Looks like you are missing something. Make sure all information is filled out.",
                text(document, R.id.textViewCreatePdf));
        // The failed attempt leaves the Create PDF flag off, so tapping the status line refuses to
        // open a viewer.
        assertFalse(model().getCreatePdfDone());
        click(document, R.id.textViewCreatePdf);
        assertEquals("PDF file has not been created yet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(document).getNextStartedActivity());
    }
}
