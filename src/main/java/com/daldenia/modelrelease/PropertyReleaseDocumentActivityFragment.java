/*
 * Shows a property release for the record held in
 * SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty and saves it as a one-page PDF.
 * onCreateView binds the views, sets pathToFolder and then calls LayoutPdf. LayoutPdf fills the
 * document from an HTML template, either the bundled asset or a user-chosen file, with %Owner%
 * replaced by the record's real name. It also adds the signing date, the owner's signature image
 * and the contact fields. The floating button runs CreatePDF, which draws frameLayoutToPrint onto
 * a PDF page through MakePDF and writes the file to external storage. The static PDF_Name and
 * directoryPath left behind let the alert text open that file through a FileProvider URI.
 */
package com.daldenia.modelrelease;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PropertyReleaseDocumentActivityFragment extends Fragment {
    static final String TAG = PropertyReleaseDocumentActivityFragment.class.getSimpleName();
    /**
     * Static, so it outlives this fragment instance; it stays null until MakePDF picks a name, and
     * openPdf uses that null to know nothing was saved.
     */
    public static String PDF_Name;
    /**
     * Result of the most recent CreatePDF call.
     */
    public static boolean PDF_Done= false;
    Bitmap bitmap;
    File imageFile;
    TextView textViewDocument;
    TextView textViewPhotographerDateSigned;
    TextView textViewClientName;
    TextView textViewClientAddress;
    TextView textViewClientCity;
    TextView textViewClientState;
    TextView textViewClientPostal;
    TextView textViewClientCountry;
    TextView textViewClientPhone;
    TextView textViewClientEmail;
    TextView textViewClientDescriptionOfImages;
    TextView textViewClientDateOfShoot;

    ImageView imageViewPhotographerSignature;

    FrameLayout frameLayoutToPrint;
    FrameLayout frameLayoutMain;
    TextView textViewCreatePdf;

    LinearLayout linearLayoutPdfTextAlert;
    SharedPreferences shared;

    /**
     * Assigned only inside MakePDF when external storage is writable; openPdf builds the file from
     * it.
     */
    private static File directoryPath;
    /**
     * Always ends with a separator, so callers append a relative path directly; onCreateView and
     * MakePDF both set it from MainActivity.
     */
    public static String pathToFolder;

    /**
     * Of these placeholders, LayoutPdf substitutes only KEYWORD_OWNER.
     */
    final String KEYWORD_CLIENT = "%Client%";
    final String KEYWORD_PHOTOGRAPHER = "%Photographer%";
    final String KEYWORD_WEBSITE = "%Website%";
    final String KEYWORD_COMPANY = "%Company%";
    final String KEYWORD_OWNER = "%Owner%";

    /**
     * Overlay that LayoutPdf hides for premium users and leaves visible for everyone else.
     */
    RelativeLayout relativeLayoutVoid;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public PropertyReleaseDocumentActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_property_release_document, container, false);

        FloatingActionButton fab = (FloatingActionButton)rootView.findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    CreatePDF();

                }
            });


        textViewDocument = (TextView)rootView.findViewById(R.id.textViewDocument);
        textViewPhotographerDateSigned = (TextView)rootView.findViewById(R.id.textViewPhotographerDateSigned);

        textViewClientName = (TextView)rootView.findViewById(R.id.textViewClientName);
        textViewClientAddress = (TextView)rootView.findViewById(R.id.textViewClientAddress);
        textViewClientCity = (TextView)rootView.findViewById(R.id.textViewClientCity);
        textViewClientState = (TextView)rootView.findViewById(R.id.textViewClientState);
        textViewClientPostal = (TextView)rootView.findViewById(R.id.textViewClientPostal);
        textViewClientCountry = (TextView)rootView.findViewById(R.id.textViewClientCountry);
        textViewClientPhone = (TextView)rootView.findViewById(R.id.textViewClientPhone);
        textViewClientEmail = (TextView)rootView.findViewById(R.id.textViewClientEmail);
        textViewClientDescriptionOfImages = (TextView)rootView.findViewById(R.id.textViewClientDescriptionOfImages);
        textViewClientDateOfShoot = (TextView)rootView.findViewById(R.id.textViewClientDataOfShoot);

        imageViewPhotographerSignature = (ImageView)rootView.findViewById(R.id.imageViewPhotographerSignature);

        frameLayoutToPrint = (FrameLayout)rootView.findViewById(R.id.frameLayoutToPrint);
        frameLayoutMain = (FrameLayout)rootView.findViewById(R.id.frameLayoutMain);

       relativeLayoutVoid = (RelativeLayout)rootView.findViewById(R.id.relativeLayoutVoid);

        linearLayoutPdfTextAlert = (LinearLayout)rootView.findViewById(R.id.linearLayoutPdfTextAlert);
        textViewCreatePdf =(TextView)rootView.findViewById(R.id.textViewCreatePdf);
        textViewCreatePdf.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                openPdf();
            }

        });

        // Must come before LayoutPdf, which builds the custom template path from pathToFolder.
        pathToFolder = MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH+File.separator;

        // Runs before the views are measured, so it sets content only; the PDF needs their
        // laid-out size later.
        LayoutPdf();

        return rootView;
    }
    void LayoutPdf(){

        //Properly set the date signed text
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so March gives 2 and the +1 below makes it 3; month and
        // day get no leading zeros, so March 5 prints as "-3-5".
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        mMonth=mMonth+1;
        textViewPhotographerDateSigned.setText("Date signed: " + mYear + "-"+ mMonth  + "-"+ mDay);

        //Show the property owner's signature
        if (!SignatureDetailFragment.propertyOwnerFile.equals("")) {
            // Reached only when the signature path is non-empty; otherwise the image view keeps
            // whatever the layout gives it.
            imageFile = new File(SignatureDetailFragment.propertyOwnerFile);
            DecodeBitmap decodeBitmap = new DecodeBitmap(getActivity());
            bitmap = decodeBitmap.decodeFile(imageFile.getAbsolutePath(), 600);
            imageViewPhotographerSignature.setImageBitmap(bitmap);

        }

        // Same preferences file that GetCustomPropertyReleaseFileName reads; the custom-template
        // flag itself comes from the default preferences.
        shared = getActivity().getSharedPreferences("MyPrefsFile", getActivity().MODE_PRIVATE);
        AssetManager assetManager = getActivity().getAssets();

        if(GetCustomPropertyReleasePref()) {

            String customFile = GetCustomPropertyReleaseFileName();

            // With the default name this resolves to the model release folder plus
            // "custom/property/propertyrelease.html".
            File userFile = new File(pathToFolder + "custom"+File.separator+"property"+File.separator+customFile);

            InputStream userFileInputStream = null;
            try {
                userFileInputStream = new BufferedInputStream(new FileInputStream(userFile));
            } catch (IOException e) {
                // On failure the method returns here, so the contact fields and the premium
                // overlay step below are skipped.
                Log.e(TAG, e.getMessage());
                Toast.makeText(getActivity(), "File not found. Please select a file in Settings and try again.", Toast.LENGTH_LONG).show();
                return;
            }

            // convertStreamToString closes the stream, so it needs no close here.
            String htmlTextStr = convertStreamToString(userFileInputStream);
            // String.replace swaps every occurrence of the placeholder, not just the first.
            htmlTextStr = htmlTextStr.replace(KEYWORD_OWNER, SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getRealName());
            // Html.fromHtml turns the markup into styled text; the newlines added while reading
            // count only as whitespace.
            Spanned spanned = Html.fromHtml(htmlTextStr);
            textViewDocument.setText(spanned);

        }else {

            //populate the document
            InputStream propertyInputStream = null;
            try {
                // Built-in template used when the custom-release checkbox is off.
                propertyInputStream = assetManager.open("property"+File.separator+"propertyrelease.html");
            } catch (IOException e) {
                Log.e("message: ",e.getMessage());
                Toast.makeText(getActivity(), "File not found. Please select a file in Settings and try again.", Toast.LENGTH_LONG).show();
                return;
            }
            String htmlTextStr = convertStreamToString(propertyInputStream);
            htmlTextStr = htmlTextStr.replace(KEYWORD_OWNER, SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getRealName());
            Spanned spanned = Html.fromHtml(htmlTextStr);
            textViewDocument.setText(spanned);

        }
        // Each field is a fixed label plus the record's value, drawn into the PDF together with
        // the document text.
        textViewClientName.setText("Name: " + SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getRealName());
        textViewClientAddress.setText("Address: " + SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getAddress());
        textViewClientCity.setText("City: " + SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getCity());
        textViewClientState.setText("State: " + SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getState());
        textViewClientPostal.setText("Postal: " + SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getPostalCode());
        textViewClientCountry.setText("Country: " + SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getCountry());
        textViewClientPhone.setText("Phone: " + SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getPhoneNumber());
        textViewClientEmail.setText("Email: " + SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getEmail());
        textViewClientDescriptionOfImages.setText("Description of Images: " + SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getDescription());
        textViewClientDateOfShoot.setText("Date of Shoot: " + SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getShootDate());

        //Hide the void overlay if premium
        if(MainActivity.mIsPremium) {
            relativeLayoutVoid.setVisibility(View.GONE);
        }
    }

    private void CreatePDF(){
        //presentation of PDF path
        linearLayoutPdfTextAlert.setPadding(35, 20, 20, 20);
        // The alert area is restyled on every tap, so repeated saves look the same.
        linearLayoutPdfTextAlert.setBackgroundColor(getResources().getColor(R.color.blue));
        textViewCreatePdf.setLines(4);
        textViewCreatePdf.setTextColor(getResources().getColor(R.color.white));
        textViewCreatePdf.setTextSize(10);

            // The page takes frameLayoutToPrint's current size, so the whole document fits. This
            // only works after layout: PageInfo.Builder rejects a zero width or height.
            PDF_Done = MakePDF(frameLayoutToPrint.getWidth(),frameLayoutToPrint.getHeight());
            if(PDF_Done){
                textViewCreatePdf.setText("Saved to: \n"+ directoryPath.toString()+File.separator+ PDF_Name+"\n\n");
            } else {
                textViewCreatePdf.setText("Error! Couldn't save the PDF.");
            }

    }
    private void openPdf(){

        // This relies on the static directoryPath and PDF_Name that a successful MakePDF leaves
        // behind, so it opens the most recently saved PDF; until one was saved it only says so.
        if (PDF_Name == null) {
            Toast.makeText(getActivity(), "PDF file has not been created yet", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(directoryPath, PDF_Name);
        // The authority string must match a FileProvider declared for this app, or getUriForFile
        // throws.
        Uri PdfURI = FileProvider.getUriForFile(getActivity(), "com.daldenia.modelrelease.provider", file);
        intent.setDataAndType(PdfURI, "application/pdf");
        // Lets the viewer app read the content URI without storage permission of its own.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            // Thrown when no installed app handles application/pdf.
            Toast.makeText(getActivity(), "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Builds the PDF fully in memory, then writes it to the model release folder. Returns true
     * only after the bytes are written.
     */
    private boolean MakePDF(int pageWidth, int pageHeight) {
        boolean pdfDone = false;

        // create a new document
        PdfDocument document = new PdfDocument();

        // crate a page description
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
        // start a page
        PdfDocument.Page page = document.startPage(pageInfo);

        // draw the printable layout on the page
        frameLayoutToPrint.draw(page.getCanvas());

        // finish the page
        document.finishPage(page);

        // write the document content
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // After close, bos still holds the bytes; closing a ByteArrayOutputStream does not
            // discard them.
            document.writeTo(bos);
            document.close();
            bos.close();
        } catch (IOException e) {
            throw new RuntimeException("Error generating file", e);
        }

        //Ask if external storage is writable
        if (isExternalStorageWritable()) {

            File modelReleaseDirectory = new File(MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH);
            directoryPath = modelReleaseDirectory;

            // mkdir creates only the last directory level, so the parent path must already exist.
            if (!modelReleaseDirectory.exists()) modelReleaseDirectory.mkdir();

            // HH is the 24-hour clock, so 3:07 in the morning gives "_03_07" and 3:07 in the
            // afternoon "_15_07". A second PDF for the same person in the same minute overwrites
            // the first.
            SimpleDateFormat s = new SimpleDateFormat("_MM-dd-yyyy_HH_mm");
            String SignatureDateTime = s.format(new Date());


            pathToFolder = MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH+File.separator;
            // The name is the real name followed by the timestamp, for example
            // "<name>_MM-dd-yyyy_15_07.pdf".
            PDF_Name = releaseRecord().getRealName()+SignatureDateTime+".pdf";

            File file = new File(pathToFolder , PDF_Name);
            Log.v(TAG + " path to PDF: ", pathToFolder + PDF_Name);

            // Try-with-resources closes the stream on success and on failure; any exception makes
            // the method return false with PDF_Name already reassigned.
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                // Write bits to file
                outputStream.write(bos.toByteArray());
            }catch(Exception e){
                e.printStackTrace();
                return pdfDone;
            }
            pdfDone = true;
            return pdfDone;
        }
        return pdfDone;
    }
    /**
     * Reads the stream line by line in the platform default charset and appends "\n" after each
     * line. "\r\n" endings become "\n", and a last line with no newline gains one. On an
     * IOException it returns the text read so far. The stream is closed in every case.
     */
    static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
    /**
     * The record the release is made for; its name starts the PDF file name.
     */
    ContactsClass releaseRecord() {
        // Static state shared with the adapter, which must set it before this fragment is shown.
        return SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty;
    }

    //Lock the screen to portrait when returning
    @Override
    public void onResume() {
        super.onResume();
        // Requested on every resume, so the orientation is reapplied after returning from another
        // activity such as the PDF viewer.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; read-only or absent storage returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    private boolean GetCustomPropertyReleasePref(){
        // Defaults to false, so the bundled asset template is used until the checkbox is turned
        // on.
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("checkbox_preferences_custom_property_release", false);
    }
    public String GetCustomPropertyReleaseFileName(){

        // This local shadows the shared field and reads the same file.
        SharedPreferences shared = getActivity().getSharedPreferences("MyPrefsFile", getActivity().MODE_PRIVATE);

        // When unset, the default name is looked up in the custom property folder, not in the
        // assets.
        return (shared.getString("preferences_custom_property_release_file", "propertyrelease.html"));
    }
}
