/*
 * Covers the two model forms reached from the model release list: shoot information and model's
 * info. Each test starts the app fresh, opens a form by tapping its row and fills it through
 * TestSupport helpers. It then checks the shared model record on the list adapter, the check image
 * of the matching row, and the toasts. The birth date test also watches the list's rows change as
 * dates are picked, and the contact tests plug in a content provider that stands in for the system
 * contacts.
 */
package com.daldenia.modelrelease;

import static com.daldenia.modelrelease.TestSupport.check;
import static com.daldenia.modelrelease.TestSupport.click;
import static com.daldenia.modelrelease.TestSupport.pickDate;
import static com.daldenia.modelrelease.TestSupport.rows;
import static com.daldenia.modelrelease.TestSupport.startApp;
import static com.daldenia.modelrelease.TestSupport.tapRow;
import static com.daldenia.modelrelease.TestSupport.text;
import static com.daldenia.modelrelease.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.widget.CheckBox;

import com.daldenia.modelrelease.dummy.DummyContentModelRelease;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Shoot information and model's info, with the adult-age rule that swaps the signature rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelFormsTest {
    private static final int CHECKED = R.drawable.ic_action_checkbox_checked;
    private MainActivity main;

    @Before
    public void setUp() {
        main = startApp();
    }

    /**
     * The record that all forms write into is a static on the list adapter, so this method reads
     * the live value each time it is called.
     */
    private CommonModelReleaseClass model() {
        return SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass;
    }

    @Test
    public void shootInformationNeedsADateAndIsSavedChecked() {
        Activity shoot = tapRow(main, R.id.itemmodel_release_list, "Shoot Information");
        // Saving without a date is refused with a toast, and the screen stays open.
        click(shoot, R.id.buttonSave);
        assertEquals("Please enter a date", ShadowToast.getTextOfLatestToast());
        assertFalse(shoot.isFinishing());

        pickDate(shoot, R.id.buttonShootInformationSelectDate, 2024, 3, 7);
        type(shoot, R.id.editTextShootLocation, "Beach");
        ((CheckBox) shoot.findViewById(R.id.checkBoxMediumVideo)).setChecked(true);
        click(shoot, R.id.buttonSave);
        assertTrue(shoot.isFinishing());
        // The picked date is stored as year-month-day without zero padding and with a trailing
        // space.
        assertEquals("2024-3-7 ", model().getDateOfShoot());
        assertEquals("Beach", model().getShootLocation());
        assertTrue(model().getMediumVideo());
        // A successful save checks the row with id 1.
        assertEquals(CHECKED, check(DummyContentModelRelease.ITEMS, "1"));

        Activity again = tapRow(main, R.id.itemmodel_release_list, "Shoot Information");
        // Reopening the form shows the saved values. Clear then empties the form, drops the done
        // flag and unchecks the row, all at once.
        assertEquals("Beach", text(again, R.id.editTextShootLocation));
        click(again, R.id.buttonClear);
        assertEquals("", text(again, R.id.editTextDateOfShoot));
        assertFalse(model().getShootInformationDone());
        assertEquals(0, check(DummyContentModelRelease.ITEMS, "1"));
    }

    @Test
    public void acceptListsWhatIsMissingThenChecksTheModelsInfo() {
        Activity contact = tapRow(main, R.id.itemmodel_release_list, "Model's Info");
        click(contact, R.id.buttonAccept);
        // Accept lists each missing field on its own line, birth date first, and marks nothing
        // done.
        assertEquals("Please enter Date of Birth\nPlease enter your Legal Name\n", ShadowToast.getTextOfLatestToast());
        assertFalse(model().getModelInformationDone());

        contact = tapRow(main, R.id.itemmodel_release_list, "Model's Info");
        type(contact, R.id.editTextLegalName, "Jane Doe");
        type(contact, R.id.editTextEmail, "jane@example.com");
        pickDate(contact, R.id.buttonSelectDate, 1990, 5, 1);
        // Gender comes from the radio button. With a legal name and a birth date present, Accept
        // finishes the screen and checks the row with id 2.
        click(contact, R.id.radioButtonFemale);
        click(contact, R.id.buttonAccept);
        assertTrue(contact.isFinishing());
        assertTrue(model().getModelInformationDone());
        assertEquals("Jane Doe", model().getRealName());
        assertEquals("1990-5-1 ", model().getDob());
        assertEquals("Female", model().getGender());
        assertEquals(CHECKED, check(DummyContentModelRelease.ITEMS, "2"));
    }

    /**
     * With the default adult age of 18, a model who turns 18 today is an adult and one who turns
     * 18 tomorrow is a minor; a minor signs through a parent.
     */
    @Test
    public void birthDateSwapsTheModelAndParentSignatureRows() {
        // Take today as day D of month M in year Y. The picks below are tomorrow's date in year
        // Y-18, then M/D in Y-17, then M/D in Y-18, and only the last reaches 18 years today.
        // Calendar.MONTH counts from 0, hence the +1 to match the picker.
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR) - 18;
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);

        Activity contact = tapRow(main, R.id.itemmodel_release_list, "Model's Info");
        pickDate(contact, R.id.buttonSelectDate, tomorrow.get(Calendar.YEAR) - 18,
                tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));
        // Picking the date alone, before Accept, already sets the flag and relabels the fourth
        // row.
        assertTrue(MainActivity.parentSignatureNeeded);
        List<String> minor = Arrays.asList("Shoot Information", "Model's Info", "Take Photo of ID", "Parent Signature", "Create PDF", "Share");
        assertEquals(minor, rows(main, R.id.itemmodel_release_list));

        pickDate(contact, R.id.buttonSelectDate, year + 1, month, day);
        // A birth date a full year later still gives a minor, so the rows stay the same.
        assertEquals(minor, rows(main, R.id.itemmodel_release_list));

        pickDate(contact, R.id.buttonSelectDate, year, month, day);
        assertFalse(MainActivity.parentSignatureNeeded);
        assertEquals(Arrays.asList("Shoot Information", "Model's Info", "Take Photo of ID", "Model Signature", "Create PDF", "Share"),
                rows(main, R.id.itemmodel_release_list));
        // The birth date field uses the same unpadded format with a trailing space.
        assertEquals(year + "-" + month + "-" + day + " ", text(contact, R.id.editTextDob));
    }

    @Test
    public void lookUpFillsTheFormFromTheChosenContact() {
        // Registers the fake provider under the contacts authority, so the app's queries after the
        // pick reach it.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Activity contact = tapRow(main, R.id.itemmodel_release_list, "Model's Info");
        click(contact, R.id.buttonLookUpContact);
        // Look Up starts a pick for a result, and the test answers it with contact 7's URI as if
        // the user had chosen that contact.
        Intent pick = shadowOf(contact).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        shadowOf(contact).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // Each field is filled from the provider's rows for that contact, and the name also goes
        // straight into the shared record.
        assertEquals("Jane Doe", text(contact, R.id.editTextLegalName));
        assertEquals("12 Main St", text(contact, R.id.editTextAddress));
        assertEquals("Springfield", text(contact, R.id.editTextCity));
        // The provider returns a home number first and a mobile number second, and the form is
        // expected to show the mobile one.
        assertEquals("555 0199", text(contact, R.id.editTextPhoneNumber));
        assertEquals("jane@example.com", text(contact, R.id.editTextEmail));
        assertEquals("JD", text(contact, R.id.editTextStageName));
        // The birth date is copied as the event row stores it: zero-padded and without the
        // trailing space that the picker adds.
        assertEquals("1990-05-01", text(contact, R.id.editTextDob));
        assertEquals("Jane Doe", model().getRealName());
    }

    @Test
    public void saveContactNeedsNamePhoneAndEmailThenInsertsARawContact() {
        Activity contact = tapRow(main, R.id.itemmodel_release_list, "Model's Info");
        type(contact, R.id.editTextLegalName, "Jane Doe");
        click(contact, R.id.buttonSaveContact);
        // A name alone is refused, and the toast asks for name, phone and email.
        assertEquals("Please fill in contact information. Name, Phone, Email.", ShadowToast.getTextOfLatestToast());

        type(contact, R.id.editTextPhoneNumber, "555 0199");
        type(contact, R.id.editTextEmail, "jane@example.com");
        click(contact, R.id.buttonSaveContact);
        assertEquals("Contact Information Saved!", ShadowToast.getTextOfLatestToast());
        // Robolectric's resolver shadow keeps the batch of operations the app applied to the
        // contacts authority, so the insert can be inspected without a real provider.
        List<ContentProviderOperation> ops = shadowOf(contact.getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY);
        assertEquals(6, ops.size());
        assertEquals(ContactsContract.RawContacts.CONTENT_URI, ops.get(0).getUri());
        assertEquals(ContactsContract.Data.CONTENT_URI, ops.get(2).getUri());
        // With no account on the device the contact is a local one: no account type, no name.
        ContentValues rawContact = ops.get(0).resolveValueBackReferences(new ContentProviderResult[0], 0);
        assertTrue(rawContact.containsKey(ContactsContract.RawContacts.ACCOUNT_TYPE));
        // The account type key is present with a null value rather than left out.
        assertNull(rawContact.get(ContactsContract.RawContacts.ACCOUNT_TYPE));
    }

    /** The contacts app's provider, as the host offers it: one contact with its data rows. */
    public static class ContactsProvider extends TestSupport.QueryProvider {
        /**
         * Answers each query with fixed rows, picking the branch by URI, or by mimetype for the
         * remaining data queries. It never checks which contact id was asked for.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.getPathSegments().get(0).equals("contacts")) {
                // The photo subdirectory gets a cursor that has the column but no rows, so the
                // contact has no photo. Any other contacts URI returns the single contact with id
                // 7.
                if (uri.getLastPathSegment().equals(ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)) {
                    return new MatrixCursor(new String[]{ContactsContract.Contacts.Photo.PHOTO});
                }
                return cursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, "7", "Jane Doe");
            }
            if (uri.equals(Phone.CONTENT_URI)) {
                // Two phone rows, home then mobile, let the test see which one the form picks.
                MatrixCursor phones = cursor(new String[]{Phone.NUMBER, Phone.TYPE}, "555 0100", Phone.TYPE_HOME);
                phones.addRow(new Object[]{"555 0199", Phone.TYPE_MOBILE});
                return phones;
            }
            if (uri.equals(Email.CONTENT_URI)) {
                return cursor(new String[]{Email.DATA, Email.TYPE}, "jane@example.com", Email.TYPE_HOME);
            }
            // The remaining queries are told apart by selectionArgs[1], which holds the mimetype.
            // Anything that is neither postal nor nickname gets the birthday event.
            switch (selectionArgs[1]) {
                case StructuredPostal.CONTENT_ITEM_TYPE:
                    return cursor(new String[]{StructuredPostal.POBOX, StructuredPostal.STREET, StructuredPostal.CITY,
                            StructuredPostal.REGION, StructuredPostal.POSTCODE, StructuredPostal.COUNTRY, StructuredPostal.TYPE},
                            "", "12 Main St", "Springfield", "IL", "62701", "USA", StructuredPostal.TYPE_HOME);
                case Nickname.CONTENT_ITEM_TYPE:
                    return cursor(new String[]{Nickname.DATA1}, "JD");
                default:
                    return cursor(new String[]{Event.START_DATE, Event.TYPE}, "1990-05-01", Event.TYPE_BIRTHDAY);
            }
        }

        /**
         * Builds a cursor with the given columns and a single row of values in the same order.
         */
        private static MatrixCursor cursor(String[] columns, Object... row) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(row);
            return cursor;
        }
    }
}
