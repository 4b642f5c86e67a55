/*
 * Edits the model release contact details held in the shared
 * SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass object. onActivityCreated and
 * onResume fill the form from that object, and Accept, the save button and the contact lookup
 * write back to it. A lookup first clears the form, asks for READ_CONTACTS if needed and starts
 * the system contact picker; on a result, getContactInfo copies name, home address, mobile number,
 * nickname, home email, birthday and photo into both the object and the fields. Accept checks date
 * of birth and legal name, marks the contact step done or not in the release list, and then clears
 * any signature flags that were set; the save button inserts the data as a new device contact in
 * one ContentProvider batch. The views and the photo bitmap sit in static fields so the static
 * clearForm and updateDisplay can reach them, and instance state carries the object's fields plus
 * a JPEG copy of the photo.
 */
package com.daldenia.modelrelease;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * A fragment containing a simple view.
 */

public class Contact2ActivityFragment extends Fragment {

    /**
     * Log tag for the errors logged when inserting a contact fails and when the contact photo
     * stream cannot be closed.
     */
    static final String TAG = Contact2ActivityFragment.class.getSimpleName();
    final int TAKE_PICTURE=1;
    /**
     * Request code sent with the READ_CONTACTS prompt; onRequestPermissionsResult reacts to this
     * value alone, so the picker opens after a grant only when the codes match.
     */
    final int MY_PERMISSIONS_REQUEST_READ_CONTACTS=2;
    final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE=4;
    /**
     * Keys for the saved instance Bundle. onSaveInstanceState writes each model field under one of
     * these names, and onActivityCreated reads each one back only when its key is present,
     * otherwise leaving the model's current value.
     */
    final String REAL_NAME = "real_name";
    final String STAGE_NAME = "stage_name";
    final String PO_BOX = "po_box";
    final String STREET = "street";
    final String CITY = "city";
    final String STATE = "state";
    final String POSTAL_CODE = "postal_code";
    final String COUNTRY = "country";
    final String PHONE_NUMBER = "phone_number";
    final String EMAIL = "email";
    final String DOB = "dob";
    final String PHONE_TYPE = "phone_type";
    final String EMAIL_TYPE = "email_type";
    final String ETHNICITY_TYPE = "ethnicity_type";
    final String GENDER = "gender";
    final String CONTACT_SAVED = "contact_saved";
    /**
     * Key for the contact photo, stored as compressed JPEG bytes rather than as a Bitmap, and
     * written only when a photo exists.
     */
    final String BITMAP_CONTACT_PHOTO = "bitmap_contact_photo";
    /**
     * Request code for the system contact picker; startActivityForResult in pickContacts and the
     * switch in onActivityResult must use the same value.
     */
    final int PICK_CONTACT = 0;

    /**
     * Adapters whose item positions double as stored values: phone and email positions index
     * mContactPhoneTypes and mContactEmailTypes, and the ethnicity position is kept as is in the
     * model.
     */
    ArrayAdapter<String> adapterPhone;
    ArrayAdapter<String> adapterEmail;
    ArrayAdapter<String> adapterEthnicity;
    private Spinner mContactPhoneTypeSpinner;
    private Spinner mContactEmailTypeSpinner;
    private Spinner mContactEthnicitySpinner;
    /**
     * ContactsContract type codes in spinner order, so index i holds the code for spinner position
     * i; they are filled in onCreateView, and createContactEntry maps a selection through them.
     */
    private ArrayList<Integer> mContactPhoneTypes;
    private ArrayList<Integer> mContactEmailTypes;

    /**
     * Argument key handed to DatePickerFragment; the date button stores "date_dob" under it.
     */
    public static final String ARG_ITEM_ID = "item_id";

    public static int mYear;
    public static int mMonth;
    public static int mDay;
    /**
     * The form views sit in static fields so the static updateDisplay and clearForm can reach them
     * without an instance. They refer to the views of the most recently created fragment view.
     * clearForm checks group, imageViewCheckBox and imageButtonContactPhoto for null, which is
     * their state before onCreateView has run.
     */
    private static EditText etTextDob;
    private static EditText etLegalName;
    private static EditText etStageName;
    private static EditText etPoBox;
    private static EditText etAddress;
    private static EditText etCity;
    private static EditText etState;
    private static EditText etZipcode;
    private static EditText etCountry;
    private static EditText etPhone;
    private static EditText etEmail;

    private static ImageView imageViewCheckBox;
    private static LinearLayout group;
    /**
     * Photo of the picked contact, static so it outlives a view rebuild; clearForm resets it,
     * getContactInfo replaces it, and instance state carries it as JPEG bytes.
     */
    private static Bitmap bitmapContactPhoto;

    private static ImageButton imageButtonContactPhoto;

    private DatePicker dpResult;
    private Button btnChangeDate;
    private TextView tvDisplayDate;
    private RadioGroup radioGroupGender;
    private RadioButton radioButtonFemale;
    private RadioButton radioButtonMale;

    /**
     * Public no-argument constructor, which the fragment framework needs in order to recreate the
     * fragment after a configuration change or process restore.
     */
    public Contact2ActivityFragment() {
    }


    /**
     * Inflates the layout, looks up the views, fills the three spinners and attaches the
     * listeners. Field contents are not set here; onActivityCreated and onResume copy them from
     * the shared model afterwards, once every view reference below has been assigned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_contact2, container, false);

        mContactPhoneTypeSpinner = (Spinner) rootView.findViewById(R.id.contactPhoneTypeSpinner);
        mContactEmailTypeSpinner = (Spinner) rootView.findViewById(R.id.contactEmailTypeSpinner);
        mContactEthnicitySpinner = (Spinner) rootView.findViewById(R.id.spinnerEthnicity);
        etTextDob = (EditText) rootView.findViewById(R.id.editTextDob);
        imageViewCheckBox = (ImageView) rootView.findViewById(R.id.imageViewContactsDoneCheckBox);
        group = (LinearLayout) rootView.findViewById(R.id.linearLayoutContacts);
        imageButtonContactPhoto = (ImageButton) rootView.findViewById(R.id.imageButtonContactPhoto);
        imageButtonContactPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        btnChangeDate=(Button) rootView.findViewById(R.id.buttonSelectDate);

        // Opens DatePickerFragment as a dialog. The static updateDisplay formats
        // DatePickerFragment's static year, month and day into the date of birth field.
        btnChangeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arguments = new Bundle();

                DatePickerFragment fragment = new DatePickerFragment();
                arguments.putString(ARG_ITEM_ID,"date_dob");
                fragment.setArguments(arguments);
                fragment.show(getFragmentManager(), "datePicker");
            }
        });

        // The order of these adds fixes the spinner order: HOME, MOBILE, WORK at positions 0, 1, 2
        // for phone, and HOME, WORK, OTHER for email. getContactInfo's setSelection(type - 1)
        // relies on this, since the platform codes for phone HOME and MOBILE and for email HOME
        // are 1, 2 and 1.
        mContactPhoneTypes = new ArrayList<Integer>();
        mContactPhoneTypes.add(ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
        mContactPhoneTypes.add(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        mContactPhoneTypes.add(ContactsContract.CommonDataKinds.Phone.TYPE_WORK);

        mContactEmailTypes = new ArrayList<Integer>();
        mContactEmailTypes.add(ContactsContract.CommonDataKinds.Email.TYPE_HOME);
        mContactEmailTypes.add(ContactsContract.CommonDataKinds.Email.TYPE_WORK);
        mContactEmailTypes.add(ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
        // Each label is the platform's localized type label, with undefinedTypeLabel as fallback
        // text, added in the same order as the type list so that label position and type index
        // stay aligned.
        adapterPhone = new ArrayAdapter<String>(this.getActivity(),android.R.layout.simple_spinner_item);
        adapterPhone.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for(Integer type : mContactPhoneTypes) {
            adapterPhone.add(ContactsContract.CommonDataKinds.Phone.getTypeLabel(getResources(), type, getString(R.string.undefinedTypeLabel)).toString());
        }
        mContactPhoneTypeSpinner.setAdapter(adapterPhone);
        mContactPhoneTypeSpinner.setPrompt(getString(R.string.selectLabel));

        adapterEmail = new ArrayAdapter<String>(this.getActivity(),android.R.layout.simple_spinner_item);
        adapterEmail.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for(Integer type : mContactEmailTypes) {
            adapterEmail.add(ContactsContract.CommonDataKinds.Email.getTypeLabel(getResources(), type, getString(R.string.undefinedTypeLabel)).toString());
        }

        mContactEmailTypeSpinner.setAdapter(adapterEmail);
        mContactEmailTypeSpinner.setPrompt(getString(R.string.selectLabel));

        // Ethnicity choices come straight from the ethnicity string array, and the model stores
        // only the selected position, so reordering or inserting entries in that array changes
        // what a stored position means.
        Resources res = getResources();
        adapterEthnicity = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
                res.getStringArray(R.array.ethnicity));
        adapterEthnicity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mContactEthnicitySpinner.setAdapter(adapterEthnicity);
        mContactEthnicitySpinner.setPrompt(getString(R.string.selectLabel));

        // Unlike phone and email type, which reach the model only through Accept, the ethnicity
        // position is written to the model each time the spinner reports a selection.
        mContactEthnicitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setEthnicityType(mContactEthnicitySpinner.getSelectedItemPosition());            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Any change in the gender group writes male when the male button is checked and female
        // otherwise. The listener reads radioButtonMale, which is looked up a few lines below;
        // this works because the callback first fires after onCreateView returns, when a button is
        // checked in onActivityCreated or by the user.
        radioGroupGender = (RadioGroup) rootView.findViewById(R.id.radioGroupGender);
        radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (radioButtonMale.isChecked()) {
                    SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setGender(getActivity().getResources().getString(R.string.male));
                } else {
                    SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setGender(getActivity().getResources().getString(R.string.female));
                }
            }
        });

        radioButtonFemale = (RadioButton) rootView.findViewById(R.id.radioButtonFemale);
        radioButtonMale = (RadioButton) rootView.findViewById(R.id.radioButtonMale);

        // Lookup starts from an empty form and model. It opens the picker at once when
        // READ_CONTACTS is already held; otherwise it asks for the permission and leaves opening
        // the picker to onRequestPermissionsResult on a grant.
        Button LookupButton = (Button) rootView.findViewById(R.id.buttonLookUpContact);
        LookupButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearForm();

                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)!= PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                            new String[]{Manifest.permission.READ_CONTACTS},
                            MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                }
                else {
                    pickContacts();
                }
            }
        });
        // Accept runs first so the model holds the form's values, and then set signatures are
        // cleared whether or not validation passed.
        Button AcceptButton = (Button) rootView.findViewById(R.id.buttonAccept);
        AcceptButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Accept();
                NegateSignature();
                // On the single-pane layout the fragment then leaves through back, also after a
                // failed validation whose toast is still showing.
                if (!MainActivity.mTwoPane) {
                    getActivity().onBackPressed();
                }

            }
        });
        // Save writes a new device contact from the current field values; it does not run Accept's
        // validation or change the done flag.
        Button SaveButton = (Button) rootView.findViewById(R.id.buttonSaveContact);
        SaveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createContactEntry();
            }
        });
        // These lookups must stay before the return, because onActivityCreated and onResume write
        // into all of these fields and would otherwise hit null references.
        etLegalName = (EditText)rootView.findViewById(R.id.editTextLegalName);
        etStageName = (EditText)rootView.findViewById(R.id.editTextStageName);
        etPoBox = (EditText)rootView.findViewById(R.id.editTextPoBox);
        etAddress = (EditText)rootView.findViewById(R.id.editTextAddress);
        etCity = (EditText)rootView.findViewById(R.id.editTextCity);
        etState = (EditText)rootView.findViewById(R.id.editTextState);
        etZipcode = (EditText)rootView.findViewById(R.id.editTextZipcode);
        etCountry = (EditText)rootView.findViewById(R.id.editTextCountry);
        etPhone = (EditText)rootView.findViewById(R.id.editTextPhoneNumber);
        etEmail = (EditText)rootView.findViewById(R.id.editTextEmail);


        return rootView;
    }

    /**
     * Restores the model from the saved Bundle when there is one, then pushes the model's values
     * into every field, spinner and radio button. Without saved state, the model keeps whatever
     * values it already holds.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each key is checked separately, so a Bundle without a given key keeps the model's
        // existing value for that field instead of overwriting it with null.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(REAL_NAME)) {
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setRealName(savedInstanceState.getString(REAL_NAME));
            }
            if (savedInstanceState.containsKey(STAGE_NAME)) {
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setStageName(savedInstanceState.getString(STAGE_NAME));
            }
            if (savedInstanceState.containsKey(PO_BOX)) {
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPoBox(savedInstanceState.getString(PO_BOX));
            }
            if (savedInstanceState.containsKey(STREET)) {
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setAddress(savedInstanceState.getString(STREET));
            }
            if (savedInstanceState.containsKey(CITY)) {
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setCity(savedInstanceState.getString(CITY));
            }
            if (savedInstanceState.containsKey(STATE)) {
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setState(savedInstanceState.getString(STATE));
            }
            if (savedInstanceState.containsKey(POSTAL_CODE)) {
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPostalCode(savedInstanceState.getString(POSTAL_CODE));
            }
            if (savedInstanceState.containsKey(COUNTRY)) {
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setCountry(savedInstanceState.getString(COUNTRY));
            }
            if (savedInstanceState.containsKey(PHONE_NUMBER)) {
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPhoneNumber(savedInstanceState.getString(PHONE_NUMBER));
            }
            if (savedInstanceState.containsKey(EMAIL)) {
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setEmail(savedInstanceState.getString(EMAIL));
            }
            if (savedInstanceState.containsKey(PHONE_TYPE)) {
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPhonetype(savedInstanceState.getInt(PHONE_TYPE));
            }
            if (savedInstanceState.containsKey(EMAIL_TYPE)) {
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setEmailType(savedInstanceState.getInt(EMAIL_TYPE));
            }
            if (savedInstanceState.containsKey(ETHNICITY_TYPE)) {
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setEthnicityType(savedInstanceState.getInt(ETHNICITY_TYPE));
            }
            if (savedInstanceState.containsKey(GENDER)) {
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setGender(savedInstanceState.getString(GENDER));
            }
            if (savedInstanceState.containsKey(DOB)) {
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setDob(savedInstanceState.getString(DOB));
            }
            if (savedInstanceState.containsKey(CONTACT_SAVED)) {
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setModelsInformationDone(savedInstanceState.getBoolean(CONTACT_SAVED));
            }
            // These bytes are the JPEG written by onSaveInstanceState. The bitmap lives only in a
            // static field, not in the model, so it needs its own key.
            if (savedInstanceState.containsKey(BITMAP_CONTACT_PHOTO)) {
                byte[] b = savedInstanceState.getByteArray(BITMAP_CONTACT_PHOTO);
                bitmapContactPhoto = BitmapFactory.decodeByteArray(b, 0, b.length);
            }
        }
        // The form is filled entirely from the model, here and again in onResume, so any text
        // typed into a field since the last copy into the model is replaced by the model's value.
        etLegalName.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getRealName());
        etStageName.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getStageName());
        etPoBox.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPoBox());
        etAddress.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getAddress());
        etCity.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getCity());
        etState.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getState());
        etZipcode.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPostalCode());
        etCountry.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getCountry());
        etTextDob.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getDob());
        etPhone.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPhoneNumber());
        etEmail.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getEmail());
        // Phone and email types are stored as spinner positions from 0 to 2, not as
        // ContactsContract codes, so they go straight into setSelection.
        mContactPhoneTypeSpinner.setSelection(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPhoneType());
        mContactEmailTypeSpinner.setSelection(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getEmailType());
        mContactEthnicitySpinner.setSelection(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getEthnicityType());

        // Any gender other than the female string, an empty one included, checks the male button;
        // when that changes the group's selection, the group listener then stores the male string
        // in the model.
        if(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getGender().equals(getActivity().getResources().getString(R.string.female))) {
            radioButtonFemale.setChecked(true);
        } else {
            radioButtonMale.setChecked(true);
        }

        // The checkbox image is only ever set here, never cleared; clearForm and a failed Accept
        // are what remove it.
        if(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getModelInformationDone()) {
            imageViewCheckBox.setImageResource(R.drawable.ic_action_checkbox_checked_red);
        }
        // The photo button is made visible and given the bitmap only when one exists; otherwise it
        // keeps what the layout or clearForm gave it.
        if (bitmapContactPhoto != null) {
            imageButtonContactPhoto.setVisibility(View.VISIBLE);
            imageButtonContactPhoto.setImageBitmap(bitmapContactPhoto);
        }
    }

    /**
     * Only a successful result for PICK_CONTACT is handled; a cancelled pick leaves the form as
     * the lookup's clearForm emptied it.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {
            case (PICK_CONTACT):
                if (resultCode == Activity.RESULT_OK) {
                    getContactInfo(data);
                }
                break;
        }
    }

    /**
     * The options menu is offered only on the single-pane layout; in two-pane mode this fragment
     * adds no items.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MainActivity.mTwoPane) {
            setHasOptionsMenu(true);
        }
    }

    /**
     * The menu is cleared before inflating, so only this fragment's items show, replacing any
     * items already added.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_photo_release, menu);
    }

    /**
     * Save and open hand off to separate activities, tagging the intent with "type_model" under
     * "type_to_save" or "type_to_open"; any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_save:
                Intent saveIntent = new Intent(getActivity(), SaveModelActivity.class);
                saveIntent.putExtra("type_to_save", "type_model");
                startActivity(saveIntent);
                return true;
            case R.id.action_open:
                Intent openIntent = new Intent(getActivity(), OpenModelFileActivity.class);
                openIntent.putExtra("type_to_open", "type_model");
                startActivity(openIntent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Only the READ_CONTACTS request is handled. An empty grantResults array, which the platform
     * delivers when the request was interrupted, counts as denied and shows the toast instead of
     * opening the picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        boolean canReadContacts = false;
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    canReadContacts = true;
                }
                if (!canReadContacts) {
                    Toast.makeText(getActivity(), "Cannot use this feature without requested permission", Toast.LENGTH_SHORT).show();
                } else {
                    pickContacts();
                }
                break;
            }
        }
    }

    /**
     * Starts the system picker over all contacts; the chosen contact's URI comes back through
     * onActivityResult with request code PICK_CONTACT.
     */
    private void pickContacts() {
        final Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(pickContactIntent,PICK_CONTACT);
    }
    /**
     * Copies every form field and spinner position into the model, but validates only date of
     * birth and legal name; the other fields are stored even when validation fails. The outcome
     * sets the model's done flag, item "2" in the release list and the local checkbox image.
     */
    public void Accept() {
        boolean error = false;
        String errorMessage = "";
        Log.d("Karl log.d RealName",SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getRealName());

        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setDob(etTextDob.getText().toString());

        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setDob(etTextDob.getText().toString());
        // Blank means empty after trimming, so a field holding only spaces fails too. For example,
        // an empty date with a legal name of "Ann" gives the message "Please enter Date of
        // Birth\n" and sets error to true.
        if(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getDob().trim().equals("")) {
            errorMessage += "Please enter Date of Birth\n";
            error = true;
        }
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setRealName(etLegalName.getText().toString());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setRealName(etLegalName.getText().toString());

        if(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getRealName().trim().equals("")) {
            errorMessage += "Please enter your Legal Name\n";
            error = true;
            // Focus moves to the legal name field only; a missing date of birth is reported in the
            // toast but gets no focus.
            etLegalName.requestFocus();
        }
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setStageName(etStageName.getText().toString());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPoBox(etPoBox.getText().toString());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setAddress(etAddress.getText().toString());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setCity(etCity.getText().toString());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setState(etState.getText().toString());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPostalCode(etZipcode.getText().toString());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setCountry(etCountry.getText().toString());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPhoneNumber(etPhone.getText().toString());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setEmail(etEmail.getText().toString());
        // Stored as spinner positions, which onActivityCreated, onResume and onSaveInstanceState
        // also treat as positions; createContactEntry reads the spinners itself and converts
        // positions to platform codes.
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPhonetype(mContactPhoneTypeSpinner.getSelectedItemPosition());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setEmailType(mContactEmailTypeSpinner.getSelectedItemPosition());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setEthnicityType(mContactEthnicitySpinner.getSelectedItemPosition());

        if(!error) {
            // Success marks the contact step done in the model, shows item "2" with its checkbox
            // in the release list and sets the local checkbox image.
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setModelsInformationDone(true);
            ItemModelReleaseListFragment.updateAdapter("2",ItemModelReleaseListFragment.WITH_CHECKBOX);
            Log.d("Karl", "Accepted ok");
            imageViewCheckBox.setImageResource(R.drawable.ic_action_checkbox_checked_red);

        } else {
            // On failure, the step is marked not done, the list item loses its checkbox, resource
            // 0 clears the local image, and all collected messages appear together in one
            // vertically centred toast.
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setModelsInformationDone(false);
            ItemModelReleaseListFragment.updateAdapter("2",ItemModelReleaseListFragment.NO_CHECKBOX);
            imageViewCheckBox.setImageResource(0);
            Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
    }
    /**
     * Clears each signature flag that is currently set and removes the matching checkbox from its
     * list, so those signatures read as not done. The model, parent and witness flags map to items
     * "5", "6" and "7" of the model release list, and the property owner flag maps to item "7" of
     * the property release list.
     */
    private void NegateSignature() {
        if(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getModelSignatureDone()) {
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setModelsSignatureDone(false);
            ItemModelReleaseListFragment.updateAdapter("5",ItemModelReleaseListFragment.NO_CHECKBOX);

        }
        if(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getParentSignatureDone()) {
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setParentsSignatureDone(false);
            ItemModelReleaseListFragment.updateAdapter("6",ItemModelReleaseListFragment.NO_CHECKBOX);
        }
        if(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getWitnessSignatureDone()) {
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setWitnessSignatureDone(false);
            ItemModelReleaseListFragment.updateAdapter("7", ItemModelReleaseListFragment.NO_CHECKBOX);
        }
        if(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPropertyOwnerSignatureDone()) {
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPropertyOwnerSignatureDone(false);
            ItemPropertyReleaseListFragment.updateAdapter("7", ItemPropertyReleaseListFragment.NO_CHECKBOX);
        }
    }
    /**
     * Copies the name, phone, email, address fields and date of birth into the model. Then, when
     * name, phone and email are all non-empty, it inserts a new raw contact with name, phone,
     * email, home address and birthday rows in one batch. Stage name, gender and ethnicity are not
     * written to the contact.
     */
    protected void createContactEntry() {

        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setRealName(etLegalName.getText().toString());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPhoneNumber(etPhone.getText().toString());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setEmail(etEmail.getText().toString());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPoBox(etPoBox.getText().toString());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setAddress(etAddress.getText().toString());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setCity(etCity.getText().toString());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setState(etState.getText().toString());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPostalCode(etZipcode.getText().toString());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setCountry(etCountry.getText().toString());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setDob(etTextDob.getText().toString());

        // Spinner positions map to platform codes through the type lists: phone position 1 gives
        // TYPE_MOBILE, and email position 2 gives TYPE_OTHER. Each spinner holds exactly the three
        // entries added in onCreateView, so the position indexes within the list.
        int phonetype = mContactPhoneTypes.get(mContactPhoneTypeSpinner.getSelectedItemPosition());
        int emailtype = mContactEmailTypes.get(mContactEmailTypeSpinner.getSelectedItemPosition());

        // Name, phone and email must all be non-empty; otherwise nothing is inserted and a toast
        // asks for the three fields.
        if(!SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getRealName().equals("") && !SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPhoneNumber().equals("") && !SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getEmail().equals("")) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            try {
                // ACCOUNT_NAME comes from the first device account whose name matches the email
                // pattern. getEmail returns null when no account matches; the type is then null
                // too, which makes the contact a local one on the device.
                String accountName = getEmail(getActivity());
                ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, accountName == null ? null : "com.google")
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, accountName).build());
            } catch(Exception e) {
                Toast.makeText(getActivity(), "Contacts failed!!!", Toast.LENGTH_SHORT).show();
            }

            // withValueBackReference(RAW_CONTACT_ID, 0) takes the id produced by operation 0 of
            // this batch, the raw contact insert above, so that insert has to stay first in ops;
            // every following row uses the same reference.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getRealName())
                    .build());

            // Phone row carrying the mapped phonetype code, for example TYPE_MOBILE when the
            // spinner shows position 1.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference( ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPhoneNumber())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, phonetype)
                    .build());

            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getEmail())
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, emailtype)
                    .build());

            // One home postal row holding the model's PO box, street, city, region, postcode and
            // country.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)


                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.POBOX, SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPoBox())
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getAddress())
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getCity())
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getState())
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPostalCode())
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getCountry())
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME)
                    .build());

            // The birthday is stored as the date of birth text exactly as typed or as produced by
            // updateDisplay, for example "1990-3-7 ", with no reformatting.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Event.START_DATE, SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getDob())
                    .withValue( ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)
                    .build());

            try {
                // All collected operations go in one applyBatch call against the contacts
                // authority; the success toast shows only if that call returns without throwing.
                getActivity().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                Toast.makeText(getActivity().getApplicationContext(), "Contact Information Saved!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Any exception from the batch is reported with the contactCreationFailure string
                // and logged; the model keeps the copied values either way.
                Context context = getActivity().getApplicationContext();
                CharSequence text = getString(R.string.contactCreationFailure);
                int duration = Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(context, text, duration);
                toast.show();
                Log.e(TAG, "Exception encountered while inserting contact: " + e);
            }
        } else {
            Toast.makeText(getActivity(), "Please fill in contact information. Name, Phone, Email.", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the picked contact from the URI the picker returned, then runs one query per kind of
     * data, keyed by the contact's _ID: postal addresses, phone numbers, nickname, email, events
     * and finally the photo. Each match is written both to the model and to its field. If the
     * contact URI yields no row, nothing changes.
     */
    public void getContactInfo(Intent intent) {
        ContentResolver cr = getActivity().getContentResolver();
        Uri contactData = intent.getData();
        Cursor cursor =  getActivity().managedQuery(contactData, null, null, null, null);
        if (cursor.moveToFirst()) {
            // The _ID stays a string: it fills the selection arguments of the address, nickname
            // and event queries, is joined into the phone and email selections, and is parsed to
            // an int for the photo lookups.
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            String cRealName = cursor.getString(cursor.getColumnIndex(
                    ContactsContract.Contacts.DISPLAY_NAME));
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setRealName(cRealName);
            etLegalName.setText(cRealName);
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setRealName(cRealName);
             // Address
            String addrWhere = ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE + " = ?";
            String[] addrWhereParams = new String[]{id,ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE};
            Cursor addrCur = cr.query(ContactsContract.Data.CONTENT_URI,null,addrWhere,addrWhereParams, null);
            // Only TYPE_HOME addresses are used. With several home addresses, each overwrites the
            // previous one, so the last row wins; a contact with only work or other addresses
            // leaves the address fields as they were.
            while(addrCur.moveToNext()) {
                String cPoBox = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX));
                String cStreet = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                String cCity = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                String cState = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                String cPostalCode = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                String cCountry = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                int type = addrCur.getInt(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
                switch(type) {
                    case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME:
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPoBox(cPoBox);
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setAddress(cStreet);
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setCity(cCity);
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setState(cState);
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPostalCode(cPostalCode);
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setCountry(cCountry);
                        etPoBox.setText(cPoBox);
                        etAddress.setText(cStreet);
                        etCity.setText(cCity);
                        etState.setText(cState);
                        etZipcode.setText(cPostalCode);
                        etCountry.setText(cCountry);
                        break;
                    default:
                        break;
                }
            }
            addrCur.close();
            //Phone
            Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
                    null, null);
            // Only mobile numbers with a non-null value are taken; with several, the last matching
            // row wins.
            while(pCur.moveToNext()) {
                String cNumber = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                int type = pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                switch(type) {
                    case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                        if (cNumber != null) {
                            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPhoneNumber(cNumber);
                            etPhone.setText(cNumber);
                            // TYPE_MOBILE is 2 on the platform, so type - 1 selects position 1,
                            // the MOBILE entry. Only the spinner changes here; the model's phone
                            // type follows later, when Accept reads this selection.
                            mContactPhoneTypeSpinner.setSelection(type-1);
                        }
                        break;
                    default:
                        break;
                }
            }
            pCur.close();
            // Nick
            Cursor pNick = cr.query(ContactsContract.Data.CONTENT_URI,
                    new String[] { ContactsContract.CommonDataKinds.Nickname.DATA1 },
                    ContactsContract.CommonDataKinds.Nickname.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Nickname.MIMETYPE + "= ?",
                    new String[] { id, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE }, null);
            // Every nickname row is taken, so with several nicknames the last one returned becomes
            // the stage name.
            while(pNick.moveToNext()) {
                String cNickName = pNick.getString(pNick.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.DATA1));
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setStageName(cNickName);
                etStageName.setText(cNickName);
            }
            pNick.close();
            //Email
            Cursor emailCur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + id,
                    null, null);
            // Only home email addresses with a non-null value are used, and the last such row
            // wins.
            while (emailCur.moveToNext()) {
                String cEmail = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                int type = emailCur.getInt(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
                switch(type) {
                    case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                        if (cEmail != null) {
                            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setEmail(cEmail);
                            etEmail.setText(cEmail);
                            // Email TYPE_HOME is 1, so type - 1 selects position 0, the HOME
                            // entry.
                            mContactEmailTypeSpinner.setSelection(type-1);
                        }
                        break;
                    default:
                        break;
                }
            }
            emailCur.close();
            // Dob
            Cursor dobCur = cr.query(ContactsContract.Data.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Event.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Event.MIMETYPE + " = ?",
                    new String[] { id, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE }, null);
            // Among event rows, only birthdays are used; START_DATE is copied as stored text, in
            // whatever format the contact holds it.
            while (dobCur.moveToNext()) {
                String cDob = dobCur.getString(dobCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
                int type = dobCur.getInt(dobCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE));
                switch(type) {
                    case ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY:
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setDob(cDob);
                        etTextDob.setText(cDob);
                        break;
                    default:
                        break;
                }
            }
            dobCur.close();
            // Photo: prefer the high resolution display photo, fall back to the thumbnail; the
            // stream is opened once and closed after decoding
            InputStream photoStream = openDisplayPhoto(Integer.parseInt(id));
            // When neither photo source returns a stream, bitmapContactPhoto and the button keep
            // what clearForm left.
            if (photoStream != null) {

                bitmapContactPhoto = BitmapFactory.decodeStream(photoStream);
                imageButtonContactPhoto.setImageBitmap(bitmapContactPhoto);
            } else if ((photoStream = openPhoto(Integer.parseInt(id))) != null) {

                bitmapContactPhoto = BitmapFactory.decodeStream(photoStream);
                imageButtonContactPhoto.setImageBitmap(bitmapContactPhoto);
            }
            try {
                if (photoStream != null) photoStream.close();
            } catch (IOException e) {
                Log.e(TAG, "Could not close the contact photo: " + e);
            }
        }

    }
    //// FOR NON-HI-RES CONTACT PHOTOS ////
    public InputStream openPhoto(long contactId) {
        // Queries the contact's photo subdirectory for the PHOTO blob, the small thumbnail.
        // Returns null when the cursor is null, has no row or holds a null blob; otherwise it
        // wraps the bytes in a ByteArrayInputStream, which stays usable after the cursor is
        // closed.
        Uri photoUri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId), ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor = getActivity().getContentResolver().query(photoUri, new String[] { ContactsContract.Contacts.Photo.PHOTO }, null, null, null);
        if (cursor == null)
            return null;
        try {
            if (cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(0);
                if (data != null)
                    return new ByteArrayInputStream(data);
            }
        } finally {
            // The finally block closes the cursor on every path, the early return with a stream
            // included.
            cursor.close();
        }
        return null;
    }
    /**
     * Opens the contact's high-resolution display photo for reading through an
     * AssetFileDescriptor. For a contact without one, openAssetFileDescriptor throws
     * FileNotFoundException, an IOException; this is turned into null, so getContactInfo falls
     * back to openPhoto.
     */
    public InputStream openDisplayPhoto(long contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
        try {
            AssetFileDescriptor fd = getActivity().getContentResolver().openAssetFileDescriptor(photoUri, "r");
            return fd.createInputStream();
        } catch (IOException e) {
            return null;
        }
    }
    /**
     * Returns the name of the first device account whose name is an email address by
     * Patterns.EMAIL_ADDRESS, or null when there are no accounts or none match. Accounts are
     * checked in the order AccountManager returns them.
     */
    public String getEmail(Context context) {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(context).getAccounts();

        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                String possibleEmail = account.name;
                return possibleEmail;
            }
        }

        return null;
    }

    /**
     * Writes DatePickerFragment's static mYear, mMonth and mDay into the date of birth field as
     * year-month-day plus a trailing space, with no zero padding: 1990, 3 and 7 give "1990-3-7 ".
     * It writes through the static etTextDob, so a fragment view must have been created first.
     */
    public static void updateDisplay() {
        etTextDob.setText(
                new StringBuilder()
                        .append(DatePickerFragment.mYear).append("-")
                        .append(DatePickerFragment.mMonth).append("-")
                        .append(DatePickerFragment.mDay).append(" "));
    }
    /**
     * Formats a number with at least two digits by prefixing a zero below 10: 7 gives "07", and 12
     * gives "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }
    /**
     * Resets the contact step. The checkbox image, the model's done flag and list item "2" are
     * cleared first, then the model itself through clear, then the fields and the photo. Being
     * static, it works on whichever views were created last and skips the parts whose views are
     * still null.
     */
    public static void clearForm() {
        if(imageViewCheckBox != null) {
            imageViewCheckBox.setImageResource(0);
        }
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setModelsInformationDone(false);
        ItemModelReleaseListFragment.updateAdapter("2",ItemModelReleaseListFragment.NO_CHECKBOX);
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.clear();
        // The loop empties only EditText views that are direct children of group. Phone, email and
        // date of birth are then cleared by name, whether or not they sit directly in group; these
        // three are reached only when group is not null.
        if (group != null) {
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = group.getChildAt(i);
                if (view instanceof EditText) {
                    ((EditText) view).setText("");
                }
            }
            etPhone.setText("");
            etEmail.setText("");
            etTextDob.setText("");
        }
        // The bitmap is dropped only when the photo button exists, so a clear with no view yet
        // created keeps any earlier photo.
        if (imageButtonContactPhoto != null) {
            // reset the picture when the form is cleared
            imageButtonContactPhoto.setImageResource(R.drawable.ic_action_camera);
            bitmapContactPhoto = null;
        }
    }
    /**
     * Repeats onActivityCreated's copy from the model into the views, so any change made to the
     * shared model while the fragment was paused shows up when it returns.
     */
    @Override
    public void onResume() {
        super.onResume();


        etLegalName.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getRealName());
        etStageName.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getStageName());
        etPoBox.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPoBox());
        etAddress.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getAddress());
        etCity.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getCity());
        etState.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getState());
        etZipcode.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPostalCode());
        etCountry.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getCountry());
        etTextDob.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getDob());
        etPhone.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPhoneNumber());
        etEmail.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getEmail());
        mContactPhoneTypeSpinner.setSelection(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPhoneType());
        mContactEmailTypeSpinner.setSelection(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getEmailType());
        mContactEthnicitySpinner.setSelection(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getEthnicityType());
        if(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getGender().equals(getActivity().getResources().getString(R.string.female))) {
            radioButtonFemale.setChecked(true);
        } else {
            radioButtonMale.setChecked(true);
        }
        if(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getModelInformationDone()) {
            imageViewCheckBox.setImageResource(R.drawable.ic_action_checkbox_checked_red);
        }

        // As in onActivityCreated, a null bitmap leaves the photo button untouched.
        if (bitmapContactPhoto != null) {
            imageButtonContactPhoto.setVisibility(View.VISIBLE);
            imageButtonContactPhoto.setImageBitmap(bitmapContactPhoto);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Saves every model field under its key, phone, email and ethnicity as spinner positions, so
     * onActivityCreated can rebuild the model when the fragment is recreated. Values come from the
     * model, not the fields, so text not yet copied into the model is not saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(REAL_NAME, SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getRealName());
        outState.putString(PO_BOX,SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPoBox());
        outState.putString(STAGE_NAME,SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getStageName());
        outState.putString(STREET,SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getAddress());
        outState.putString(CITY,SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getCity());
        outState.putString(STATE,SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getState());
        outState.putString(POSTAL_CODE,SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPostalCode());
        outState.putString(COUNTRY,SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getCountry());
        outState.putString(PHONE_NUMBER,SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPhoneNumber());
        outState.putString(EMAIL,SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getEmail());
        outState.putInt(PHONE_TYPE,SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPhoneType());
        outState.putInt(EMAIL_TYPE,SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getEmailType());
        outState.putInt(ETHNICITY_TYPE,SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getEthnicityType());
        outState.putString(GENDER,SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getGender());
        outState.putString(DOB,SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getDob());
        outState.putBoolean(CONTACT_SAVED,SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getModelInformationDone());

        // The photo is added only when present; onActivityCreated decodes these bytes with
        // BitmapFactory on restore.
        if (bitmapContactPhoto != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG keeps a display photo small enough for the saved state, which a lossless PNG of
            // it can outgrow.
            bitmapContactPhoto.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            byte[] byteArray = stream.toByteArray();
            outState.putByteArray(BITMAP_CONTACT_PHOTO, byteArray);
        }

    }
    /**
     * Returns the adult age setting stored in the default shared preferences under
     * SettingsActivity.LIST_PREF_ADULT_AGE, or an empty string when it was never set; getActivity
     * supplies the context, so the fragment must be attached.
     */
    public String GetAdultAgePref() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sharedPref.getString(SettingsActivity.LIST_PREF_ADULT_AGE, "");
    }
}
