/*
 * Reads the release type from the host activity's "custom_type" extra, gets storage read
 * permission, makes sure that type's custom folder exists and fills it with any bundled asset
 * files it lacks, then lists the folder's .html files by base name. Choosing a row saves
 * "<name>.html" to shared preferences and to a static MainActivity field for that type, clears
 * completed signature flags and their check icons, and finishes the activity. The type string
 * picks the folder, asset path and preference key in every method, and CreateCustomFolder runs
 * before listReleases so copied assets show up in the list.
 */
package com.daldenia.modelrelease;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lists the custom release files of the requested release type and lets the user pick one.
 */
public class FileBrowser2ActivityFragment extends Fragment {

    /**
     * Base names shown in the list, in adapter order, so a clicked position indexes straight back
     * into this list.
     */
    ArrayList myList = new ArrayList<>();
    static final String TAG = FileBrowser2ActivityFragment.class.getSimpleName();

    /**
     * Static, so the last chosen file name (base name plus ".html") outlives this fragment
     * instance.
     */
    static String mModelRelease;
    ListView mListViewFileBrowser2;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * any other code is ignored there.
     */
    final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 4;
    /**
     * The photographer and property folders sit inside this model folder, so listing it also
     * returns those two subfolders, which the .html filter then drops.
     */
    private File currentCustomModelReleaseDirectory =new File(MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH
            +File.separator+"custom");
    private File currentCustomPhotographerReleaseDirectory =new File(MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH
            +File.separator+"custom"+File.separator+"photographer");
    private File currentCustomPropertyReleaseDirectory =new File(MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH
            +File.separator+"custom"+File.separator+"property");

    private String typeRelease="";

    /**
     * Compared only in the click listener; the other methods test the same strings written inline.
     */
    private final String MODEL_RELEASE="model_release";
    private final String PHOTO_RELEASE="photo_release";
    private final String PROPERTY_RELEASE="property_release";

    public FileBrowser2ActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_file_browser2, container, false);

        // Every later branch depends on this value being one of the three release type strings.
        typeRelease=getActivity().getIntent().getStringExtra("custom_type");

        mListViewFileBrowser2=(ListView)rootView.findViewById(R.id.listViewFileBrowser2);

        // Without permission the listing waits: the view is returned empty and
        // onRequestPermissionsResult runs the same two steps once access is granted. The list view
        // is looked up before this so that later call can fill it.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        }
        else {
            CreateCustomFolder();
            listReleases();
        }

        return rootView;
    }

    private void listReleases()
    {
        String htmlPattern = ".html";

        String path="";
        if (typeRelease.equals("model_release")) {
            path = MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH + File.separator+"custom";
        } else if (typeRelease.equals("photo_release")) {
            path = MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH +File.separator+"custom"+File.separator+ "photographer";
        }
        else if (typeRelease.equals("property_release")) {
            path = MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH + File.separator+"custom"+File.separator+"property";
        }

        // listFiles returns null when the path is not a readable directory; the null check below
        // then leaves the list empty and shows the "No releases" message.
        File f=new File(path);
        File [] file = f.listFiles();
        // Cleared so that a repeated call, such as after the permission result, does not append
        // duplicate rows.
        myList.clear();

        mListViewFileBrowser2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position, final long id)
            {
                // Restores the extension stripped when listing, e.g. row "studio" becomes
                // "studio.html".
                mModelRelease=myList.get(position).toString()+".html";

                //Store the model release name in shared preferences
                SharedPreferences shared = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();

                // The type decides both the preference key and which MainActivity field takes the
                // name; apply writes the preference in the background.
                if (typeRelease.equals(MODEL_RELEASE)) {
                    editor.putString(SettingsActivity.PREF_CUSTOM_RELEASE_FILE, mModelRelease);
                    editor.apply();
                    //Store in MainActivity
                    MainActivity.modelReleaseFileName=mModelRelease;
                }
                else
                if (typeRelease.equals(PHOTO_RELEASE)) {
                    editor.putString(SettingsActivity.PREF_CUSTOM_PHOTO_RELEASE_FILE, mModelRelease);
                    editor.apply();
                    //Store in MainActivity
                    MainActivity.photoReleaseFileName=mModelRelease;
                }
                else
                if (typeRelease.equals(PROPERTY_RELEASE)) {
                    editor.putString(SettingsActivity.PREF_CUSTOM_PROPERTY_RELEASE_FILE, mModelRelease);
                    editor.apply();
                    //Store in MainActivity
                    MainActivity.propertyReleaseFileName=mModelRelease;
                }

                Toast.makeText(getActivity(), "Using file "+myList.get(position).toString()+".html",
                        Toast.LENGTH_SHORT).show();

                // Any signature already marked done is reset and its row redrawn without a check
                // icon before the activity closes.
                NegateSignature();

                getActivity().finish();
            }
        });

        if (file != null) {
            for (File myModelList : file) {
                // Only names ending in ".html" count; the text before the last dot is kept, so
                // "a.b.html" shows as "a.b".
                if (myModelList.getName().endsWith(htmlPattern)) {
                    myList.add(myModelList.getName().substring(0,myModelList.getName().lastIndexOf('.')));
                }
            }
        }
        // With no matches the adapter is not set here and only the toast appears.
        if (myList.size() == 0){
            Toast.makeText(getActivity(),"No releases available.",Toast.LENGTH_SHORT).show();

        }else {

            ArrayAdapter<String> adapter =new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,android.R.id.text1, myList);


            mListViewFileBrowser2.setAdapter(adapter);

        }
    }

    /**
     * For each of four signature flags that is set, clears it and re-inserts its row without a
     * check icon: ids "5", "6" and "7" in the model release list, and id "7" in the property
     * release list. It is static because it touches only static state of other classes.
     */
    private static void NegateSignature()
    {
        //Signatures
        if(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getModelSignatureDone()){
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setModelsSignatureDone(false);
            ItemModelReleaseListFragment.updateAdapter("5",ItemModelReleaseListFragment.NO_CHECKBOX);
        }

        if(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getParentSignatureDone()){
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setParentsSignatureDone(false);
            ItemModelReleaseListFragment.updateAdapter("6",ItemModelReleaseListFragment.NO_CHECKBOX);
        }

        if(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getWitnessSignatureDone()){
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setWitnessSignatureDone(false);
            ItemModelReleaseListFragment.updateAdapter("7",ItemModelReleaseListFragment.NO_CHECKBOX);
        }

        if(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPropertyOwnerSignatureDone()){
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPropertyOwnerSignatureDone(false);
            ItemPropertyReleaseListFragment.updateAdapter("7",ItemPropertyReleaseListFragment.NO_CHECKBOX);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Stays false when the request was cancelled, since the result arrays are then empty, or
        // when the first result is a denial.
        boolean hasReadPermission=false;
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    hasReadPermission=true;
                }

                if (!hasReadPermission){
                    Toast.makeText(getActivity(), "Cannot use this feature without requested permission", Toast.LENGTH_SHORT).show();
                }
                else {
                    CreateCustomFolder();
                    listReleases();
                }
            }
        }
    }


    /**
     * Picks the folder for the current type, creates it with any missing parents, and copies
     * assets into it if it exists afterwards; if creation fails, the result is a log entry and a
     * toast, and nothing is copied.
     */
    private void CreateCustomFolder() {

        File directory=null;

        if (typeRelease.equals("model_release")) {
            directory=currentCustomModelReleaseDirectory;
        }else
        if (typeRelease.equals("photo_release")) {
            directory=currentCustomPhotographerReleaseDirectory;
        }else
        if (typeRelease.equals("property_release")) {
            directory=currentCustomPropertyReleaseDirectory;
        }

        if(!directory.exists()) {
            Log.i(TAG, "Directory does not exist. Making directory.");
            directory.mkdirs();
            // The return value of mkdirs is not used; existence is checked again instead.
            if (directory.exists()) {
                Log.i(TAG, "Directory created - "+directory.toString());
                //Copy model release files in the custom folder
                copyAssets();

            } else {
                Log.i(TAG, "Can't create directory - "+directory.toString());
                Toast.makeText(getActivity(), "Error! Couldn't create a custom directory.",Toast.LENGTH_SHORT).show();
            }
        }else
            //Copy model release files in the custom folder
            copyAssets();

    }

    //Copy the default model release in every release type and subtype asset folder to the custom folder
    private void copyAssets() {
        // Model assets are listed and opened without a folder prefix, the other types under
        // "photographer" and "property"; the same type test picks the destination folder.
        AssetManager assetManager = getActivity().getAssets();
        String[] files = null;
        try {
            if (typeRelease.equals("model_release")) {
                files = assetManager.list("");
            } else if (typeRelease.equals("photo_release")) {
                files = assetManager.list("photographer");
            }
            else if (typeRelease.equals("property_release")) {
                files = assetManager.list("property");
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to list asset files: " + e);
        }
        for(String filename : files) {
            InputStream in = null;
            OutputStream out = null;

            File outFile=null;
            if (typeRelease.equals("model_release")) {
                outFile = new File(currentCustomModelReleaseDirectory + java.io.File.separator + filename);
            }
            else if (typeRelease.equals("photo_release")) {
                outFile = new File(currentCustomPhotographerReleaseDirectory + java.io.File.separator + filename);
            }
            else if (typeRelease.equals("property_release")) {
                outFile = new File(currentCustomPropertyReleaseDirectory + java.io.File.separator + filename);
            }

            // Files already on disk are skipped, so a copy the user has edited is not replaced by
            // the bundled one.
            if (!outFile.exists()) {
                try {
                    // The asset is opened before the output file is created, so an entry that
                    // cannot be opened is logged and skipped without leaving an empty file behind.
                    if (typeRelease.equals("model_release")) {
                        in = assetManager.open(filename);
                    } else if (typeRelease.equals("photo_release")) {
                        in = assetManager.open("photographer/"+filename);
                    }
                    else if (typeRelease.equals("property_release")) {
                        in = assetManager.open("property/"+filename);
                    }

                    if (typeRelease.equals("model_release")) {
                        out = new FileOutputStream(currentCustomModelReleaseDirectory + java.io.File.separator + filename);
                    } else if (typeRelease.equals("photo_release")) {
                        out = new FileOutputStream(currentCustomPhotographerReleaseDirectory + java.io.File.separator + filename);
                    }
                    else if (typeRelease.equals("property_release")) {
                        out = new FileOutputStream(currentCustomPropertyReleaseDirectory + java.io.File.separator + filename);
                    }
                    copyFile(in, out);
                    // Flushed before the finally block closes both streams.
                    out.flush();
                } catch (IOException e) {
                    Log.e(TAG, "Failed to copy asset file: " + filename, e);
                } finally {
                    try {
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Failed to close asset file: " + filename, e);
                    }
                }
            }
        }
    }

    /**
     * Copies until read returns -1 and writes only the bytes actually read, so a 2500-byte asset
     * goes out as 1024, 1024 and 452 bytes; closing the streams is left to the caller.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }
}
