/*
 * Shows the preference screen and lets the user pick a logo image from the gallery. The settings
 * fragment is added only on first creation; after a rotation the fragment manager restores it, so
 * no second copy is stacked. Clicking the logo preference starts the image picker.
 * onActivityResult then turns the returned content URI into a file path and stores it under
 * PREF_LOGO in "MyPrefsFile". The key constants are the names other classes read these values by,
 * as the photo release document does for the custom photo file.
 */
package com.daldenia.modelrelease;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * The settings screen over the default shared preferences. The chosen custom release files and the
 * logo path are kept in "MyPrefsFile" under the names below.
 */
public class SettingsActivity extends AppCompatActivity {
    public static final String LIST_PREF_ADULT_AGE = "list_preference_adult_age";
    public static final String PREF_CUSTOM_RELEASE_FILE = "preferences_custom_release_file";
    public static final String PREF_CUSTOM_PHOTO_RELEASE_FILE = "preferences_custom_photo_release_file";
    public static final String PREF_CUSTOM_PROPERTY_RELEASE_FILE = "preferences_custom_property_release_file";
    static final String PREF_LOGO = "logo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragment {
        /**
         * Request code matched in onActivityResult to tell the logo pick apart from any other
         * result.
         */
        static final int SELECT_LOGO = 1;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);

            // Must follow addPreferencesFromResource. Before that call, findPreference finds no
            // "logo" entry and returns null.
            findPreference(PREF_LOGO).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult.
                    startActivityForResult(intent, SELECT_LOGO);
                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }

        /**
         * Stores the file path of the picked image, found through the MediaStore DATA column.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A cancelled pick or any other request code returns here and leaves the stored logo
            // unchanged.
            if (requestCode != SELECT_LOGO || resultCode != Activity.RESULT_OK) {
                return;
            }
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // Only the first row is read, since the query is for the one picked image.
            cursor.moveToFirst();
            String logoPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();
            getActivity().getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit()
                    .putString(PREF_LOGO, logoPath).apply();
            Toast.makeText(getActivity(), "Logo saved.", Toast.LENGTH_SHORT).show();
        }
    }
}
