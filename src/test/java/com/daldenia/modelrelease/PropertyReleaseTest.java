/*
 * Covers the property release tab: the property form, the rules that gate the owner's signature
 * and the PDF, and the document built from the stored property record. The first test walks the
 * rows in order. It shows that the signature needs a saved form, while the PDF stays refused until
 * phone and email are added. It then makes the PDF and checks that, after New, a second property
 * shows no earlier owner's signature. The second test shows that Clear undoes a save, in the form
 * and in the static record, and closes the signature gate again.
 */
package com.daldenia.modelrelease;

import static com.daldenia.modelrelease.TestSupport.assertPdf;
import static com.daldenia.modelrelease.TestSupport.check;
import static com.daldenia.modelrelease.TestSupport.click;
import static com.daldenia.modelrelease.TestSupport.pickDate;
import static com.daldenia.modelrelease.TestSupport.refusal;
import static com.daldenia.modelrelease.TestSupport.sign;
import static com.daldenia.modelrelease.TestSupport.startApp;
import static com.daldenia.modelrelease.TestSupport.tapRow;
import static com.daldenia.modelrelease.TestSupport.text;
import static com.daldenia.modelrelease.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;

import com.daldenia.modelrelease.dummy.DummyContentPropertyRelease;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The property form, its gates, the owner's signature and the property release with its PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertyReleaseTest {
    /**
     * This is the drawable id a step row carries once done; a row without an icon reports 0.
     */
    private static final int CHECKED = R.drawable.ic_action_checkbox_checked;


    @Test
    public void thePropertyIsSavedSignedAndReleasedAsAPdf() throws Exception {
        // Tab index 2 holds the property release list.
        MainActivity main = startApp();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        // Before the property form is saved, both the signature row and the PDF row are refused
        // with the same message, and neither starts a screen.
        assertEquals("Please fill out the property information.", refusal(main, R.id.itempropertyrelease_list, "Owner's Signature"));
        assertEquals("Please fill out the property information.", refusal(main, R.id.itempropertyrelease_list, "Create PDF"));

        Activity property = tapRow(main, R.id.itempropertyrelease_list, "Property Information");
        type(property, R.id.editTextClientName, "Ann Owner");
        type(property, R.id.editTextClientDescriptionOfImages, "Red barn");
        // pickDate takes a 1-based month, so 8 is August, and the stored date reads "2024-8-9 "
        // with its trailing space.
        pickDate(property, R.id.buttonClientPickDate, 2024, 8, 9);
        click(property, R.id.buttonClientSave);
        assertEquals("2024-8-9 ", SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getShootDate());
        // Row 1 is the property information step. Row 2, checked below, is the owner's signature.
        assertEquals(CHECKED, check(DummyContentPropertyRelease.ITEMS, "1"));
        // The owner's signature is saved with an empty name field and is still accepted, as row
        // 2's icon shows.
        sign(tapRow(main, R.id.itempropertyrelease_list, "Owner's Signature"), "");
        assertEquals(CHECKED, check(DummyContentPropertyRelease.ITEMS, "2"));
        // Name, description, date and signature are not enough. Create PDF stays refused until
        // phone and email are saved below.
        assertEquals("Please fill out the property information.", refusal(main, R.id.itempropertyrelease_list, "Create PDF"));

        // Reopening keeps the earlier fields, since the document later shows the name and
        // description typed on the first visit.
        property = tapRow(main, R.id.itempropertyrelease_list, "Property Information");
        type(property, R.id.editTextClientPhone, "555 0177");
        type(property, R.id.editTextClientEmail, "ann@example.com");
        click(property, R.id.buttonClientSave);
        Activity document = tapRow(main, R.id.itempropertyrelease_list, "Create PDF");
        assertEquals("Name: Ann Owner", text(document, R.id.textViewClientName));
        assertEquals("Description of Images: Red barn", text(document, R.id.textViewClientDescriptionOfImages));
        // The release text is filled with the owner's name from the stored record.
        assertTrue(text(document, R.id.textViewDocument).contains("I, Ann Owner, am the owner"));
        // On this document, this image view holds the owner's signature saved above.
        assertNotNull(((ImageView) document.findViewById(R.id.imageViewPhotographerSignature)).getDrawable());

        // Before the PDF exists, tapping the create text only shows a toast and starts no viewer.
        click(document, R.id.textViewCreatePdf);
        assertEquals("PDF file has not been created yet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(document).getNextStartedActivity());
        // The floating action button writes the PDF, named after the owner, into the release
        // folder.
        click(document, R.id.fab);
        File pdf = assertPdf(PropertyReleaseDocumentActivityFragment.PDF_Name, "Ann Owner");
        // Even after the document screen has made a PDF, the main list's Share row is still
        // refused.
        assertEquals("PDF file has not been created yet", refusal(main, R.id.itempropertyrelease_list, "Share"));

        // After New, a second property that is not signed shows no signature of the first owner.
        shadowOf(main).clickMenuItem(R.id.action_new);
        // After New, saving only a name, phone and email is enough to open the document, with no
        // owner's signature or shoot date.
        property = tapRow(main, R.id.itempropertyrelease_list, "Property Information");
        type(property, R.id.editTextClientName, "Bo Second");
        type(property, R.id.editTextClientPhone, "555 0188");
        type(property, R.id.editTextClientEmail, "bo@example.com");
        click(property, R.id.buttonClientSave);
        document = tapRow(main, R.id.itempropertyrelease_list, "Create PDF");
        assertEquals("Name: Bo Second", text(document, R.id.textViewClientName));
        // No drawable here means the first owner's signature is not carried over to the new
        // property.
        assertNull(((ImageView) document.findViewById(R.id.imageViewPhotographerSignature)).getDrawable());
    }

    @Test
    public void clearEmptiesTheFormAndUnchecksItsRows() {
        MainActivity main = startApp();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        // Only a name is saved, which is enough for the form to reload it on the next visit.
        Activity property = tapRow(main, R.id.itempropertyrelease_list, "Property Information");
        type(property, R.id.editTextClientName, "Ann Owner");
        click(property, R.id.buttonClientSave);
        property = tapRow(main, R.id.itempropertyrelease_list, "Property Information");
        assertEquals("Ann Owner", text(property, R.id.editTextClientName));
        // Clear empties the field, the stored record's name and row 1's check, and the signature
        // row is refused again.
        click(property, R.id.buttonClientClear);
        assertEquals("", text(property, R.id.editTextClientName));
        assertEquals("", SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getRealName());
        assertEquals(0, check(DummyContentPropertyRelease.ITEMS, "1"));
        assertEquals("Please fill out the property information.", refusal(main, R.id.itempropertyrelease_list, "Owner's Signature"));
    }
}
