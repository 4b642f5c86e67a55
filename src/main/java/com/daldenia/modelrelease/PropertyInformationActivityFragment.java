/*
 * Form for the client and property details of a property release, whose values live in the shared
 * static record SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty rather than in this
 * fragment. onResume copies the record into the fields, and onPause and the save button copy the
 * fields back, so the record follows each edit across navigation. The shoot-date field, the three
 * layout groups and the done flag are static, so updateDate, validateForm and clearForm can be
 * called without an instance; they act on the most recently inflated view. Saving also marks list
 * item "1" as done, and in single-pane mode it returns to the previous screen; the options menu
 * starts the save and open activities.
 */
package com.daldenia.modelrelease;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class PropertyInformationActivityFragment extends Fragment {

    public static final String ARG_ITEM_ID = "item_id";

    // set once the form has been saved
    public static boolean property_info_done = false;

    Button buttonClientPickDate;
    Button buttonSave;
    Button buttonClear;

    EditText editTextClientName;
    EditText editTextClientAddress;
    EditText editTextClientCity;
    EditText editTextClientState;
    EditText editTextClientPostal;
    EditText editTextClientCountry;
    EditText editTextClientPhone;
    EditText editTextClientEmail;
    EditText editTextClientPropertyDescription;

    // static so that the static updateDate() can reach it
    static EditText editTextClientShootDate;

    // wrappers for all edittext input fields on screen
    private static LinearLayout linearLayoutClientGroup;
    /**
     * These static references are null until the first onCreateView, then point at the latest
     * inflated layout; clearForm null-checks them for that reason.
     */
    private static LinearLayout linearLayoutStatePostalGroup;
    private static LinearLayout linearLayoutDateOfShootGroup;

    public PropertyInformationActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_property_information, container, false);

        buttonSave = (Button) rootView.findViewById(R.id.buttonClientSave);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // save all data to the shared property record
                saveInformation();

                // The flag is set before the list item is refreshed with WITH_CHECKBOX, so both
                // show the same done state.
                property_info_done = true;

                // update the state of the property checkbox list item
                ItemPropertyReleaseListFragment.updateAdapter("1", ItemPropertyReleaseListFragment.WITH_CHECKBOX);

                Toast.makeText(getActivity(), "Saved!", Toast.LENGTH_SHORT).show();

                // single pane can use back button from this fragment
                if (!MainActivity.mTwoPane)
                    getActivity().onBackPressed();
            }// onClick()
        });

        // clear all form fields
        buttonClear = (Button) rootView.findViewById(R.id.buttonClientClear);
        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clear all edittext fields
                clearForm();

            }// onClick()
        });

        buttonClientPickDate = (Button) rootView.findViewById(R.id.buttonClientPickDate);
        buttonClientPickDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tell the datepicker what property fields to operate on
                Bundle args = new Bundle();
                DatePickerFragment frag = new DatePickerFragment();

                // This key string is the only hint the date picker gets about which field the
                // chosen date belongs to.
                args.putString(ARG_ITEM_ID, "date_property_client_shoot_date");

                frag.setArguments(args);
                frag.show(getFragmentManager(), "datePicker");
            }
        });


        // find all the appropriate fields on the page and link them
        editTextClientName = (EditText) rootView.findViewById(R.id.editTextClientName);
        editTextClientAddress = (EditText) rootView.findViewById(R.id.editTextClientAddress);
        editTextClientCity = (EditText) rootView.findViewById(R.id.editTextClientCity);
        editTextClientState = (EditText) rootView.findViewById(R.id.editTextClientState);
        editTextClientPostal = (EditText) rootView.findViewById(R.id.editTextClientPostal);
        editTextClientCountry = (EditText) rootView.findViewById(R.id.editTextClientCountry);
        editTextClientPhone = (EditText) rootView.findViewById(R.id.editTextClientPhone);
        editTextClientEmail = (EditText) rootView.findViewById(R.id.editTextClientEmail);
        editTextClientPropertyDescription = (EditText) rootView.findViewById(R.id.editTextClientDescriptionOfImages);
        // Assigning the static field each time a view is inflated replaces any earlier view's
        // field, so updateDate always writes into the current screen.
        editTextClientShootDate = (EditText) rootView.findViewById(R.id.editTextClientshootDate);

        // wrappers for all edittext input fields on screen
        linearLayoutClientGroup = (LinearLayout) rootView.findViewById(R.id.linearLayoutClientGroup);
        linearLayoutStatePostalGroup = (LinearLayout) rootView.findViewById(R.id.linearLayoutClientStatePostalGroup);
        linearLayoutDateOfShootGroup = (LinearLayout) rootView.findViewById(R.id.linearLayoutDateOfShootGroup);

        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // keep this fragment instance across configuration changes
        setRetainInstance(true);

        // mTwoPane is read once here, so the menu choice is fixed when the fragment is created.
        if (!MainActivity.mTwoPane) {
            // tell system that this fragment can provide options menu items
            // useful only for a single pane layout, for multi-pane will
            // be handled by activity menu items
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items that the activity already added, so only this fragment's
        // property menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_property_information, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.action_save:

                // open the save activity
                Intent saveIntent = new Intent(getActivity(), SaveModelActivity.class);
                // The extra tells SaveModelActivity which kind of record to save; the open case
                // below passes the same value to OpenModelFileActivity.
                saveIntent.putExtra("type_to_save", "type_property");
                startActivity(saveIntent);

                break;

            case R.id.action_open:

                // open the file open activity
                Intent openIntent = new Intent(getActivity(), OpenModelFileActivity.class);
                openIntent.putExtra("type_to_open", "type_property");
                startActivity(openIntent);

                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        // Returning true marks the save or open selection as handled; other items go to the
        // superclass.
        return true;
    }

    private void saveInformation() {

        // Every field is copied into the shared record each time, empty ones included, so the
        // record always mirrors the whole form.
        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setRealName(editTextClientName.getText().toString());
        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setAddress(editTextClientAddress.getText().toString());
        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setCity(editTextClientCity.getText().toString());
        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setState(editTextClientState.getText().toString());
        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setPostalCode(editTextClientPostal.getText().toString());
        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setCountry(editTextClientCountry.getText().toString());
        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setPhoneNumber(editTextClientPhone.getText().toString());
        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setEmail(editTextClientEmail.getText().toString());
        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setDescription(editTextClientPropertyDescription.getText().toString());
        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setShootDate(editTextClientShootDate.getText().toString());

    }// saveInformation()

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause stores typed text in the shared record even when the user leaves without
        // pressing save, and onResume reads it back.
        saveInformation();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs after each onCreateView and after each pause, so the fields always show the
        // record's current values, including values set by other screens or by clearForm.
        editTextClientName.setText(SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getRealName());
        editTextClientAddress.setText(SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getAddress());
        editTextClientCity.setText(SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getCity());
        editTextClientState.setText(SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getState());
        editTextClientPostal.setText(SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getPostalCode());
        editTextClientCountry.setText(SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getCountry());
        editTextClientPhone.setText(SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getPhoneNumber());
        editTextClientEmail.setText(SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getEmail());
        editTextClientPropertyDescription.setText(SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getDescription());
        editTextClientShootDate.setText(SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getShootDate());
    }// onResume()


    // show the date held by DatePickerFragment in the shoot date field
    public static void updateDate() {
        // The picker's year, month and day are joined with hyphens as stored in
        // DatePickerFragment, with no formatting, and a trailing space is appended.
        editTextClientShootDate.setText(DatePickerFragment.mYear + "-" + DatePickerFragment.mMonth +
                "-" + DatePickerFragment.mDay +" ");
    }// updateDate()

    // validate the form fields to be ok
    public static boolean validateForm() {
        // Checks the shared record rather than the on-screen fields, so it reflects the last save
        // or pause; name, email and phone must all be non-empty, and text made only of spaces
        // still passes.
        return !SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getRealName().equals("") &&
                !SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getEmail().equals("") &&
                !SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getPhoneNumber().equals("");
    }

    // clear all form fields
    public static void clearForm() {

        // Resets the done flag, the shared record, every input field in the three groups, list
        // items "1" and "2", and the stored owner signature file name.
        property_info_done = false;

        // clear the stored property data
        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.clear();

        // Only EditText views that are direct children of each group are emptied; the same loop
        // repeats for the state and postal group and for the shoot-date group.
        if (linearLayoutClientGroup != null) {
            int count = linearLayoutClientGroup.getChildCount();
            View view;
            for (int i = 0; i < count; i++) {

                view = linearLayoutClientGroup.getChildAt(i);

                if (view instanceof EditText)
                    ((EditText) view).setText("");
            }// for
        }// if

        if (linearLayoutStatePostalGroup != null) {
            int count = linearLayoutStatePostalGroup.getChildCount();
            View view;
            for (int i = 0; i < count; i++) {

                view = linearLayoutStatePostalGroup.getChildAt(i);

                if (view instanceof EditText)
                    ((EditText) view).setText("");
            }// for
        }// if

        if (linearLayoutDateOfShootGroup != null) {
            int count = linearLayoutDateOfShootGroup.getChildCount();
            View view;
            for (int i = 0; i < count; i++) {

                view = linearLayoutDateOfShootGroup.getChildAt(i);

                if (view instanceof EditText)
                    ((EditText) view).setText("");
            }// for
        }// if

        // refresh the list items
        ItemPropertyReleaseListFragment.updateAdapter("1", ItemPropertyReleaseListFragment.NO_CHECKBOX);
        // Item "2" is reset to no checkbox along with item "1", so clearing the property form also
        // clears the done mark on the next item.
        ItemPropertyReleaseListFragment.updateAdapter("2", ItemPropertyReleaseListFragment.NO_CHECKBOX);
        // Clears the file name stored in SignatureDetailFragment as well, so no owner signature
        // stays linked to the emptied record.
        SignatureDetailFragment.propertyOwnerFile = "";
    }// clearForm()

}// PropertyInformationActivityFragment
