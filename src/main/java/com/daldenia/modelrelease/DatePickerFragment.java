/*
 * Shows a date picker that opens on today's date and allows no later day, and stores the chosen
 * date in static fields for the form that opened it to read. The caller passes one of the DATE_*
 * keys as the fragment argument, and onDateSet uses it to call the matching form's refresh method.
 * For a date of birth, it also compares the date with the adult age stored in the default shared
 * preferences. It then sets MainActivity.parentSignatureNeeded, clears the signature done flags
 * and adds or removes model-release list entries to match.
 */
package com.daldenia.modelrelease;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    // Debugging
    static final String TAG = DatePickerFragment.class.getSimpleName();

    /**
     * The fragment argument representing the item ID that this fragment represents.
     */
    public static final String ARG_ITEM_ID = "item_id";
    public static final String DATE_DOB = "date_dob";
    public static final String DATE_SHOOT_DATE = "date_shoot_date";
    public static final String DATE_PROPERTY_CLIENT_SHOOT_DATE = "date_property_client_shoot_date";
    public static final String DATE_CLIENT_SHOOT_DATE = "date_client_shoot_date";
    /**
     * Static, so the value lasts across picker instances; onCreate replaces it only when the
     * argument is present.
     */
    public static String dateType;
    public static int mYear;
    public static int mMonth;
    public static int mDay;
    public static int mYearToday;
    public static int mMonthToday;
    public static int mDayToday;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        // getArguments() must not be null here, so callers have to call setArguments before show,
        // as ClientActivityFragment does.
        if (getArguments().containsKey(ARG_ITEM_ID)) {
            dateType = getArguments().getString(ARG_ITEM_ID);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        mYearToday = year;
        // Stored 1-based so it matches the mMonth set in onDateSet, and the age check compares
        // months on the same scale.
        mMonthToday = month + 1;
        mDayToday = day;

        // Create a new instance of DatePickerDialog and return it
        final DatePickerDialog datepickerdialog = new DatePickerDialog(getActivity(), this, year, month, day);
        // Capping at the current time blocks future dates, so tempYear cannot go below zero in the
        // age check.
        datepickerdialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        return datepickerdialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Do something with the date chosen by the user
        final Calendar c = Calendar.getInstance();
        mYear = year;
        // Month is 0 based so add 1
        mMonth = month + 1;
        mDay = day;
        int tempYear = mYearToday - mYear;
        String tempAge = GetAdultAgePref();
        // The preference must be a whole-number string, otherwise parseInt throws
        // NumberFormatException.
        int age = Integer.parseInt(tempAge);

        if (dateType.equals(DATE_DOB)) {
            // A new birth date clears the model-signature done flag. Both helpers below also clear
            // the parent-signature done flag.
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setModelsSignatureDone(false);

            // With adult age A, a year difference of A+1 or more counts as adult. A difference of
            // exactly A counts as adult only if this year's birthday has been reached, comparing
            // month first and then day. Anything less needs a parent. Example with A = 18 and
            // today month 6 day 10: born 18 years earlier on month 6 day 10 is adult, but day 11
            // is not.
            if (tempYear >= (age+1)) {
                setParentSignatureNotNeeded();
            } else if (mYearToday - mYear == age) {
                if (mMonth < mMonthToday) {
                    setParentSignatureNotNeeded();
                } else if (mMonth == mMonthToday) {
                    if (mDay <= mDayToday) {
                        setParentSignatureNotNeeded();
                    } else {
                        setParentSignatureNeeded();
                    }
                } else {
                    setParentSignatureNeeded();
                }
            } else {
                setParentSignatureNeeded();
            }

            Contact2ActivityFragment.updateDisplay();
        } else if (dateType.equals(DATE_SHOOT_DATE)) {
            ShootInformation2ActivityFragment.updateDisplay();
        } else if (dateType.equals(DATE_CLIENT_SHOOT_DATE)) {
            ClientActivityFragment.updateDate();
        } else if (dateType.equals(DATE_PROPERTY_CLIENT_SHOOT_DATE)) {
            PropertyInformationActivityFragment.updateDate();
        }
    }

    private void setParentSignatureNeeded() {
        MainActivity.parentSignatureNeeded = true;
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setParentsSignatureDone(false);
        ItemModelReleaseListFragment.updateAdapter("6", ItemModelReleaseListFragment.ADD_LIST_ITEM);
    }

    /**
     * Unlike setParentSignatureNeeded, which only adds entry "6", this adds entry "5" and deletes
     * entry "6".
     */
    private void setParentSignatureNotNeeded() {
        MainActivity.parentSignatureNeeded = false;
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setParentsSignatureDone(false);
        ItemModelReleaseListFragment.updateAdapter("5", ItemModelReleaseListFragment.ADD_LIST_ITEM);
        ItemModelReleaseListFragment.updateAdapter("6", ItemModelReleaseListFragment.DELETE_LIST_ITEM);
    }

    /**
     * Returns the adult-age preference as a string, or "18" when none has been stored.
     */
    public String GetAdultAgePref() {
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final String ages = sharedPref.getString(SettingsActivity.LIST_PREF_ADULT_AGE,
                "18");
        return ages;
    }
}
