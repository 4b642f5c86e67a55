/*
 * Checks that values set through the settings screen reach the screens that read them. The
 * settings activity is opened from the main menu, and its PreferenceFragment is driven directly.
 * Preferences are either set in code or tapped to start their own screens, which startNext builds.
 * One test carries the photographer's details, a copy-to-self option, a subject and a picked logo
 * through to the model release document and its share intent. Another sets the adult age, and the
 * last writes a custom HTML release for each of the three documents.
 */
package com.daldenia.modelrelease;

import static com.daldenia.modelrelease.TestSupport.click;
import static com.daldenia.modelrelease.TestSupport.clickRow;
import static com.daldenia.modelrelease.TestSupport.modelReleaseReady;
import static com.daldenia.modelrelease.TestSupport.pickDate;
import static com.daldenia.modelrelease.TestSupport.registerGalleryPicture;
import static com.daldenia.modelrelease.TestSupport.rows;
import static com.daldenia.modelrelease.TestSupport.startApp;
import static com.daldenia.modelrelease.TestSupport.startNext;
import static com.daldenia.modelrelease.TestSupport.tapRow;
import static com.daldenia.modelrelease.TestSupport.text;
import static com.daldenia.modelrelease.TestSupport.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

/**
 * What is set on the settings screen is what the app's readers see.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The settings screen hosts its PreferenceFragment in the content view, so it is found by
     * android.R.id.content rather than a layout id.
     */
    private static PreferenceFragment openSettings(Activity main) {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Activity settings = startNext(main);
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps a preference and returns the screen it starts, set up. */
    private static Activity tap(PreferenceFragment settings, String key) {
        // performClick takes the enclosing screen. The preference then starts its next activity,
        // which startNext builds and returns.
        settings.findPreference(key).performClick(settings.getPreferenceScreen());
        return startNext(settings.getActivity());
    }

    @Test
    public void photographerEmailAndLogoSettingsReachTheModelRelease() throws Exception {
        MainActivity main = startApp();
        PreferenceFragment settings = openSettings(main);
        // The photographer information preference opens its own form. The name and email saved
        // there are what the model release and the share intent read later.
        Activity photographer = tap(settings, "photographer_information");
        type(photographer, R.id.editTextPhotographerName, "Pat Lens");
        type(photographer, R.id.editTextPhotographerEmail, "pat@example.com");
        click(photographer, R.id.buttonPhotographerInformationSave);
        ((CheckBoxPreference) settings.findPreference("checkbox_preference_email_self")).setChecked(true);
        ((EditTextPreference) settings.findPreference("edittext_preference_email_subject")).setText("Your release");

        // A 40 by 20 PNG is written to app storage, and the gallery provider serves it as the
        // chosen logo.
        File logo = new File(main.getFilesDir(), "logo.png");
        try (OutputStream out = new FileOutputStream(logo)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        settings.findPreference("logo").performClick(settings.getPreferenceScreen());
        // Tapping the logo preference starts a pick for result. The test answers it with the
        // registered gallery URI, whose cursor gives the file path in its DATA column.
        Intent pick = shadowOf(settings.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(settings.getActivity()).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(registerGalleryPicture(logo.getPath())));

        // Brings the model release up to its PDF: model info, ID photo, both signatures and the
        // photographer's preferences.
        modelReleaseReady(main);
        Activity document = tapRow(main, R.id.itemmodel_release_list, "Create PDF");
        assertEquals("Name: Pat Lens", text(document, R.id.textViewPhotographerName));
        // The logo chosen above shows on the document.
        assertNotNull(((ImageView) document.findViewById(R.id.imageViewLogo)).getDrawable());
        click(document, R.id.fab);
        // Share needs the PDF that the floating action button has just written.
        clickRow(main, R.id.itemmodel_release_list, "Share");
        Intent share = shadowOf(main).getNextStartedActivity();
        // With the copy-to-self box checked, the photographer's email goes in CC, and the subject
        // preference becomes the email subject.
        assertArrayEquals(new String[]{"pat@example.com"}, share.getStringArrayExtra(Intent.EXTRA_CC));
        assertEquals("Your release", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** With an adult age of 21, a model of 19 is a minor who signs through a parent. */
    @Test
    public void theAdultAgeSettingDecidesWhoSigns() {
        MainActivity main = startApp();
        ((ListPreference) openSettings(main).findPreference(SettingsActivity.LIST_PREF_ADULT_AGE)).setValue("21");
        // The adult age is set to 21 before the model's info is opened, so the birth date below is
        // judged against it.
        Activity contact = tapRow(main, R.id.itemmodel_release_list, "Model's Info");
        // A birth date on 1 January, 19 years before the current year, makes the model 18 or 19
        // depending on today's date; both are under 21.
        pickDate(contact, R.id.buttonSelectDate, Calendar.getInstance().get(Calendar.YEAR) - 19, 1, 1);
        assertTrue(MainActivity.parentSignatureNeeded);
        // Needing a parent adds the Parent Signature row to the model release list.
        assertTrue(rows(main, R.id.itemmodel_release_list).contains("Parent Signature"));
    }

    /** Writes a custom release into the given custom folder, chooses it, and returns its document's text. */
    private static String chooseCustomRelease(MainActivity main, String terms, String checkbox, String chooser, String folder,
                                              Class<? extends Activity> document) throws IOException {
        PreferenceFragment settings = openSettings(main);
        ((CheckBoxPreference) settings.findPreference(checkbox)).setChecked(true);
        // Each document reads its custom files from its own folder under the release directory:
        // custom for the model release, and custom/photographer and custom/property for the other
        // two.
        File custom = new File(MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH + "/custom" + folder, "studio.html");
        // mkdirs must report creating the folder, so each call needs a folder that does not exist
        // yet.
        assertTrue(custom.getParentFile().mkdirs());
        // The text holds all three placeholders, so the result shows which one this document
        // replaces; the others stay as written.
        Files.write(custom.toPath(), ("<p>" + terms + " for %Model%%Client%%Owner%.</p>").getBytes(StandardCharsets.UTF_8));

        Activity browser = tap(settings, chooser);
        ListView releases = (ListView) browser.findViewById(R.id.listViewFileBrowser2);
        int studio = -1;
        // The browser shows files by name without extension, so studio.html appears as studio.
        for (int i = 0; i < releases.getAdapter().getCount(); i++) {
            if (releases.getAdapter().getItem(i).equals("studio")) {
                studio = i;
            }
        }
        // Each custom folder's browser shows exactly two entries, one of which is the file written
        // above.
        assertEquals(2, releases.getAdapter().getCount());
        shadowOf(releases).performItemClick(studio);
        // Picking the file closes the browser and records the choice for the document.
        assertTrue(browser.isFinishing());
        // A fresh document activity is built directly, and its text is trimmed of surrounding
        // whitespace before the comparison.
        return text(Robolectric.buildActivity(document).setup().get(), R.id.textViewDocument).trim();
    }

    @Test
    public void aChosenCustomReleaseIsTheDocumentsText() throws IOException {
        MainActivity main = startApp();
        // A name is set in each of the three static records, so each placeholder has a value to
        // fill.
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setRealName("Jane Doe");
        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setRealName("Carl Client");
        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setRealName("Ann Owner");
        // The model release replaces only %Model%, the photo release only %Client%, and the
        // property release only %Owner%.
        assertEquals("Model terms for Jane Doe%Client%%Owner%.", chooseCustomRelease(main, "Model terms",
                "checkbox_preferences_custom_release", "custom_model_release_file", "", ModelReleaseDocumentActivity.class));
        assertEquals("Photo terms for %Model%Carl Client%Owner%.", chooseCustomRelease(main, "Photo terms",
                "checkbox_preferences_custom_photo_release", "custom_photo_release_file", "/photographer",
                PhotoReleaseDocumentActivity.class));
        assertEquals("Property terms for %Model%%Client%Ann Owner.", chooseCustomRelease(main, "Property terms",
                "checkbox_preferences_custom_property_release", "custom_property_release_file", "/property",
                PropertyReleaseDocumentActivity.class));
        // The last property choice is kept as the bare file name, extension included.
        assertEquals("studio.html", MainActivity.propertyReleaseFileName);
    }
}
