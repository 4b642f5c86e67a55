/*
 * Lets the user enter photographer contact details and keeps them in the app's default
 * SharedPreferences, one string per field under the keys declared below. onCreateView inflates the
 * layout, binds the ten text fields and wires the save and clear buttons. onActivityCreated then
 * fills those fields from the stored values. Saving writes every field through one editor, both
 * from the save button and from onSaveInstanceState. Clearing empties only the on-screen fields,
 * so the stored values remain until the next save writes the empty text over them.
 */
package com.daldenia.modelrelease;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class PhotographerInfoActivityFragment extends Fragment {

    public static final String ARG_ITEM_ID = "item_id";

    // shared preferences keys
    public static final String PHOTOGRAPHER_COMPANY = "photographer_company";
    /**
     * Each string key has a matching private getter below that reads it with "" as the default, so
     * a field that was never saved loads as empty text.
     */
    public static final String PHOTOGRAPHER_NAME = "photographer_name";
    public static final String PHOTOGRAPHER_STREET = "photographer_street";
    public static final String PHOTOGRAPHER_CITY = "photographer_city";
    public static final String PHOTOGRAPHER_STATE = "photographer_state";
    public static final String PHOTOGRAPHER_POSTAL_CODE = "photographer_postal_code";
    public static final String PHOTOGRAPHER_COUNTRY = "photographer_country";
    public static final String PHOTOGRAPHER_PHONE_NUMBER = "photographer_phone_number";
    public static final String PHOTOGRAPHER_EMAIL = "photographer_email";
    public static final String PHOTOGRAPHER_WEBSITE = "photographer_website";
    /**
     * Read by GetPhotographerCheckBoxDonePref with false as the default when the key is absent.
     */
    public static final String PHOTOGRAPHER_CHECKBOX_DONE = "photographer_checkbox_done";

    // is the form complete  and/or valid?
    boolean photographerInfoDone = false;

    // check off that this section has been filled out
    ImageView imageViewPhotographerInfoCheckBoxDone;

    // all the different fields
    EditText editTextPhotographerCompany;
    EditText editTextPhotographerName;
    EditText editTextPhotographerAddress;
    EditText editTextPhotographerCity;
    EditText editTextPhotographerState;
    EditText editTextPhotographerPostalCode;
    EditText editTextPhotographerCountry;
    EditText editTextPhotographerPhone;
    EditText editTextPhotographerEmail;
    EditText editTextPhotographerWebsite;

    /**
     * Root of the inflated layout, assigned in onCreateView.
     */
    View mView;

    // linearLayoutPhotographerInformation should be filled with EditText fields
    private LinearLayout group;

    static final String TAG = PhotographerInfoActivityFragment.class.getSimpleName();

    public PhotographerInfoActivityFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_photographer_info, container, false);
        mView = rootView;

        // ClearForm empties only the EditText views that are direct children of this layout, so
        // fields nested deeper are not reached by it.
        group = (LinearLayout) rootView.findViewById(R.id.linearLayoutPhotographerInformation);

        // check off that this section has been filled out
        imageViewPhotographerInfoCheckBoxDone = (ImageView) rootView.findViewById(R.id.imageViewPhotographerInfoCheckBoxDone);

        // all the different fields
        editTextPhotographerCompany = (EditText) rootView.findViewById(R.id.editTextPhotographerCompany);
        editTextPhotographerName = (EditText) rootView.findViewById(R.id.editTextPhotographerName);
        editTextPhotographerAddress = (EditText) rootView.findViewById(R.id.editTextPhotographerAddress);
        editTextPhotographerCity = (EditText) rootView.findViewById(R.id.editTextPhotographerCity);
        editTextPhotographerState = (EditText) rootView.findViewById(R.id.editTextPhotographerState);
        editTextPhotographerPostalCode = (EditText) rootView.findViewById(R.id.editTextPhotographerPostalCode);
        editTextPhotographerCountry = (EditText) rootView.findViewById(R.id.editTextPhotographerCountry);
        editTextPhotographerPhone = (EditText) rootView.findViewById(R.id.editTextPhotographerPhone);
        editTextPhotographerEmail = (EditText) rootView.findViewById(R.id.editTextPhotographerEmail);
        editTextPhotographerWebsite = (EditText) rootView.findViewById(R.id.editTextPhotographerWebSite);

        Button buttonSave = (Button) (rootView.findViewById(R.id.buttonPhotographerInformationSave));
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is written to preferences first, then the in-memory flag is set.
                SaveInformation();
                photographerInfoDone = true;
            }
        });

        Button buttonClear = (Button) (rootView.findViewById(R.id.buttonPhotographerInformationClear));
        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearForm();
            }
        });

        return rootView;
    } // onCreateView

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This callback runs after onCreateView, so every EditText is already bound when
        // LoadInformation calls setText on it; loading any earlier would hit fields that are still
        // null.
        super.onActivityCreated(savedInstanceState);

        // Load previously saved data.
        LoadInformation();
    } //onActivityCreated()

    private void SaveInformation() {

        // getActivity() is used as the Context, so the fragment must be attached to an activity
        // when this runs.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor prefEditor = sharedPref.edit();

        prefEditor.putString(PHOTOGRAPHER_COMPANY,editTextPhotographerCompany.getText().toString());
        prefEditor.putString(PHOTOGRAPHER_NAME,editTextPhotographerName.getText().toString());
        prefEditor.putString(PHOTOGRAPHER_STREET,editTextPhotographerAddress.getText().toString());
        prefEditor.putString(PHOTOGRAPHER_CITY,editTextPhotographerCity.getText().toString());
        prefEditor.putString(PHOTOGRAPHER_STATE,editTextPhotographerState.getText().toString());
        prefEditor.putString(PHOTOGRAPHER_POSTAL_CODE,editTextPhotographerPostalCode.getText().toString());
        prefEditor.putString(PHOTOGRAPHER_COUNTRY,editTextPhotographerCountry.getText().toString());
        prefEditor.putString(PHOTOGRAPHER_PHONE_NUMBER,editTextPhotographerPhone.getText().toString());
        prefEditor.putString(PHOTOGRAPHER_EMAIL,editTextPhotographerEmail.getText().toString());
        prefEditor.putString(PHOTOGRAPHER_WEBSITE,editTextPhotographerWebsite.getText().toString());

        // The toast is shown before apply() is called, so it appears even though the disk write
        // has not happened yet.
        Toast.makeText(getActivity(), "Saved!", Toast.LENGTH_SHORT).show();

        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background, returning no success result.
        prefEditor.apply();

    } // SaveInformation()

    private void LoadInformation() {

        // Each getter fetches the default preferences again and falls back to "" for a missing
        // key, so a first launch shows an empty form.
        editTextPhotographerCompany.setText(GetPhotographerCompanyPref());
        editTextPhotographerName.setText(GetPhotographerNamePref());
        editTextPhotographerAddress.setText(GetPhotographerAddressPref());
        editTextPhotographerCity.setText(GetPhotographerCityPref());
        editTextPhotographerState.setText(GetPhotographerStatePref());
        editTextPhotographerPostalCode.setText(GetPhotographerPostalCodePref());
        editTextPhotographerCountry.setText(GetPhotographerCountryPref());
        editTextPhotographerPhone.setText(GetPhotographerPhonePref());
        editTextPhotographerEmail.setText(GetPhotographerEmailPref());
        editTextPhotographerWebsite.setText(GetPhotographerWebsitePref());

        if (GetPhotographerCheckBoxDonePref()) {
        }
    } // LoadInformation()

    // clear all textviews in form
    private void ClearForm() {

        // If the layout has no view with that id, group is null and the loop is skipped, but the
        // flag and the check image below are still reset.
        if (group != null) {
            int count = group.getChildCount();
            View view;
            for (int i = 0; i < count; i++) {
                view = group.getChildAt(i);

                // The instanceof test skips any child that is not an EditText, such as labels or
                // buttons, so only input fields are emptied.
                if (view instanceof EditText)
                    ((EditText) view).setText("");
            }
        }

        photographerInfoDone = false;
        // Resource id 0 clears the image view's drawable, which removes the done mark.
        imageViewPhotographerInfoCheckBoxDone.setImageResource(0);
    }

    /**
     * Like each getter here, this reads from the same default preferences file that
     * SaveInformation writes to.
     */
    private String GetPhotographerCompanyPref() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(PHOTOGRAPHER_COMPANY, "");
    }

    private String GetPhotographerNamePref() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(PHOTOGRAPHER_NAME, "");
    }

    private String GetPhotographerAddressPref() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(PHOTOGRAPHER_STREET, "");
    }

    private String GetPhotographerCityPref() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(PHOTOGRAPHER_CITY, "");
    }

    private String GetPhotographerStatePref() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(PHOTOGRAPHER_STATE, "");
    }

    private String GetPhotographerPostalCodePref() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(PHOTOGRAPHER_POSTAL_CODE, "");
    }

    private String GetPhotographerCountryPref() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(PHOTOGRAPHER_COUNTRY, "");
    }

    private String GetPhotographerPhonePref() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(PHOTOGRAPHER_PHONE_NUMBER, "");
    }

    private String GetPhotographerEmailPref() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(PHOTOGRAPHER_EMAIL, "");
    }

    private String GetPhotographerWebsitePref() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(PHOTOGRAPHER_WEBSITE, "");
    }

    /**
     * The boolean getter defaults to false when the key is absent.
     */
    private boolean GetPhotographerCheckBoxDonePref() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(PHOTOGRAPHER_CHECKBOX_DONE, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving here writes the current field text to preferences whenever the system saves
        // state, for example on rotation or when the app is sent to the background, so typed
        // values persist without pressing save; the "Saved!" toast also shows each time.
        SaveInformation();
    }
} // PhotographerInfoActivityFragment
