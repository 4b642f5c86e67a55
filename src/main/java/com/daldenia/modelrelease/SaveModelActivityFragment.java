/*
 * Lets the user type a file name and writes one of three records (a model release, a client or a
 * property) to an XML file on external storage, reading the data from static fields of adapter
 * classes. The record kind is read in onCreateView from the host activity's intent or from the
 * fragment arguments, and saveInformation uses it to pick a folder and one of the three serializer
 * methods. A save click first checks the write-storage permission; if it is missing, the request
 * is made and onRequestPermissionsResult resumes the same name check and save. After a save the
 * fragment either swaps in a form fragment for that kind in two-pane layout or goes back. The name
 * field and folder path are static, so every instance shares them.
 */
package com.daldenia.modelrelease;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class SaveModelActivityFragment extends Fragment{

    final static String TAG = SaveModelActivityFragment.class.getSimpleName();
    /**
     * Static, so the last onCreateView call on any instance sets it, and the save path reads the
     * name from whichever view was stored here.
     */
    public static EditText editTextSaveModelFileName;
    Button buttonSaveModelInfo;
    /**
     * Set by saveInformation to the chosen folder followed by File.separator; being static, it
     * keeps the last folder used across instances.
     */
    public static String pathToFolder;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; the two
     * must stay equal or the result is ignored.
     */
    final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 4;
    /**
     * Kind of record to save; it stays empty if neither the intent nor the arguments supply one,
     * and then none of the TYPE_ branches in saveInformation match.
     */
    String typeToSave = "";
    /**
     * The three accepted values of typeToSave, always compared with equals; TYPE_TO_SAVE is the
     * key under which a caller passes one of them.
     */
    static final String TYPE_MODEL = "type_model";
    static final String TYPE_CLIENT = "type_client";
    static final String TYPE_PROPERTY = "type_property";
    static final String TYPE_TO_SAVE = "type_to_save";

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so this
     * one has to stay.
     */
    public SaveModelActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_save_model, container, false);
        // The host activity's intent extra is checked first, and the fragment arguments are read
        // only when it is absent; a null value in either leaves typeToSave unchanged.
        if(getActivity().getIntent().getStringExtra(TYPE_TO_SAVE) != null){
            typeToSave = getActivity().getIntent().getStringExtra(TYPE_TO_SAVE);
        }else {
            // Get arguments
            Bundle localBundleWithArguments = this.getArguments();
            // Reaching this branch requires that arguments were set on the fragment, since the
            // result of getArguments is used directly.
            if(localBundleWithArguments.getString(TYPE_TO_SAVE) != null){
                typeToSave = localBundleWithArguments.getString(TYPE_TO_SAVE);
            }
        }
        editTextSaveModelFileName = (EditText) rootView.findViewById(R.id.editTextSaveModelFileName);
        buttonSaveModelInfo = (Button) rootView.findViewById(R.id.buttonSaveModeInfo);
        // Clicks go to buttonSavedClicked.
        buttonSaveModelInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonSavedClicked();
            }
        });
        return rootView;
    }

    /**
     * Starts a save. When the permission is not yet granted, it requests it and stops. Otherwise
     * it refuses an empty name with a toast and calls saveInformation. onRequestPermissionsResult
     * repeats the name check, so the save can finish once permission is granted.
     */
    public void buttonSavedClicked(){
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
            // Fragment.requestPermissions is used instead of the activity's, so the result comes
            // back to this fragment's onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }else {
            // Only the exact empty string is rejected; a name made of a single space passes and
            // yields the file " .xml".
            if(editTextSaveModelFileName.getText().toString().equals(""))
                Toast.makeText(getActivity(), "Type in a file name, then click save button.", Toast.LENGTH_LONG).show();
            else {
                // Take the information and save it to an xml file.
                saveInformation();
            }
        }
    }

    /**
     * Saves the current information to an xml file in the folder matching the type to save.
     */
    private void saveInformation() {
        // Storage state is checked before any folder work; when it is not mounted, only the final
        // else toast runs.
        if(isExternalStorageWritable()){
            File folder = null;
            /**
             * Make or get the saved folder.
             */
            if(typeToSave.equals(TYPE_MODEL)){
                // Each kind has its own subfolder under
                // MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH, so files of different kinds with
                // the same name do not collide.
                folder = new File(MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH +
                        File.separator + MainActivity.SAVED_MODELS_DIRECTORY);
            }else if(typeToSave.equals(TYPE_CLIENT)){
                folder = new File(MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH +
                        File.separator + MainActivity.SAVED_CLIENT_DIRECTORY);
            }else if(typeToSave.equals(TYPE_PROPERTY)){
                folder = new File(MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH +
                        File.separator + MainActivity.SAVED_PROPERTY_DIRECTORY);
            }
            // Because of short-circuit evaluation, mkdirs is only attempted when the folder is
            // missing, and an existing folder goes straight to the else. The same log message is
            // used for all three kinds.
            if (!folder.exists() && !folder.mkdirs()) {
                Log.e(MainActivity.TAG,"Problem creating saved models folder");
            }else {
                // Concatenating a File with a String uses the folder's path, so this is that path
                // with one separator appended.
                pathToFolder = folder + File.separator;
                String modelsName = editTextSaveModelFileName.getText().toString();
                // The typed name gets .xml appended, so "shoot1" becomes shoot1.xml in the chosen
                // folder, and "shoot1.xml" becomes shoot1.xml.xml.
                final File file = new File(pathToFolder, modelsName + ".xml");
                // An existing file is replaced only after confirmation. show() returns at once, so
                // saveInformation ends here, and the save happens, if at all, inside the OK
                // listener.
                if(file.exists()){
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setTitle("File Exists!");
                    alertDialog.setMessage("Would you like to over write the file?");
                    // OK repeats, for each kind, the same save-then-navigate steps as the
                    // no-conflict branches below, so a change to one copy needs the same change in
                    // the other.
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if(typeToSave.equals(TYPE_MODEL)) {
                                        saveModelReleaseXML(file);
                                        // In two-pane layout the detail container is replaced with
                                        // the form fragment for this kind; otherwise the activity
                                        // goes back, which leaves this screen.
                                        if(MainActivity.mTwoPane){
                                            Contact2ActivityFragment contact2ActivityFragment = new Contact2ActivityFragment();
                                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, contact2ActivityFragment).commit();
                                        }else {
                                            getActivity().onBackPressed();
                                        }
                                    } else if(typeToSave.equals(TYPE_CLIENT)) {
                                        saveClientXML(file);
                                        if(MainActivity.mTwoPane){
                                            ClientActivityFragment clientActivityFragment = new ClientActivityFragment();
                                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, clientActivityFragment).commit();
                                        }else {
                                            getActivity().onBackPressed();
                                        }
                                    } else if(typeToSave.equals(TYPE_PROPERTY)) {
                                        savePropertyXML(file);
                                        if(MainActivity.mTwoPane){
                                            PropertyInformationActivityFragment propertyInformationActivityFragment = new PropertyInformationActivityFragment();
                                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, propertyInformationActivityFragment).commit();
                                        }else {
                                            getActivity().onBackPressed();
                                        }
                                    }
                                }
                            });
                    // Cancel leaves the existing file and this screen untouched, so the user can
                    // edit the name and press save again.
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Toast.makeText(getActivity(), "Canceled!", Toast.LENGTH_SHORT).show();
                                }
                            });
                    alertDialog.show();
                }else if(typeToSave.equals(TYPE_MODEL)) {
                    saveModelReleaseXML(file);
                    if(MainActivity.mTwoPane){
                        Contact2ActivityFragment contact2ActivityFragment = new Contact2ActivityFragment();
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, contact2ActivityFragment).commit();
                    }else {
                        getActivity().onBackPressed();
                    }
                } else if(typeToSave.equals(TYPE_CLIENT)) {
                    saveClientXML(file);
                    if(MainActivity.mTwoPane){
                        ClientActivityFragment clientActivityFragment = new ClientActivityFragment();
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, clientActivityFragment).commit();
                    }else {
                        getActivity().onBackPressed();
                    }
                } else if(typeToSave.equals(TYPE_PROPERTY)) {
                    savePropertyXML(file);
                    if(MainActivity.mTwoPane){
                        PropertyInformationActivityFragment propertyInformationActivityFragment = new PropertyInformationActivityFragment();
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, propertyInformationActivityFragment).commit();
                    }else {
                        getActivity().onBackPressed();
                    }
                }
            }
        }else {
            // This branch is chosen only by the mounted-state check in isExternalStorageWritable,
            // not by the permission itself.
            Toast.makeText(getActivity(), "There was an error saving the file! Did you grant permission to access the storage on the device?", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Save model release information to xml.
     * @param file
     */
    private void saveModelReleaseXML(File file) {
        // Reads every value from the static
        // SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass, so that object must
        // be filled before save is pressed.
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            // The document is built in memory first and written to the file in one call after
            // endDocument. Only then is the file opened, with append set to false, so an overwrite
            // confirmed in the dialog replaces the whole file and a failed build leaves it as it was.
            xmlSerializer.setOutput(writer);

            //Below are the lines that write data to the given .xml file using xmlSerializer.
            xmlSerializer.startDocument("UTF-8", true);
            // The declaration written just before passes true, giving standalone="yes". The empty
            // namespace strings write plain tags with no prefix. Model is the root, and each field
            // below is a child element holding text.
            xmlSerializer.startTag("", "Model");

            xmlSerializer.startTag("","DateOfShoot");
            xmlSerializer.text(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getDateOfShoot());
            xmlSerializer.endTag("","DateOfShoot");

            xmlSerializer.startTag("","ShootLocation");
            xmlSerializer.text(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getShootLocation());
            xmlSerializer.endTag("","ShootLocation");

            xmlSerializer.startTag("","ShootInformation");
            xmlSerializer.text(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getShootInformation());
            xmlSerializer.endTag("","ShootInformation");

            // The medium and type getters are passed through String.valueOf, so whatever value
            // they return is written in its string form.
            xmlSerializer.startTag("","MediumStill");
            xmlSerializer.text(String.valueOf(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getMediumStill()));
            xmlSerializer.endTag("","MediumStill");

            xmlSerializer.startTag("","MediumVideo");
            xmlSerializer.text(String.valueOf(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getMediumVideo()));
            xmlSerializer.endTag("","MediumVideo");

            xmlSerializer.startTag("","RealName");
            xmlSerializer.text(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getRealName());
            xmlSerializer.endTag("","RealName");

            xmlSerializer.startTag("","StageName");
            xmlSerializer.text(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getStageName());
            xmlSerializer.endTag("","StageName");

            xmlSerializer.startTag("","PoBox");
            xmlSerializer.text(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPoBox());
            xmlSerializer.endTag("","PoBox");

            // The Street element is filled from getAddress; the tag name and the getter differ, so
            // anything that reads these files looks for Street.
            xmlSerializer.startTag("","Street");
            xmlSerializer.text(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getAddress());
            xmlSerializer.endTag("","Street");

            xmlSerializer.startTag("","City");
            xmlSerializer.text(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getCity());
            xmlSerializer.endTag("","City");

            xmlSerializer.startTag("","State");
            xmlSerializer.text(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getState());
            xmlSerializer.endTag("","State");

            // Tag spelling is part of the file layout, as with Postalcode here and PhoneNumber and
            // DOB below; renaming any tag changes what saved files contain.
            xmlSerializer.startTag("","Postalcode");
            xmlSerializer.text(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPostalCode());
            xmlSerializer.endTag("","Postalcode");

            xmlSerializer.startTag("","Country");
            xmlSerializer.text(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getCountry());
            xmlSerializer.endTag("","Country");

            xmlSerializer.startTag("","PhoneNumber");
            xmlSerializer.text(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPhoneNumber());
            xmlSerializer.endTag("","PhoneNumber");

            xmlSerializer.startTag("","Email");
            xmlSerializer.text(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getEmail());
            xmlSerializer.endTag("","Email");

            xmlSerializer.startTag("","DOB");
            xmlSerializer.text(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getDob());
            xmlSerializer.endTag("","DOB");

            xmlSerializer.startTag("","PhoneType");
            xmlSerializer.text(String.valueOf(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPhoneType()));
            xmlSerializer.endTag("","PhoneType");

            xmlSerializer.startTag("","EmailType");
            xmlSerializer.text(String.valueOf(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getEmailType()));
            xmlSerializer.endTag("","EmailType");

            xmlSerializer.startTag("","EthnicityType");
            xmlSerializer.text(String.valueOf(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getEthnicityType()));
            xmlSerializer.endTag("","EthnicityType");

            // endDocument closes any open tags and flushes, so the text in writer is complete only
            // after this call.
            xmlSerializer.endTag("", "Model");
            xmlSerializer.endDocument();
            writer.toString();
            // try-with-resources closes the stream even if write throws, and the exception then
            // reaches the outer catch blocks.
            try (FileOutputStream myFile = new FileOutputStream(file,false)) {
                // getBytes with no charset uses the platform default, which on Android is UTF-8
                // and matches the declared encoding.
                myFile.write(writer.toString().getBytes());
            }
            // This toast is the only sign of success; an I/O error has its own toast. Because these
            // methods return normally either way, saveInformation still navigates away afterwards.
            Toast.makeText(getActivity(), "File has been saved!", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            // FileNotFoundException is caught before IOException because it is a subclass, and the
            // reverse order would not compile. The stream constructor throws it when the file
            // cannot be opened for writing.
            System.err.println("FileNotFoundException: " + e.getMessage());
            Toast.makeText(getActivity(), "There was an error saving the file!", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            System.err.println("Caught IOException: " + e.getMessage());
            Toast.makeText(getActivity(), "There was an error saving the file!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same build-then-write pattern as saveModelReleaseXML, with lowercase tags under a
     * client root and values from the static SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.
     */
    private void saveClientXML(File file) {
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            //Below are the lines that write data to the given .xml file using xmlSerializer.
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("", "client");

            // The name element holds getRealName; the tags and their order here match
            // savePropertyXML except for the root element.
            xmlSerializer.startTag("","name");
            xmlSerializer.text(SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getRealName());
            xmlSerializer.endTag("", "name");

            xmlSerializer.startTag("","address");
            xmlSerializer.text(SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getAddress());
            xmlSerializer.endTag("","address");

            xmlSerializer.startTag("","city");
            xmlSerializer.text(SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getCity());
            xmlSerializer.endTag("","city");

            xmlSerializer.startTag("","state");
            xmlSerializer.text(SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getState());
            xmlSerializer.endTag("","state");

            xmlSerializer.startTag("","postal");
            xmlSerializer.text(SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getPostalCode());
            xmlSerializer.endTag("","postal");

            xmlSerializer.startTag("","country");
            xmlSerializer.text(SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getCountry());
            xmlSerializer.endTag("","country");

            xmlSerializer.startTag("","phone");
            xmlSerializer.text(SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getPhoneNumber());
            xmlSerializer.endTag("","phone");

            xmlSerializer.startTag("","email");
            xmlSerializer.text(SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getEmail());
            xmlSerializer.endTag("","email");

            // description_of_images and date_of_shoot use underscores, unlike the single-word tags
            // above.
            xmlSerializer.startTag("", "description_of_images");
            xmlSerializer.text(SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getDescription());
            xmlSerializer.endTag("", "description_of_images");

            xmlSerializer.startTag("", "date_of_shoot");
            xmlSerializer.text(SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getShootDate());
            xmlSerializer.endTag("", "date_of_shoot");

            xmlSerializer.endTag("", "client");
            xmlSerializer.endDocument();
            // The text is taken again in the write below, which is where it is used.
            writer.toString();
            try (FileOutputStream myFile = new FileOutputStream(file,false)) {
                myFile.write(writer.toString().getBytes());
            }
            Toast.makeText(getActivity(), "File has been saved!", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            System.err.println("FileNotFoundException: " + e.getMessage());
            Toast.makeText(getActivity(), "There was an error saving the file!", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            System.err.println("Caught IOException: " + e.getMessage());
            Toast.makeText(getActivity(), "There was an error saving the file!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the same element names in the same order as saveClientXML, but under a property root
     * and filled from SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty, so files of the two
     * kinds differ only in their root tag and values.
     */
    private void savePropertyXML(File file) {
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            //Below are the lines that write data to the given .xml file using xmlSerializer.
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("", "property");

            xmlSerializer.startTag("","name");
            xmlSerializer.text(SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getRealName());
            xmlSerializer.endTag("", "name");

            xmlSerializer.startTag("","address");
            xmlSerializer.text(SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getAddress());
            xmlSerializer.endTag("","address");

            xmlSerializer.startTag("","city");
            xmlSerializer.text(SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getCity());
            xmlSerializer.endTag("","city");

            xmlSerializer.startTag("","state");
            xmlSerializer.text(SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getState());
            xmlSerializer.endTag("","state");

            xmlSerializer.startTag("","postal");
            xmlSerializer.text(SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getPostalCode());
            xmlSerializer.endTag("","postal");

            xmlSerializer.startTag("","country");
            xmlSerializer.text(SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getCountry());
            xmlSerializer.endTag("","country");

            xmlSerializer.startTag("","phone");
            xmlSerializer.text(SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getPhoneNumber());
            xmlSerializer.endTag("","phone");

            xmlSerializer.startTag("","email");
            xmlSerializer.text(SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getEmail());
            xmlSerializer.endTag("","email");

            xmlSerializer.startTag("", "description_of_images");
            xmlSerializer.text(SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getDescription());
            xmlSerializer.endTag("", "description_of_images");

            xmlSerializer.startTag("", "date_of_shoot");
            xmlSerializer.text(SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getShootDate());
            xmlSerializer.endTag("", "date_of_shoot");

            // Closing the property root before endDocument keeps the document to a single
            // top-level element.
            xmlSerializer.endTag("", "property");
            xmlSerializer.endDocument();
            writer.toString();
            try (FileOutputStream myFile = new FileOutputStream(file,false)) {
                myFile.write(writer.toString().getBytes());
            }
            Toast.makeText(getActivity(), "File has been saved!", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            System.err.println("FileNotFoundException: " + e.getMessage());
            Toast.makeText(getActivity(), "There was an error saving the file!", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            System.err.println("Caught IOException: " + e.getMessage());
            Toast.makeText(getActivity(), "There was an error saving the file!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The framework calls this after the dialog started by requestPermissions in
     * buttonSavedClicked closes; it completes that click so the user need not press save again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        boolean writeExternalAllowed = false;
        // Only the storage request code is handled; any other code matches no case and does
        // nothing.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // permission was granted
                    writeExternalAllowed = true;
                }
                // Only index 0 is read because a single permission was requested. A denial or a
                // cancel leaves writeExternalAllowed false and shows this toast.
                if(!writeExternalAllowed){
                    Toast.makeText(getActivity(), "Cannot use this feature without requested permission.", Toast.LENGTH_LONG).show();
                }else {
                    // Uses the same empty-name rule as buttonSavedClicked; the text field still
                    // holds what was typed before the permission dialog appeared.
                    if(editTextSaveModelFileName.getText().toString().equals(""))
                        Toast.makeText(getActivity(), "Type in a file name, then click save button.", Toast.LENGTH_LONG).show();
                    else {
                        // Take the information and save it to an xml file.
                        saveInformation();
                    }
                }
                break;
        }
    }

    /* Checks if external storage is available for read and write */
    public boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts as writable, so a read-only mount (MEDIA_MOUNTED_READ_ONLY) or
        // removed or shared storage returns false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
}
