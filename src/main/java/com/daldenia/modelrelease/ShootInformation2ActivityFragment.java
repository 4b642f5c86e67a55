/*
 * Edits the shoot-information part of a release record that lives in the shared static object
 * SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass. onCreateView inflates the
 * form and stores its views in static fields, so the static methods updateDisplay and clearForm
 * can reach the form from other classes. UpdateForm copies the shared record into the views in
 * onActivityCreated and again in onResume. Save copies the views back, marks the section done,
 * resets every signature-done flag and refreshes the matching list rows. The date comes from
 * DatePickerFragment, whose static mYear, mMonth and mDay are written into the date field by
 * updateDisplay.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

public class ShootInformation2ActivityFragment extends Fragment {
    static final String TAG = ShootInformation2ActivityFragment.class.getSimpleName();
    final String SHOOT_DATE = "shoot_date";
    final String SHOOT_LOCATION = "shoot_location";
    final String SHOOT_INFORMATION = "shoot_information";
    final String SHOOT_INFORMATION_DONE = "shoot_information_done";
    final String SHOOT_MEDIUM_STILL = "shoot_medium_still";
    final String SHOOT_MEDIUM_VIDEO = "shoot_medium_video";

    public static final String ARG_ITEM_ID = "item_id";

    /**
     * Static, so every instance shares one set of views and each onCreateView points them at the
     * newest layout; they stay null until the first onCreateView, which is why clearForm tests
     * them.
     */
    private static EditText etShootDate;
    private static EditText etShootLocation;
    private static EditText etShootInformation;
    private static CheckBox checkBoxMediumStill;
    private static CheckBox checkBoxMediumVideo;
    private static ImageView imageViewCheckBoxDone;

    Button buttonClear;
    Button buttonSave;
    Button btnChangeDate;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ShootInformation2ActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shoot_information2, container, false);

        etShootDate = (EditText)rootView.findViewById(R.id.editTextDateOfShoot);
        etShootLocation = (EditText)rootView.findViewById(R.id.editTextShootLocation);
        etShootInformation = (EditText)rootView.findViewById(R.id.editTextShootInformation);

        imageViewCheckBoxDone = (ImageView)rootView.findViewById(R.id.imageViewShootInformationCheckBox);

        checkBoxMediumStill = (CheckBox) rootView.findViewById(R.id.checkBoxMediumStill);
        checkBoxMediumVideo = (CheckBox) rootView.findViewById(R.id.checkBoxMediumVideo);

        buttonClear = (Button) rootView.findViewById(R.id.buttonClear);
        buttonClear.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                clearForm();
            }
        });
        buttonSave = (Button) rootView.findViewById(R.id.buttonSave);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the date is required; location and information may be saved blank.
                if ( etShootDate.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please enter a date", Toast.LENGTH_SHORT).show();
                }else {
                    // Order matters: the record is written first, then the signature flags are
                    // reset, and only then is row "1" shown as checked.
                    saveInformation();
                    NegateSignature();
                    ItemModelReleaseListFragment.updateAdapter("1", ItemModelReleaseListFragment.WITH_CHECKBOX);
                    Toast.makeText(getActivity(), "Saved!", Toast.LENGTH_SHORT).show();

                    // When mTwoPane is false the form fills its own screen, so going back returns
                    // to the list; in two-pane mode the form stays visible.
                    if (!MainActivity.mTwoPane) {
                        getActivity().onBackPressed();
                    }
                }
            }
        });

        btnChangeDate = (Button) rootView.findViewById(R.id.buttonShootInformationSelectDate);
        btnChangeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                DialogFragment newFragment = new DatePickerFragment();
                // The picker receives "date_shoot_date" under ARG_ITEM_ID and is shown with the
                // tag "datePicker".
                bundle.putString(ARG_ITEM_ID, "date_shoot_date");
                newFragment.setArguments(bundle);
                newFragment.show(getFragmentManager(), "datePicker");

            }
        });
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options menu is only requested in single-pane mode, so onCreateOptionsMenu runs only
        // there.
        if(!MainActivity.mTwoPane) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items already placed in the menu, so only menu_photo_release's
        // items show.
        menu.clear();
        inflater.inflate(R.menu.menu_photo_release, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Both actions start a new activity and pass "type_model" as the kind of file; the
            // handled cases fall through to return true, and any other item goes to the
            // superclass.
            case R.id.action_save:
            {
                Intent saveModelIntent = new Intent(getActivity(), SaveModelActivity.class);
                saveModelIntent.putExtra("type_to_save", "type_model");
                startActivity(saveModelIntent);
                break;
            }
            case R.id.action_open:
            {
                Intent openModelIntent = new Intent(getActivity(), OpenModelFileActivity.class);
                openModelIntent.putExtra("type_to_open", "type_model");
                startActivity(openModelIntent);
                break;
            }

            default:
                return super.onOptionsItemSelected( item);
        }


        return true;
    }


    /**
     * Text is stored as entered, without trimming, and the section is marked done whatever the
     * optional fields hold.
     */
    private void saveInformation() {
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setDateOfShoot(etShootDate.getText().toString());
       SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setShootLocation(etShootLocation.getText().toString());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setShootInformation(etShootInformation.getText().toString());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setMediumStill(checkBoxMediumStill.isChecked());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setMediumVideo(checkBoxMediumVideo.isChecked());
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setShootInformationDone(true);
    }

    /**
     * Each signature flag that is true is set to false and its list row is redrawn without a
     * checkbox; flags already false cause no adapter update. Model, parent and witness map to rows
     * "5", "6" and "7" of the model list, and the property owner to row "7" of the property list.
     */
    private void NegateSignature() {
        if( SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getModelSignatureDone()){
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setModelsSignatureDone(false);
            ItemModelReleaseListFragment.updateAdapter("5", ItemModelReleaseListFragment.NO_CHECKBOX);
        }
        if( SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getParentSignatureDone()){
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setParentsSignatureDone(false);
            ItemModelReleaseListFragment.updateAdapter("6", ItemModelReleaseListFragment.NO_CHECKBOX);
        }
        if( SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getWitnessSignatureDone()){
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setWitnessSignatureDone(false);
            ItemModelReleaseListFragment.updateAdapter("7", ItemModelReleaseListFragment.NO_CHECKBOX);
        }
        if( SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPropertyOwnerSignatureDone()){
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPropertyOwnerSignatureDone(false);
            ItemPropertyReleaseListFragment.updateAdapter("7", ItemPropertyReleaseListFragment.NO_CHECKBOX);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views from onCreateView exist by now, so the form can be filled from the shared
        // record.
        UpdateForm();
    }

    private void UpdateForm(){
        // A field is overwritten only when the stored value is non-null and non-empty, so an empty
        // record leaves the current text in place; the checkboxes below, by contrast, are always
        // set from the record.
        if( SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getDateOfShoot() != null  &&
                !SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getDateOfShoot().isEmpty()) {
            etShootDate.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getDateOfShoot());
        }
        if( SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getShootLocation() != null  &&
                !SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getShootLocation().isEmpty()) {
            etShootLocation.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getShootLocation());
        }
        if( SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getShootInformation() != null  &&
                !SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getShootInformation().isEmpty()) {
            etShootInformation.setText(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getShootInformation());
        }
        // The checked icon is only set here, never removed; clearForm is what removes it.
        if( SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getShootInformationDone()){
            imageViewCheckBoxDone.setImageResource( R.drawable.ic_action_checkbox_checked_red);
        }
        checkBoxMediumStill.setChecked( SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getMediumStill() );
        checkBoxMediumVideo.setChecked( SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getMediumVideo() );
    }

/**
     * Public method to show the date picked in the DatePickerFragment
     */
    public static void updateDisplay(){
            // Builds year-month-day joined by hyphens, with a trailing space that is kept in the
            // saved date since saveInformation does not trim.
            etShootDate.setText( DatePickerFragment.mYear +"-" + DatePickerFragment.mMonth +"-" +DatePickerFragment.mDay +" " );
    }

    /**public method to reset the views
     * clear the values in the common class
     * and update the adapter
     *
     */
    public static void clearForm(){
        // The shared record is cleared before the views, and each view is null-checked because
        // this static method can run before any form has been created.
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.clearShootInformationValues();
        if( etShootDate != null)
            etShootDate.setText("");
        if( etShootInformation != null)
            etShootLocation.setText("");
        if( etShootInformation != null)
            etShootInformation.setText("");
        if( checkBoxMediumStill != null)
            checkBoxMediumStill.setChecked(false);
        if( checkBoxMediumVideo != null)
            checkBoxMediumVideo.setChecked(false);

        // Resource id 0 removes the done icon from the image view.
        if( imageViewCheckBoxDone != null)
            imageViewCheckBoxDone.setImageResource(0);

        // Row "1" of the model list is redrawn without a checkbox to match the cleared record.
        ItemModelReleaseListFragment.updateAdapter("1", ItemModelReleaseListFragment.NO_CHECKBOX);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refilling on resume shows changes made to the shared record while this fragment was
        // paused.
        UpdateForm();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
