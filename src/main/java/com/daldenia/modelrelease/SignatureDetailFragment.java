/*
 * Builds the signing screen from the person type argument. On save, it writes the pad's bitmap to
 * a timestamped PNG in MainActivity's release folder. The saved path goes into a static field, and
 * the matching step flag is set. That step's row is then redrawn by id: "5", "6" or "7" on the
 * model release list, or "2" on the property list. The photographer's path goes instead into the
 * default preferences under "photographerSignatureFile", where the photo release document reads
 * it. clearForm undoes only the model release part of this shared state.
 */
package com.daldenia.modelrelease;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Collects one signature: the model's, a parent's, a witness's, the property owner's or the
 * photographer's, as the "person_type" argument says. Save writes it as a PNG file in the release
 * folder and marks the step done.
 */
public class SignatureDetailFragment extends Fragment {
    static final String TAG = SignatureDetailFragment.class.getSimpleName();
    public static final String ARG_PERSON_TYPE = "person_type";
    static final String PERSON_MODEL = "model";
    static final String PERSON_PARENT = "parent";
    static final String PERSON_WITNESS = "witness";
    static final String PERSON_PROPERTY_OWNER = "property owner";
    static final String PERSON_PHOTOGRAPHER = "photographer";

    /**
     * Paths of the saved signature files, "" until one is saved; the documents read them.
     */
    public static String modelFile = "";
    public static String parentFile = "";
    public static String witnessFile = "";
    public static String propertyOwnerFile = "";
    /**
     * Set only on save, together with the matching file path, and reset with the files by
     * clearForm.
     */
    public static String parentName = "";
    public static String witnessName = "";

    /**
     * Compared with the five PERSON_ constants, both for showing the name box and for choosing
     * what save records.
     */
    private String personType;
    private SignatureView signatureView;
    private EditText editTextName;

    public SignatureDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_signature_detail, container, false);
        // When hosted by SingleFragmentActivity, the arguments are the intent's extras, or an
        // empty bundle when there are none. A missing type therefore yields "", which matches no
        // case at save.
        personType = getArguments().getString(ARG_PERSON_TYPE, "");

        TextView textViewSignatureTitle = (TextView) rootView.findViewById(R.id.textViewSignatureTitle);
        // The raw type string is shown as is, e.g. "Signature of the property owner".
        textViewSignatureTitle.setText("Signature of the " + personType);

        // Only a parent or a witness types a name; the others are known from the forms.
        editTextName = (EditText) rootView.findViewById(R.id.editTextSignatureName);
        // For "model", "property owner", "photographer" or "", the name box is hidden, and no name
        // is stored on save.
        if (!personType.equals(PERSON_PARENT) && !personType.equals(PERSON_WITNESS)) {
            editTextName.setVisibility(View.GONE);
        }

        signatureView = (SignatureView) rootView.findViewById(R.id.signatureView);

        Button buttonClear = (Button) rootView.findViewById(R.id.buttonSignatureClear);
        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clear();
            }
        });

        Button buttonSave = (Button) rootView.findViewById(R.id.buttonSignatureSave);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSignature();
            }
        });
        return rootView;
    }

    /**
     * Checks the pad has ink, writes the PNG, then records the path and flag by person type and
     * closes the screen. An unsigned pad or a write error returns before any shared state changes,
     * so the step stays undone and the screen stays open.
     */
    private void saveSignature() {
        if (!signatureView.isSigned()) {
            Toast.makeText(getActivity(), "Please sign before saving.", Toast.LENGTH_SHORT).show();
            return;
        }

        File folder = new File(MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH);
        // The result of mkdirs is not checked. If the folder is missing, the FileOutputStream
        // below throws, and the error path runs.
        folder.mkdirs();
        // The timestamp keeps saves apart, so a new signature does not overwrite an older file
        // unless the same type is saved twice within one second.
        String time = new SimpleDateFormat("_MM-dd-yyyy_HH_mm_ss").format(new Date());
        // Spaces become underscores, so "property owner" gives a name starting
        // "property_owner_signature_".
        File file = new File(folder, personType.replace(" ", "_") + "_signature" + time + ".png");
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            signatureView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (IOException e) {
            Log.e(TAG, "Error saving signature: ", e);
            Toast.makeText(getActivity(), "Error saving the signature.", Toast.LENGTH_SHORT).show();
            return;
        }

        String path = file.toString();
        // A type outside the five constants matches no case: the file is written and the screen
        // closes, but no path or flag is kept.
        switch (personType) {
            case PERSON_MODEL:
                modelFile = path;
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setModelsSignatureDone(true);
                // Redraws step "5" of the model release list in the WITH_CHECKBOX state; clearForm
                // resets the same id with NO_CHECKBOX.
                ItemModelReleaseListFragment.updateAdapter("5", ItemModelReleaseListFragment.WITH_CHECKBOX);
                break;
            case PERSON_PARENT:
                parentFile = path;
                parentName = editTextName.getText().toString();
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setParentsSignatureDone(true);
                ItemModelReleaseListFragment.updateAdapter("6", ItemModelReleaseListFragment.WITH_CHECKBOX);
                break;
            case PERSON_WITNESS:
                witnessFile = path;
                witnessName = editTextName.getText().toString();
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setWitnessSignatureDone(true);
                ItemModelReleaseListFragment.updateAdapter("7", ItemModelReleaseListFragment.WITH_CHECKBOX);
                break;
            case PERSON_PROPERTY_OWNER:
                propertyOwnerFile = path;
                SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setPropertyOwnerSignatureDone(true);
                ItemPropertyReleaseListFragment.updateAdapter("2", ItemPropertyReleaseListFragment.WITH_CHECKBOX);
                break;
            case PERSON_PHOTOGRAPHER:
                // The photographer's path goes to preferences rather than a static field, so it
                // outlives the process. No step flag is set for it.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                        .putString("photographerSignatureFile", path).apply();
                break;
        }
        Toast.makeText(getActivity(), "Saved!", Toast.LENGTH_SHORT).show();
        // Reached only after a successful write.
        getActivity().finish();
    }

    /**
     * Clears the model release signatures: files, names, done flags and the checks of their rows.
     * A row is redrawn only when its signature was done, so absent rows are not added.
     */
    public static void clearForm() {
        // propertyOwnerFile, the property owner flag and the photographer's stored path are left
        // as they are.
        modelFile = "";
        parentFile = "";
        witnessFile = "";
        parentName = "";
        witnessName = "";
        if (SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getModelSignatureDone()) {
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setModelsSignatureDone(false);
            ItemModelReleaseListFragment.updateAdapter("5", ItemModelReleaseListFragment.NO_CHECKBOX);
        }
        if (SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getParentSignatureDone()) {
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setParentsSignatureDone(false);
            ItemModelReleaseListFragment.updateAdapter("6", ItemModelReleaseListFragment.NO_CHECKBOX);
        }
        if (SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getWitnessSignatureDone()) {
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setWitnessSignatureDone(false);
            ItemModelReleaseListFragment.updateAdapter("7", ItemModelReleaseListFragment.NO_CHECKBOX);
        }
    }
}
