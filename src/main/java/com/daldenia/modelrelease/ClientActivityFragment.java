/*
 * Shows a client details form whose values live in the shared client object
 * SimpleItemPhotoReleaseRecyclerViewAdapter.mClients, not in the fragment. onResume copies that
 * object into the text fields, and onPause and the Save button copy the fields back through
 * saveInformation, so the object is the lasting copy and the views only mirror it. The shoot date
 * comes from DatePickerFragment, which calls the static updateDate once a date is set. clearForm
 * and validateForm are static as well, so other classes can reset or check the client data without
 * holding this fragment.
 */
package com.daldenia.modelrelease;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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

/**
 * A fragment containing the client information form.
 */
public class ClientActivityFragment extends Fragment {
    /**
     * The fragment argument representing the item ID that this fragment represents.
     */
    public static final String ARG_ITEM_ID = "item_id";
    /**
     * Static so that the static updateDate and clearForm can reach them. Each onCreateView
     * reassigns them, so they point at the views of the most recently inflated form, and every
     * instance shares them.
     */
    private static EditText editTextClientName, editTextClientAddress, editTextClientCity,
            editTextClientState, editTextClientPostal, editTextClientCountry, editTextClientPhone,
            editTextClientEmail, editTextClientDescriptionOfImages, editTextClientShootDate;
    /**
     * These are the containers whose direct EditText children clearForm blanks. They stay null
     * until the first onCreateView, which is why clearForm checks them.
     */
    private static LinearLayout linearLayoutClientGroup, linearLayoutStatePostalGroup, linearLayoutDateOfShootGroup;
    Button buttonClientSave, buttonClientClear;
    Button btnChangeDate;

    public ClientActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_client, container, false);

        editTextClientName = (EditText) rootView.findViewById(R.id.editTextClientName);
        editTextClientAddress = (EditText) rootView.findViewById(R.id.editTextClientAddress);
        editTextClientCity = (EditText) rootView.findViewById(R.id.editTextClientCity);
        editTextClientState = (EditText) rootView.findViewById(R.id.editTextClientState);
        editTextClientPostal = (EditText) rootView.findViewById(R.id.editTextClientPostal);
        editTextClientCountry = (EditText) rootView.findViewById(R.id.editTextClientCountry);
        editTextClientPhone = (EditText) rootView.findViewById(R.id.editTextClientPhone);
        editTextClientEmail = (EditText) rootView.findViewById(R.id.editTextClientEmail);
        editTextClientDescriptionOfImages = (EditText) rootView.findViewById(R.id.editTextClientDescriptionOfImages);
        editTextClientShootDate = (EditText) rootView.findViewById(R.id.editTextClientshootDate);

        linearLayoutClientGroup = (LinearLayout) rootView.findViewById(R.id.linearLayoutClientGroup);
        linearLayoutStatePostalGroup = (LinearLayout) rootView.findViewById(R.id.linearLayoutClientStatePostalGroup);
        linearLayoutDateOfShootGroup = (LinearLayout) rootView.findViewById(R.id.linearLayoutDateOfShootGroup);

        buttonClientSave = (Button) rootView.findViewById(R.id.buttonClientSave);
        // Order matters here: the fields are written into the shared object first, and only then
        // is entry "1" of the photo-release list refreshed with WITH_CHECKBOX. In single-pane mode
        // the form is then closed by a back press; in two-pane mode it stays on screen.
        buttonClientSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInformation();
                ItemPhotoReleaseListFragment.updateAdapter("1", ItemPhotoReleaseListFragment.WITH_CHECKBOX);
                Toast.makeText(getActivity(), "Saved!", Toast.LENGTH_SHORT).show();
                if (!MainActivity.mTwoPane) {
                    getActivity().onBackPressed();
                }
            }
        });

        buttonClientClear = (Button) rootView.findViewById(R.id.buttonClientClear);
        buttonClientClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearForm();
            }

        });

        // CLIENT SHOOT DATE
        btnChangeDate = (Button) rootView.findViewById(R.id.buttonClientPickDate);
        // DatePickerFragment.onDateSet checks the DATE_CLIENT_SHOOT_DATE argument to route the
        // picked date back to updateDate here. Without it, the picker would keep whatever date
        // type an earlier picker left in its static field.
        btnChangeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                DialogFragment newFragment = new DatePickerFragment();
                args.putString(ARG_ITEM_ID, DatePickerFragment.DATE_CLIENT_SHOOT_DATE);
                newFragment.setArguments(args);
                newFragment.show(getFragmentManager(), "datePicker");
            }
        });

        return rootView;
    }

    /**
     * Builds the text from the static fields set in DatePickerFragment.onDateSet, where the month
     * is already 1-based and nothing is zero-padded. For example, picker month index 2 and day 5
     * end in "-3-5" plus a trailing space. The shared object only gets this text on the next
     * saveInformation.
     */
    public static void updateDate() {
        editTextClientShootDate.setText(new StringBuilder()
                        .append(DatePickerFragment.mYear).append("-")
                        .append(DatePickerFragment.mMonth).append("-")
                        .append(DatePickerFragment.mDay).append(" ")
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this fragment object across configuration changes. The
        // views are still rebuilt by onCreateView, which reassigns the static fields.
        setRetainInstance(true);
        // The Save/Open options menu is registered only in single-pane mode.
        if (!MainActivity.mTwoPane) {
            setHasOptionsMenu(true);
        }

    }

    // Invoked every time the menu needs to be displayed
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already put in the menu by the host activity or other
        // fragments, so only the photo-release menu items are shown.
        menu.clear();
        inflater.inflate(R.menu.menu_photo_release, menu);
    }

    // Invoked everytime user chooses an item on the menu
    // (this works even when the item belongs to the ActionBar or to the Overflow menu)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bReturn = true;
        Intent intent;
        String type;
        final int id = item.getItemId();
        // Save and Open each start their own activity with the value "type_client", under the keys
        // "type_to_save" and "type_to_open". Any other item goes to the superclass. The result is
        // true whenever this method handled the item itself.
        switch (id) {
            case R.id.action_save:
                intent = new Intent(getActivity(), SaveModelActivity.class);
                type = "type_client";
                intent.putExtra("type_to_save", type);
                startActivity(intent);
                break;
            case R.id.action_open:
                intent = new Intent(getActivity(), OpenModelFileActivity.class);
                type = "type_client";
                intent.putExtra("type_to_open", type);
                startActivity(intent);
                break;
            default:
                bReturn = super.onOptionsItemSelected(item);
                break;
        }

        return bReturn;
    }

    /**
     * Copies all ten fields as strings into the shared client object, overwriting what it held. An
     * empty field stores an empty string.
     */
    private void saveInformation() {
        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setRealName(editTextClientName.getText().toString());
        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setAddress(editTextClientAddress.getText().toString());
        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setCity(editTextClientCity.getText().toString());
        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setState(editTextClientState.getText().toString());
        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setPostalCode(editTextClientPostal.getText().toString());
        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setCountry(editTextClientCountry.getText().toString());

        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setPhoneNumber(editTextClientPhone.getText().toString());
        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setEmail(editTextClientEmail.getText().toString());

        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setDescription(editTextClientDescriptionOfImages.getText().toString());
        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setShootDate(editTextClientShootDate.getText().toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause keeps typed text in the shared object, because onResume overwrites every
        // field from that object.
        saveInformation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every field from the shared object, replacing any text the views restored on
        // their own. A change made elsewhere, such as by clearForm, therefore shows up when the
        // form returns.
        editTextClientName.setText(SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getRealName());
        editTextClientAddress.setText(SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getAddress());
        editTextClientCity.setText(SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getCity());
        editTextClientState.setText(SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getState());
        editTextClientPostal.setText(SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getPostalCode());
        editTextClientCountry.setText(SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getCountry());

        editTextClientPhone.setText(SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getPhoneNumber());
        editTextClientEmail.setText(SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getEmail());

        editTextClientDescriptionOfImages.setText(SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getDescription());

        editTextClientShootDate.setText(SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getShootDate());
    }

    public static boolean validateForm() {

        // True only when the stored name, email and phone are all non-empty. It reads the shared
        // object, not the fields, so text typed but not yet saved is not counted. The address,
        // date and description are not checked.
        return (!SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getRealName().equals("") &&
                !SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getEmail().equals("") &&
                !SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getPhoneNumber().equals(""));
    }

    /**
     * Clears the shared object first, then blanks only the direct EditText children of the three
     * groups; an EditText nested deeper, or outside these groups, keeps its text. A group that is
     * still null, because the form has not been inflated, is skipped.
     */
    public static void clearForm() {
        //
        // Reset object values and clear the form fields
        //
        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.clear();

        View view;
        int i, count;

        if (linearLayoutClientGroup != null) {
            // EditText view & header areas
            for (i = 0, count = linearLayoutClientGroup.getChildCount(); i < count; i++) {
                view = linearLayoutClientGroup.getChildAt(i);
                if (view instanceof EditText) {
                    ((EditText) view).setText("");
                }
            }
        }
        if (linearLayoutStatePostalGroup != null) {
            // EditText view & header areas
            for (i = 0, count = linearLayoutStatePostalGroup.getChildCount(); i < count; i++) {
                view = linearLayoutStatePostalGroup.getChildAt(i);
                if (view instanceof EditText) {
                    ((EditText) view).setText("");
                }
            }
        }
        if (linearLayoutDateOfShootGroup != null) {
            // EditText view & header areas
            for (i = 0, count = linearLayoutDateOfShootGroup.getChildCount(); i < count; i++) {
                view = linearLayoutDateOfShootGroup.getChildAt(i);
                if (view instanceof EditText) {
                    ((EditText) view).setText("");
                }
            }
        }

        // Entry "1" is refreshed with NO_CHECKBOX here, unlike the WITH_CHECKBOX passed after a
        // save.
        ItemPhotoReleaseListFragment.updateAdapter("1", ItemPhotoReleaseListFragment.NO_CHECKBOX);
    }
}
