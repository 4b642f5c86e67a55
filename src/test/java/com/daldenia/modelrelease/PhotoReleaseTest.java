/*
 * Drives the photo release tab through the shared TestSupport helpers. A saved client form stores
 * the client in the adapter's static record and checks row 1, and the document screen reads that
 * record back. The first test shows that reopening the form restores its fields and that Clear
 * empties both the fields and the stored record. The second shows that Create PDF and Share are
 * refused until a client is saved and a PDF exists. It then writes the PDF from the document's
 * button and opens it by tapping the saved path. Each test begins with startApp, which resets the
 * app's static state.
 */
package com.daldenia.modelrelease;

import static com.daldenia.modelrelease.TestSupport.assertPdf;
import static com.daldenia.modelrelease.TestSupport.check;
import static com.daldenia.modelrelease.TestSupport.click;
import static com.daldenia.modelrelease.TestSupport.pickDate;
import static com.daldenia.modelrelease.TestSupport.refusal;
import static com.daldenia.modelrelease.TestSupport.signAsPhotographer;
import static com.daldenia.modelrelease.TestSupport.startApp;
import static com.daldenia.modelrelease.TestSupport.tapRow;
import static com.daldenia.modelrelease.TestSupport.text;
import static com.daldenia.modelrelease.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;

import com.daldenia.modelrelease.dummy.DummyContentPhotoRelease;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The client form and the photo release document with its PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoReleaseTest {

    /**
     * Starts the app with fresh static state and selects tab index 1, where the photo release list
     * with R.id.itemphotorelease_list is shown for tapRow and refusal to search.
     */
    private static MainActivity startOnPhotoList() {
        MainActivity main = startApp();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        return main;
    }

    /**
     * Fills every client field, picks 2 June 2024 (pickDate takes a 1-based month, so 6 is June)
     * and saves. The form activity is returned so callers can check that it finished.
     */
    private static Activity saveClient(MainActivity main) {
        Activity client = tapRow(main, R.id.itemphotorelease_list, "Client Information");
        type(client, R.id.editTextClientName, "Carl Client");
        type(client, R.id.editTextClientCity, "Springfield");
        type(client, R.id.editTextClientPhone, "555 0123");
        type(client, R.id.editTextClientEmail, "carl@example.com");
        pickDate(client, R.id.buttonClientPickDate, 2024, 6, 2);
        click(client, R.id.buttonClientSave);
        return client;
    }

    @Test
    public void theClientFormSavesChecksAndClears() {
        MainActivity main = startOnPhotoList();
        Activity client = saveClient(main);
        // The reference is taken once here and read again after Clear, so the later assertion
        // shows that Clear empties this same stored record.
        ContactsClass saved = SimpleItemPhotoReleaseRecyclerViewAdapter.mClients;
        assertTrue(client.isFinishing());
        assertEquals("Carl Client", saved.getRealName());
        // The date is stored as year-month-day with no zero padding and a trailing space, so month
        // 6 gives "2024-6-2 ".
        assertEquals("2024-6-2 ", saved.getShootDate());
        // Row id 1 is the client information step, and its icon becomes the checked drawable once
        // the form is saved.
        assertEquals(R.drawable.ic_action_checkbox_checked, check(DummyContentPhotoRelease.ITEMS, "1"));

        // Reopening the form reloads the saved values from the stored record, as the city field
        // shows.
        client = tapRow(main, R.id.itemphotorelease_list, "Client Information");
        assertEquals("Springfield", text(client, R.id.editTextClientCity));
        click(client, R.id.buttonClientClear);
        assertEquals("", text(client, R.id.editTextClientName));
        assertEquals("", text(client, R.id.editTextClientshootDate));
        assertEquals("", saved.getRealName());
        // An unchecked row reports 0, the value check returns for a row with no icon.
        assertEquals(0, check(DummyContentPhotoRelease.ITEMS, "1"));
    }

    @Test
    public void theDocumentShowsTheClientAndMakesThePdf() throws Exception {
        MainActivity main = startOnPhotoList();
        // Before any client is saved, the document screen is not started. refusal asserts that no
        // activity was launched and returns the toast text.
        assertEquals("Please fill out the client's information.", refusal(main, R.id.itemphotorelease_list, "Create PDF"));
        // Share has its own refusal, tied to whether a PDF has been made yet.
        assertEquals("PDF file has not been created yet", refusal(main, R.id.itemphotorelease_list, "Share"));

        // The document text takes the photographer's name from default shared preferences under
        // this key, as the contains check below shows.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("photographer_name", "Pat Lens").apply();
        // The photographer's signature is saved before the document opens, so the document's
        // signature image has a drawable.
        signAsPhotographer();
        saveClient(main);
        Activity document = tapRow(main, R.id.itemphotorelease_list, "Create PDF");
        assertTrue(document instanceof PhotoReleaseDocumentActivity);
        assertEquals("Name: Carl Client", text(document, R.id.textViewClientName));
        assertEquals("Date of Shoot: 2024-6-2 ", text(document, R.id.textViewClientDataOfShoot));
        assertTrue(text(document, R.id.textViewDocument).contains("Pat Lens grants Carl Client the right"));
        assertNotNull(((ImageView) document.findViewById(R.id.imageViewPhotographerSignature)).getDrawable());

        // The floating action button writes the PDF. Its name is read from the property release
        // fragment's PDF_Name, which this document also fills.
        click(document, R.id.fab);
        File pdf = assertPdf(PropertyReleaseDocumentActivityFragment.PDF_Name, "Carl Client");
        // After writing, the same text view shows the full path between this label and blank
        // lines.
        assertEquals("Saved to: \n" + pdf + "\n\n", text(document, R.id.textViewCreatePdf));
        click(document, R.id.textViewCreatePdf);
        // Tapping the path starts a viewer whose data URI ends in the PDF's file name.
        assertEquals(pdf.getName(), shadowOf(document).getNextStartedActivity().getData().getLastPathSegment());
    }
}
