/*
 * Lists saved XML records of one kind (models, clients or properties) from a subdirectory of the
 * app's storage directory, and loads the one the user taps into a static shared object held by
 * another adapter class. onCreateView picks the kind from the activity's intent extra or the
 * fragment arguments. It calls the matching list method at once if read-storage permission is
 * already granted; otherwise onRequestPermissionsResult calls it after the user grants it. Each
 * list method fills myList with file names minus their extension and wires row taps to the
 * matching open method. The open method rebuilds the file from the row's position, runs the
 * pull-parser walk for that kind, and pops this screen in single-pane layout.
 */
package com.daldenia.modelrelease;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class OpenModelFileActivityFragment extends Fragment {

    static final String TAG = OpenModelFileActivityFragment.class.getSimpleName();
    /**
     * Key read from both the intent extra and the arguments bundle; its expected values are the
     * three TYPE_ constants below.
     */
    static final String TYPE_TO_OPEN = "type_to_open";
    static final String TYPE_MODEL = "type_model";
    static final String TYPE_CLIENT = "type_client";
    static final String TYPE_PROPERTY = "type_property";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * resume listing.
     */
    final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 4;
    /**
     * Display names in row order: the list methods clear and refill it, and the open methods index
     * it by the tapped row position, so both must see the same contents.
     */
    ArrayList myList;
    /**
     * Starts as "" so the equals checks never meet null; any value other than the three TYPE_
     * constants lists nothing.
     */
    private String typeToOpen = "";
    ListView mListViewModelSavedInfo;

    public OpenModelFileActivityFragment() {
        myList = new ArrayList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_open_model_file, container, false);
        mListViewModelSavedInfo = (ListView) rootView.findViewById(R.id.listViewModelSavedInfo);

        // The intent extra wins when present; the arguments bundle is read only when the extra is
        // absent.
        if (getActivity().getIntent().getStringExtra(TYPE_TO_OPEN) != null) {
            typeToOpen = getActivity().getIntent().getStringExtra(TYPE_TO_OPEN);
        } else {
            Bundle arguments = getArguments();
            if (arguments.getString(TYPE_TO_OPEN) != null)
                typeToOpen = arguments.getString(TYPE_TO_OPEN);
        }

        // request runtime permissions
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Listing is deferred: the result arrives in onRequestPermissionsResult with this
            // request code.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        } else {
            // Runs the same dispatch as onRequestPermissionsResult.
            if (typeToOpen.equals(TYPE_MODEL))
                listModels();
            else if (typeToOpen.equals(TYPE_CLIENT))
                listClients();
            else if (typeToOpen.equals(TYPE_PROPERTY))
                listProperty();
        }
        return rootView;
    }

    /**
     * Lists saved models, using the file names found in the saved-models subdirectory as the row
     * labels.
     */
    private void listModels() {
        File[] file = null;
        String xmlPattern = ".xml";
        String path = MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH + File.separator + MainActivity.SAVED_MODELS_DIRECTORY + File.separator;
        File f = new File(path);
        // listFiles returns null when the directory does not exist or cannot be read; that case
        // falls through to the empty-list toast.
        file = f.listFiles();
        myList.clear();
        // The listener is set before filling so that row positions map straight to myList indexes.
        mListViewModelSavedInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openModelInfo(position);
            }
        });
        if (file != null) {
            for (File myModelList : file) {
                if (myModelList.getName().endsWith(xmlPattern)) {
                    // Only the last dot is cut, so "shoot.v2.xml" shows as "shoot.v2";
                    // openModelInfo appends ".xml" to rebuild the exact name.
                    myList.add(myModelList.getName().substring(0, myModelList.getName().lastIndexOf('.')));
                }
            }
        }
        // When nothing matches, only a toast is shown and no new adapter is set on the list.
        if (myList.size() == 0) {
            Toast.makeText(getActivity(), "No models saved.", Toast.LENGTH_SHORT).show();
        } else {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, myList);
            mListViewModelSavedInfo.setAdapter(adapter);
        }
    }

    /**
     * Same steps as listModels, but for the client subdirectory, with taps going to
     * openClientInfo.
     */
    private void listClients() {
        File[] file = null;
        String xmlPattern = ".xml";
        String path = MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH + File.separator + MainActivity.SAVED_CLIENT_DIRECTORY + File.separator;
        File f = new File(path);
        file = f.listFiles();
        myList.clear();
        mListViewModelSavedInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openClientInfo(position);
            }
        });
        if (file != null) {
            for (File myModelList : file) {
                if (myModelList.getName().endsWith(xmlPattern)) {
                    myList.add(myModelList.getName().substring(0, myModelList.getName().lastIndexOf('.')));
                }
            }
        }
        if (myList.size() == 0) {
            Toast.makeText(getActivity(), "No Clients saved.", Toast.LENGTH_SHORT).show();
        } else {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, myList);
            mListViewModelSavedInfo.setAdapter(adapter);
        }
    }

    /**
     * Same steps as listModels, but for the property subdirectory, with taps going to
     * openPropertyInfo.
     */
    private void listProperty() {
        File[] file = null;
        String xmlPattern = ".xml";
        String path = MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH + File.separator + MainActivity.SAVED_PROPERTY_DIRECTORY + File.separator;
        File f = new File(path);
        file = f.listFiles();
        myList.clear();
        mListViewModelSavedInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPropertyInfo(position);
            }
        });
        if (file != null) {
            for (File myModelList : file) {
                if (myModelList.getName().endsWith(xmlPattern)) {
                    myList.add(myModelList.getName().substring(0, myModelList.getName().lastIndexOf('.')));
                }
            }
        }
        if (myList.size() == 0) {
            Toast.makeText(getActivity(), "No Properties saved.", Toast.LENGTH_SHORT).show();
        } else {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, myList);
            mListViewModelSavedInfo.setAdapter(adapter);
        }
    }

    /**
     * Rebuilds the file name from the display name plus ".xml" and parses it into the shared model
     * object. A parse or I/O error, or a type that is not a number, is told in a toast and keeps
     * this screen open; any fields set before the failure stay set.
     */
    private void openModelInfo(int position) {
        String path = MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH + File.separator + MainActivity.SAVED_MODELS_DIRECTORY + File.separator;
        File file = new File(path, myList.get(position).toString() + ".xml");
        XmlPullParserFactory pullParserFactory;
        // try-with-resources closes the stream on both the success and the failure paths.
        try (InputStream in_s = new FileInputStream(file)) {
            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            // A null encoding lets the parser take the encoding from the XML declaration.
            parser.setInput(in_s, null);
            parseModelXML(parser);
        } catch (XmlPullParserException | IOException | NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Could not open " + file.getName(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The back press runs only after a successful parse; in two-pane layout this fragment
        // stays on screen.
        if (!MainActivity.mTwoPane) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Mirrors openModelInfo for clients; parseClientXML stores only strings, so it catches only
     * parse and I/O errors.
     */
    private void openClientInfo(int position) {
        String path = MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH + File.separator + MainActivity.SAVED_CLIENT_DIRECTORY + File.separator;
        File file = new File(path, myList.get(position).toString() + ".xml");
        XmlPullParserFactory pullParserFactory;
        try (InputStream in_s = new FileInputStream(file)) {
            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(in_s, null);
            parseClientXML(parser);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Could not open " + file.getName(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!MainActivity.mTwoPane) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Mirrors openClientInfo for properties, writing into the shared property object through
     * parsePropertyXML.
     */
    private void openPropertyInfo(int position) {
        String path = MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH + File.separator + MainActivity.SAVED_PROPERTY_DIRECTORY + File.separator;
        File file = new File(path, myList.get(position).toString() + ".xml");
        XmlPullParserFactory pullParserFactory;
        try (InputStream in_s = new FileInputStream(file)) {
            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(in_s, null);
            parsePropertyXML(parser);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Could not open " + file.getName(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!MainActivity.mTwoPane) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Walks every event flatly, ignoring nesting. It keeps the latest TEXT event and, on each
     * END_TAG, hands that text to the setter named by the tag. For example, <City>Paris</City>
     * gives TEXT "Paris" and then END_TAG City, so setCity("Paris") runs. Tags not listed are
     * passed over.
     */
    private void parseModelXML(XmlPullParser parser) throws XmlPullParserException,
            IOException {
        int eventType = parser.getEventType();
        String text = "";
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // Null for TEXT events, but it is read only in the END_TAG branch, where it is set.
            String name = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    break;
                case XmlPullParser.TEXT:
                    // Indentation between tags is also a TEXT event, so an empty element that
                    // follows whitespace receives that whitespace rather than "".
                    text = parser.getText();
                    break;
                case XmlPullParser.END_TAG:
                    if (name.equals("DateOfShoot")) {
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setDateOfShoot(text);
                    } else if (name.equals("ShootLocation")) {
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setShootLocation(text);
                    } else if (name.equals("ShootInformation")) {
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setShootInformation(text);
                    } else if (name.equals("MediumStill")) {
                        // parseBoolean yields true only for "true" in any letter case; "", "yes"
                        // or "1" all become false.
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setMediumStill(Boolean.parseBoolean(text));
                    } else if (name.equals("MediumVideo")) {
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setMediumVideo(Boolean.parseBoolean(text));
                    } else if (name.equals("RealName")) {
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setRealName(text);
                    } else if (name.equals("StageName")) {
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setStageName(text);
                    } else if (name.equals("PoBox")) {
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPoBox(text);
                    } else if (name.equals("Street")) {
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setAddress(text);
                    } else if (name.equals("City")) {
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setCity(text);
                    } else if (name.equals("State")) {
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setState(text);
                    } else if (name.equals("Postalcode")) {
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPostalCode(text);
                    } else if (name.equals("Country")) {
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setCountry(text);
                    } else if (name.equals("DOB")) {
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setDob(text);
                    } else if (name.equals("PhoneNumber")) {
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPhoneNumber(text);
                    } else if (name.equals("Email")) {
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setEmail(text);
                    } else if (name.equals("PhoneType")) {
                        // PhoneType, EmailType and EthnicityType must hold decimal integer text.
                        // Integer.parseInt throws NumberFormatException on "", null or non-numeric
                        // text, which openModelInfo catches with the parse errors.
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPhonetype(Integer.parseInt(text));
                    } else if (name.equals("EmailType")) {
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setEmailType(Integer.parseInt(text));
                    } else if (name.equals("EthnicityType")) {
                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setEthnicityType(Integer.parseInt(text));
                    }
                    // Cleared so that an element with no text does not reuse the previous
                    // element's value.
                    text = "";
                    break;
            }
            // A new parser starts at START_DOCUMENT, and the loop ends once next() reports
            // END_DOCUMENT.
            eventType = parser.next();
        }
    }

    /**
     * Uses the same flat walk as parseModelXML, with lowercase tag names. Every value is stored as
     * a string in the shared client object.
     */
    private void parseClientXML(XmlPullParser parser) throws XmlPullParserException,
            IOException {
        int eventType = parser.getEventType();
        String text = "";
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    break;
                case XmlPullParser.TEXT:
                    text = parser.getText();
                    break;
                case XmlPullParser.END_TAG:
                    if (name.equals("name")) {
                        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setRealName(text);
                    } else if (name.equals("address")) {
                        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setAddress(text);
                    } else if (name.equals("city")) {
                        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setCity(text);
                    } else if (name.equals("state")) {
                        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setState(text);
                    } else if (name.equals("postal")) {
                        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setPostalCode(text);
                    } else if (name.equals("country")) {
                        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setCountry(text);
                    } else if (name.equals("phone")) {
                        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setPhoneNumber(text);
                    } else if (name.equals("email")) {
                        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setEmail(text);
                    } else if (name.equals("description_of_images")) {
                        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setDescription(text);
                    } else if (name.equals("date_of_shoot")) {
                        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setShootDate(text);
                    }
                    text = "";
                    break;
            }
            eventType = parser.next();
        }
    }

    /**
     * Same walk and tag names as parseClientXML, but it writes into the shared property object
     * instead.
     */
    private void parsePropertyXML(XmlPullParser parser) throws XmlPullParserException,
            IOException {
        int eventType = parser.getEventType();
        String text = "";
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    break;
                case XmlPullParser.TEXT:
                    text = parser.getText();
                    break;
                case XmlPullParser.END_TAG:
                    if (name.equals("name")) {
                        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setRealName(text);
                    } else if (name.equals("address")) {
                        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setAddress(text);
                    } else if (name.equals("city")) {
                        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setCity(text);
                    } else if (name.equals("state")) {
                        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setState(text);
                    } else if (name.equals("postal")) {
                        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setPostalCode(text);
                    } else if (name.equals("country")) {
                        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setCountry(text);
                    } else if (name.equals("phone")) {
                        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setPhoneNumber(text);
                    } else if (name.equals("email")) {
                        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setEmail(text);
                    } else if (name.equals("description_of_images")) {
                        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setDescription(text);
                    } else if (name.equals("date_of_shoot")) {
                        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setShootDate(text);
                    }
                    text = "";
                    break;
            }
            eventType = parser.next();
        }
    }

    /**
     * Reached after the user answers the request made in onCreateView; other request codes are
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // An empty result array, as when the request is cancelled, counts as denied.
                boolean hasReadPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!hasReadPermission) {
                    Toast.makeText(getActivity(), "Cannot use this feature without requested permission", Toast.LENGTH_SHORT).show();
                } else if (typeToOpen.equals(TYPE_MODEL)) {
                    listModels();
                } else if (typeToOpen.equals(TYPE_CLIENT)) {
                    listClients();
                } else if (typeToOpen.equals(TYPE_PROPERTY)) {
                    listProperty();
                }
            }
            break;
        }
    }

    class Product {
        public String name;
        public String color;
        public String quantity;
    }
}
