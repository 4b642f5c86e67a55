/*
 * Fills the inherited layout with a photo release. LayoutPdf reads the shared client record and
 * the photographer settings, loads the release HTML, swaps in the keywords and writes each client
 * field to its view. releaseRecord hands the base class that same shared client object, so both
 * read one record, the one the photo release list holds. If the release text cannot be opened,
 * LayoutPdf shows a toast and returns after the date and signature are set but before any client
 * field is.
 */
package com.daldenia.modelrelease;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * The photo release: the client counterpart of the property release document. It shows the client
 * from SimpleItemPhotoReleaseRecyclerViewAdapter.mClients, the photographer's release text and the
 * photographer's signature; the layout, the PDF and its opening are the property release's.
 */
public class PhotoReleaseDocumentActivityFragment extends PropertyReleaseDocumentActivityFragment {
    static final String TAG = PhotoReleaseDocumentActivityFragment.class.getSimpleName();
    /**
     * Used as the asset file name and also as the fallback name looked up in the custom folder
     * when "MyPrefsFile" holds no chosen file.
     */
    static final String PHOTO_RELEASE_FILE = "photorelease.html";

    public PhotoReleaseDocumentActivityFragment() {
    }

    @Override
    void LayoutPdf() {
        ContactsClass client = SimpleItemPhotoReleaseRecyclerViewAdapter.mClients;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Calendar.MONTH counts from zero; month and day are not zero-padded.
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH 0 prints as 1, and a day of 5 prints as "5", not "05".
        textViewPhotographerDateSigned.setText("Date signed: " + c.get(Calendar.YEAR) + "-"
                + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH));

        //Show the photographer's signature
        String signatureFile = sharedPref.getString("photographerSignatureFile", "");
        // An empty preference means no photographer signature has been saved yet, and the image
        // view keeps whatever the layout gave it.
        if (!signatureFile.equals("")) {
            DecodeBitmap decodeBitmap = new DecodeBitmap(getActivity());
            imageViewPhotographerSignature.setImageBitmap(decodeBitmap.decodeFile(signatureFile, 600));
        }

        // The chosen custom photo release comes from the custom photographer folder, the default
        // one from the assets.
        InputStream releaseInputStream;
        try {
            // The checkbox lives in the default preferences, but the file name comes from the
            // private "MyPrefsFile" store. With no stored name, the default name is sought inside
            // the custom folder, not the assets.
            if (sharedPref.getBoolean("checkbox_preferences_custom_photo_release", false)) {
                String customFile = getActivity().getSharedPreferences("MyPrefsFile", getActivity().MODE_PRIVATE)
                        .getString(SettingsActivity.PREF_CUSTOM_PHOTO_RELEASE_FILE, PHOTO_RELEASE_FILE);
                // pathToFolder is inherited. The file is read from its custom/photographer
                // subfolder.
                releaseInputStream = new FileInputStream(new File(pathToFolder + "custom" + File.separator
                        + "photographer" + File.separator + customFile));
            } else {
                releaseInputStream = getActivity().getAssets().open("photographer" + File.separator + PHOTO_RELEASE_FILE);
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(getActivity(), "File not found. Please select a file in Settings and try again.", Toast.LENGTH_LONG).show();
            // Returning here leaves the document text and every client field unset, while the date
            // and signature above are already shown.
            return;
        }
        // String.replace swaps every occurrence of a keyword. An unset photographer preference
        // swaps in "", so that keyword disappears from the text instead of staying visible.
        String htmlTextStr = convertStreamToString(releaseInputStream)
                .replace(KEYWORD_CLIENT, client.getRealName())
                .replace(KEYWORD_PHOTOGRAPHER, sharedPref.getString("photographer_name", ""))
                .replace(KEYWORD_COMPANY, sharedPref.getString("photographer_company", ""));
        // Html.fromHtml turns the release's HTML tags into styled text for the TextView.
        textViewDocument.setText(Html.fromHtml(htmlTextStr));

        textViewClientName.setText("Name: " + client.getRealName());
        textViewClientAddress.setText("Address: " + client.getAddress());
        textViewClientCity.setText("City: " + client.getCity());
        textViewClientState.setText("State: " + client.getState());
        textViewClientPostal.setText("Postal: " + client.getPostalCode());
        textViewClientCountry.setText("Country: " + client.getCountry());
        textViewClientPhone.setText("Phone: " + client.getPhoneNumber());
        textViewClientEmail.setText("Email: " + client.getEmail());
        textViewClientDescriptionOfImages.setText("Description of Images: " + client.getDescription());
        textViewClientDateOfShoot.setText("Date of Shoot: " + client.getShootDate());

        //Hide the void overlay if premium
        if (MainActivity.mIsPremium) {
            relativeLayoutVoid.setVisibility(View.GONE);
        }
    }

    @Override
    ContactsClass releaseRecord() {
        return SimpleItemPhotoReleaseRecyclerViewAdapter.mClients;
    }
}
