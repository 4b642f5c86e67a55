/*
 * Builds an on-screen model release from the shared record in
 * SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass, the photographer's saved
 * preferences, the signature files named by SignatureDetailFragment and an HTML release text whose
 * placeholders are filled in. It then renders the printable frame into a one-page PDF.
 * onCreateView binds every view and then calls LayoutPdf, which fills them in. The floating button
 * runs CreatePDF, which checks the record and calls MakePDF. Tapping the banner calls openPdf,
 * which reads the static directoryPath and PDF_Name that MakePDF left behind, and the static
 * clearForm resets the banner and the record's PDF flag from outside any instance.
 */
package com.daldenia.modelrelease;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class ModelReleaseDocumentActivityFragment extends Fragment {

    /**
     * Log tag for MakePDF and LayoutPdf; the default-release branch logs under a literal tag
     * instead.
     */
    static final String TAG = ModelReleaseDocumentActivityFragment.class.getSimpleName();
    /**
     * Folder prefix ending in File.separator; both the custom-release branch of LayoutPdf and
     * MakePDF overwrite it, so its value depends on which ran last.
     */
    public static String pathToFolder;
    /**
     * File name of the last PDF MakePDF prepared, null until MakePDF reaches a mounted storage
     * branch; openPdf treats null as "nothing saved yet" and joins it with directoryPath.
     */
    public static String PDF_Name;
    /**
     * Static so it outlives this fragment instance; set by MakePDF and read by CreatePDF's success
     * banner and openPdf.
     */
    private static File directoryPath;
    LinearLayout linearLayoutParentInformation, linearLayoutWitnessInformation, linearLayoutPdfTextAlert, linearLayoutShootInfo;
    ImageView imageViewLogo, imageViewModelID, imageViewPhotographerSignature, imageViewModelSignature, imageViewParentSignature, imageViewWitnessSignature;
    TextView textViewModelReleaseHeader, textViewModelMinor, textViewDocument, textViewDocument2, textViewPhotographerInformation, textViewPhotographerName, textViewPhotographerAddress, textViewPhotographerCity, textViewPhotographerState, textViewPhotographerPostalCode, textViewPhotographerCountry, textViewPhotographerPhone, textViewPhotographerEmail, textViewShootDate, textViewShootLocation, textViewShootInformation, textViewMedium, textViewModelDateSigned, textViewPhotographerDateSigned, textViewWitnessDateSigned, textViewModelInformation, textViewModelName, textViewEthnicity, textViewGender, textViewStageName, textViewPhone, textViewEmail, textViewStreet, textViewCity, textViewState, textViewPostalCode, textViewCountry, textViewDob, textViewModelDigitalSignature, textViewModelSignatureNotPremium, textViewParentInformation, textViewParentName, textViewParentSignatureNotPremium, textViewWitnessInformation, textViewWitnessName;
    /**
     * Static so the static clearForm can reach it; it points at the banner of the most recently
     * created view.
     */
    static TextView textViewCreatePdf;
    RelativeLayout relativeLayoutVoid;
    DecodeBitmap decodeBitmap;
    Bitmap bitmap;
    File imageFile;
    FrameLayout frameLayoutToPrint, frameLayoutMain;
    /**
     * Static like textViewCreatePdf; clearForm checks it for null before clearing its image.
     */
    static ImageView imageViewCheckBox;
    /**
     * Assigned in LayoutPdf from the private "MyPrefsFile" store, which holds the logo path;
     * photographer fields come from the default preferences instead.
     */
    SharedPreferences shared;
    public static final String ARG_ITEM_ID = "item_id";

    /**
     * Literal tokens matched with String.replace, so they need no regex escaping; LayoutPdf
     * substitutes only the model, photographer and company tokens.
     */
    final String KEYWORD_MODEL = "%Model%", KEYWORD_CLIENT = "%Client%", KEYWORD_PHOTOGRAPHER = "%Photographer%", KEYWORD_WEBSITE = "%Website%", KEYWORD_COMPANY = "%Company%", KEYWORD_OWNER = "%Owner";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_model_release_document, container, false);

        // Portrait is requested here and again in onResume, so returning to the fragment restores
        // it.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);

        // The floating button is the only trigger for CreatePDF, and with it the only route to
        // writing a PDF.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePDF();
            }
        });

        imageViewLogo =  (ImageView) rootView.findViewById(R.id.imageViewLogo);
        textViewModelReleaseHeader =  (TextView) rootView.findViewById(R.id.textViewModelReleaseHeader);
        textViewModelMinor =  (TextView) rootView.findViewById(R.id.textViewForMinor);

        textViewDocument =  (TextView) rootView.findViewById(R.id.textViewDocument);
        textViewDocument2 =  (TextView) rootView.findViewById(R.id.textViewDocument2);
        frameLayoutToPrint = (FrameLayout) rootView.findViewById(R.id.FrameLayoutToPrint);
        frameLayoutMain = (FrameLayout) rootView.findViewById(R.id.frameLayoutMain);
        linearLayoutPdfTextAlert = (LinearLayout) rootView.findViewById(R.id.linearLayoutPdfTextAlert);

        textViewCreatePdf = (TextView) rootView.findViewById(R.id.textViewCreatePdf);

        // Tapping the banner opens the saved PDF; before any save, openPdf only shows a toast.
        textViewCreatePdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPdf();
            }
        });

        textViewPhotographerInformation =  (TextView) rootView.findViewById(R.id.textViewPhotographerInformation);
        textViewPhotographerName =  (TextView) rootView.findViewById(R.id.textViewPhotographerName);
        textViewPhotographerAddress =  (TextView) rootView.findViewById(R.id.textViewPhotographerAddress);
        textViewPhotographerCity =  (TextView) rootView.findViewById(R.id.textViewPhotographerCity);
        textViewPhotographerState =  (TextView) rootView.findViewById(R.id.textViewPhotographerState);
        textViewPhotographerPostalCode =  (TextView) rootView.findViewById(R.id.textViewPhotographerPostalCode);
        textViewPhotographerCountry =  (TextView) rootView.findViewById(R.id.textViewPhotographerCountry);
        textViewPhotographerPhone =  (TextView) rootView.findViewById(R.id.textViewPhotographerPhone);
        textViewPhotographerEmail =  (TextView) rootView.findViewById(R.id.textViewPhotographerEmail);
        imageViewPhotographerSignature =  (ImageView) rootView.findViewById(R.id.imageViewPhotographerSignature);
        textViewShootDate =  (TextView) rootView.findViewById(R.id.textViewShootDate);
        textViewShootLocation =  (TextView) rootView.findViewById(R.id.textViewShootLocation);
        textViewShootInformation =  (TextView) rootView.findViewById(R.id.textViewDescriptionOfScene);
        textViewMedium =  (TextView) rootView.findViewById(R.id.textViewMedium);
        textViewModelDateSigned =  (TextView) rootView.findViewById(R.id.textViewModelDateSigned);
        textViewPhotographerDateSigned =  (TextView) rootView.findViewById(R.id.textViewPhotographerDateSigned);
        textViewWitnessDateSigned =  (TextView) rootView.findViewById(R.id.textViewWitnessDateSigned);
        textViewModelInformation =  (TextView) rootView.findViewById(R.id.textViewModelInformation);
        textViewModelName =  (TextView) rootView.findViewById(R.id.textViewModelName);
        textViewEthnicity =  (TextView) rootView.findViewById(R.id.textViewEthnicity);
        textViewGender =  (TextView) rootView.findViewById(R.id.textViewGender);
        textViewStageName =  (TextView) rootView.findViewById(R.id.textViewStageName);
        textViewPhone =  (TextView) rootView.findViewById(R.id.textViewClientPhone);
        textViewEmail =  (TextView) rootView.findViewById(R.id.textViewModelEmail);
        textViewStreet =  (TextView) rootView.findViewById(R.id.textViewStreet);
        textViewCity =  (TextView) rootView.findViewById(R.id.textViewCity);
        textViewState =  (TextView) rootView.findViewById(R.id.textViewState);
        textViewPostalCode =  (TextView) rootView.findViewById(R.id.textViewPostalCode);
        textViewCountry =  (TextView) rootView.findViewById(R.id.textViewCountry);
        textViewDob =  (TextView) rootView.findViewById(R.id.textViewDob);
        textViewModelDigitalSignature =  (TextView) rootView.findViewById(R.id.textViewModelSignature);
        textViewModelSignatureNotPremium =  (TextView) rootView.findViewById(R.id.textViewModelSignatureNotPremium);
        imageViewModelSignature =  (ImageView) rootView.findViewById(R.id.imageViewModelSignature);
        imageViewModelID =  (ImageView) rootView.findViewById(R.id.imageViewModel_ID);

        linearLayoutParentInformation =  (LinearLayout) rootView.findViewById(R.id.linearLayoutParentInformation);
        textViewParentInformation =  (TextView) rootView.findViewById(R.id.textViewParentInformation);
        textViewParentName =  (TextView) rootView.findViewById(R.id.textViewParentName);
        textViewParentSignatureNotPremium =  (TextView) rootView.findViewById(R.id.textViewParentSignatureNotPremium);
        imageViewParentSignature =  (ImageView) rootView.findViewById(R.id.imageViewParentSignature);

        linearLayoutWitnessInformation =  (LinearLayout) rootView.findViewById(R.id.linearLayoutWitnessInformation);
        textViewWitnessInformation =  (TextView) rootView.findViewById(R.id.textViewWitnessInformation);
        imageViewWitnessSignature =  (ImageView) rootView.findViewById(R.id.imageViewWitnessSignature);
        textViewWitnessName =  (TextView) rootView.findViewById(R.id.textViewWitnessName);

        linearLayoutShootInfo = (LinearLayout) rootView.findViewById(R.id.linearLayoutShootInformation);
        relativeLayoutVoid = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutVoid);

        // Bitmap decoder for the image views
        decodeBitmap = new DecodeBitmap(getActivity());

        // Must run after every findViewById above, since LayoutPdf writes straight into these
        // fields. It only sets text, visibility and bitmaps; the frame's size is read later, when
        // CreatePDF runs.
        LayoutPdf();

        return rootView;
    }

    /**
     * Most labels get their value appended to the text already in the layout, giving "Label:
     * value", so running this twice on the same views would repeat the values. A missing release
     * file returns early, leaving the ID photo, signatures and void overlay untouched.
     */
    private void LayoutPdf(){

        // Non-premium users see the blocking notice dialog before the document is filled.
        if (!MainActivity.mIsPremium){
            launchBetaDialog();
        }

        //getCurrentDate
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so the increment makes January 1. Parts are not
        // zero-padded: the fifth day of the first month prints its month and day as "1-5".
        mMonth++;

        // The same unpadded year-month-day string is appended to all three signing-date labels.
        textViewModelDateSigned.setText(textViewModelDateSigned.getText().toString() + ": " + mYear + "-" + mMonth + "-" + mDay);
        textViewPhotographerDateSigned.setText(textViewPhotographerDateSigned.getText().toString() + ": " + mYear + "-" + mMonth + "-" + mDay);
        textViewWitnessDateSigned.setText(textViewWitnessDateSigned.getText().toString() + ": " + mYear + "-" + mMonth + "-" + mDay);

        //Model Information
        SpannableString content = new SpannableString("Model Information");
        // Underlines the whole heading; the same span pattern is used for the photographer, parent
        // and witness headings.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        textViewModelInformation.setText(content);
        // String concatenation prints a null getter result as the text "null" rather than failing.
        textViewModelName.setText(textViewModelName.getText().toString() + ": " + SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getRealName());
        textViewPhone.setText(textViewPhone.getText().toString() + ": " + SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPhoneNumber());
        textViewEmail.setText(textViewEmail.getText().toString() + ": " + SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getEmail());
        textViewStreet.setText(textViewStreet.getText().toString() + ": " + SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getAddress());
        textViewCity.setText(textViewCity.getText().toString() + ": " + SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getCity());
        textViewState.setText(textViewState.getText().toString() + ": " + SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getState());
        textViewPostalCode.setText(textViewPostalCode.getText().toString() + ": " + SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPostalCode());
        textViewCountry.setText(textViewCountry.getText().toString() + ": " + SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getCountry());
        textViewDob.setText(textViewDob.getText().toString() + ": " + SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getDob());

        // An ethnicity type of 0 counts as unset and hides the row; a positive value indexes
        // R.array.ethnicity directly, so it must be below that array's length.
        if (SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getEthnicityType() > 0 ){
            Resources res = getResources();
            String[] ethnicities = res.getStringArray(R.array.ethnicity);

            textViewEthnicity.setText(textViewEthnicity.getText().toString() + ": " +ethnicities[SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getEthnicityType()]);
        } else {
            textViewEthnicity.setVisibility(View.GONE);
        }

        textViewGender.setText(textViewGender.getText().toString() + ": " + SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getGender());

        // An empty stage name hides the row; the getter must not return null, because equals is
        // called on its result.
        if (SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getStageName().equals("")){
            textViewStageName.setVisibility(View.GONE);
        } else {
            textViewStageName.setText(textViewStageName.getText().toString() + ": " + SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getStageName());
        }

        //Photographer information
        SpannableString content1 = new SpannableString("Photographer Information");
        content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
        textViewPhotographerInformation.setText(content1);
        textViewPhotographerName.setText(textViewPhotographerName.getText().toString() + ": " + GetPhotographerNamePref());
        textViewPhotographerAddress.setText(textViewPhotographerAddress.getText().toString() + ": " + GetPhotographerAddressPref());
        textViewPhotographerCity.setText(textViewPhotographerCity.getText().toString() + ": " + GetPhotographerCityPref());
        textViewPhotographerState.setText(textViewPhotographerState.getText().toString() + ": " + GetPhotographerStatePref());
        textViewPhotographerPostalCode.setText(textViewPhotographerPostalCode.getText().toString() + ": " + GetPhotographerPostalCodePref());
        textViewPhotographerCountry.setText(textViewPhotographerCountry.getText().toString() + ": " + GetPhotographerCountryPref());
        textViewPhotographerPhone.setText(textViewPhotographerPhone.getText().toString() + ": " + GetPhotographerPhonePref());
        textViewPhotographerEmail.setText(textViewPhotographerEmail.getText().toString() + ": " + GetPhotographerEmailPref());

        // An empty signature path leaves the photographer's image view as the layout defines it.
        if (!GetPhotographerSignatureFilePref().equals("")){
            imageFile = new File(GetPhotographerSignatureFilePref());
            bitmap = decodeBitmap.decodeFile(imageFile.getAbsolutePath(), 600);
            imageViewPhotographerSignature.setImageBitmap(bitmap);
        }

        // The whole shoot block, including the medium line, appears only once the shoot step is
        // marked done.
        if (SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getShootInformationDone()) {
            linearLayoutShootInfo.setVisibility(View.VISIBLE);
            textViewShootDate.setText(textViewShootDate.getText().toString() + ": " + SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getDateOfShoot());
            textViewShootLocation.setText(textViewShootLocation.getText().toString() + ": " + SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getShootLocation());
            textViewShootInformation.setText(textViewShootInformation.getText().toString() + ": " + SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getShootInformation());

            // Still only gives ": Still", video only gives ": Video", and both give ": Still and
            // Video". With neither, INVISIBLE hides the line but keeps its space, unlike GONE.
            if (SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getMediumStill() || SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getMediumVideo()){
                textViewMedium.setVisibility(View.VISIBLE);
                if (SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getMediumStill()) {
                    textViewMedium.setText(textViewMedium.getText().toString() + ": Still");
                }
                if (SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getMediumVideo()){
                    if (SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getMediumStill()){
                        textViewMedium.setText(textViewMedium.getText().toString() + " and Video");
                    } else {
                        textViewMedium.setText(textViewMedium.getText().toString() + ": Video");
                    }
                }
            } else {
                textViewMedium.setVisibility(View.INVISIBLE);
            }
        } else {
            linearLayoutShootInfo.setVisibility(View.GONE);
        }
        // getActivity().MODE_PRIVATE reaches the static Context constant through an instance.
        shared = getActivity().getSharedPreferences("MyPrefsFile", getActivity().MODE_PRIVATE);
        // The asset manager is used only when the default release text is loaded below.
        AssetManager assetManager = getActivity().getAssets();
        String logoPath = shared.getString("logo", "");
        if (!logoPath.equals("")) {
            imageFile = new File(logoPath);
            bitmap = decodeBitmap.decodeFile(imageFile.getAbsolutePath(), 600);
            imageViewLogo.setImageBitmap(bitmap);
        } else {
            // With no logo path saved, the logo view keeps whatever the layout gives it.
            Log.i(TAG, "No logo saved in shared preferences.");
        }

        //Set release document
        if (GetCustomReleasePref()){
            // getTextSize returns pixels, so setting the result with COMPLEX_UNIT_PX keeps the
            // unit; 20px becomes 15px. Only custom release text is shrunk.
            float size = textViewDocument.getTextSize() * .75f;
            textViewDocument.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

            // The custom file name comes from "MyPrefsFile", while the flag choosing this branch
            // comes from the default preferences.
            String customFile = GetCustomReleaseFileName();

            pathToFolder = MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH + File.separator;

            // The custom text lives in a "custom" subfolder of the release folder. An empty saved
            // name makes this path the folder itself, so opening it throws and the catch below
            // shows the toast.
            File myfile = new File(pathToFolder + "custom" + File.separator + customFile);

            BufferedInputStream is;
            try {
                is = new BufferedInputStream(new FileInputStream(myfile));
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                Toast.makeText(getActivity(), "File not found. Please select a file in Settings and try again.", Toast.LENGTH_LONG).show();
                // Returning here skips the ID photo, all signature sections and the premium
                // void-overlay removal.
                return;
            }
            //Convert to a string.
            Spanned htmlAsSpanned = Html.fromHtml(convertStreamToString(is).replace(KEYWORD_MODEL, SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getRealName()).replace(KEYWORD_PHOTOGRAPHER, GetPhotographerNamePref()).replace(KEYWORD_COMPANY, GetPhotographerCompanyPref()));
            textViewDocument.setText(htmlAsSpanned);
        } else {
            //Set default release document
            InputStream is;
            try {
                is = assetManager.open("model_release_x.html");
            } catch (IOException e) {
                // Logs under a literal tag rather than TAG, then aborts LayoutPdf exactly like the
                // custom branch.
                Log.e("message: ", e.getMessage());
                Toast.makeText(getActivity(), "File not found. Please select a file in Settings and try again.", Toast.LENGTH_LONG).show();
                return;
            }
            // The "and " joiner is added only when a company is saved: a company value C fills the
            // token as "and C", and an empty one leaves the token empty.
            String and = "";
            if (!GetPhotographerCompanyPref().equals("")){
                and = "and ";
            }
            //Convert to a string.
            Spanned htmlAsSpanned = Html.fromHtml(convertStreamToString(is).replace(KEYWORD_MODEL, SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getRealName()).replace(KEYWORD_PHOTOGRAPHER, GetPhotographerNamePref()).replace(KEYWORD_COMPANY, and + GetPhotographerCompanyPref()));
            textViewDocument.setText(htmlAsSpanned);
            //Set signature description text
            textViewDocument2.setVisibility(View.VISIBLE);
            // MainActivity.parentSignatureNeeded picks the parent or the model wording; either
            // string has the model token replaced with the real name.
            if (MainActivity.parentSignatureNeeded) {
                textViewDocument2.setText(getString(R.string.i_am_parent).replace(KEYWORD_MODEL, SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getRealName()));
            } else {
                textViewDocument2.setText(getString(R.string.i_am_model).replace(KEYWORD_MODEL, SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getRealName()));
            }
        }

        //Model's ID photo
        if (TakePhoto2ActivityFragment.mModelsPhotoPath != null) {
            imageFile = new File(TakePhoto2ActivityFragment.mModelsPhotoPath);
            bitmap = decodeBitmap.decodeFile(TakePhoto2ActivityFragment.mModelsPhotoPath, 600);
            imageViewModelID.setImageBitmap(bitmap);
        }
        //Model's Signature
        if (SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getModelSignatureDone() && !SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getParentSignatureDone()) {
            imageFile = new File(SignatureDetailFragment.modelFile);
            bitmap = decodeBitmap.decodeFile(imageFile.getAbsolutePath(), 600);
            imageViewModelSignature.setImageBitmap(bitmap);
            textViewModelSignatureNotPremium.setVisibility(View.GONE);
        } else {
            textViewModelDigitalSignature.setVisibility(View.GONE);
            imageViewModelSignature.setVisibility(View.GONE);
            textViewModelSignatureNotPremium.setVisibility(View.GONE);
        }
        //Parent's Signature
        if (SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getParentSignatureDone()){
            // A parent signature also adds "for Minors" under the release heading.
            textViewModelMinor.setVisibility(View.VISIBLE);
            textViewModelMinor.setText("for Minors");
            SpannableString content2 = new SpannableString("Parent Information");
            content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
            textViewParentInformation.setText(content2);
            linearLayoutParentInformation.setVisibility(View.VISIBLE);
            // The parent and witness names are joined with a space, not the ": " used for the
            // other fields.
            textViewParentName.setText(textViewParentName.getText().toString() + " " + SignatureDetailFragment.parentName);
            imageFile = new File(SignatureDetailFragment.parentFile);
            bitmap = decodeBitmap.decodeFile(imageFile.getAbsolutePath(), 600);
            imageViewParentSignature.setImageBitmap(bitmap);
            textViewParentSignatureNotPremium.setVisibility(View.GONE);
        } else {
            linearLayoutParentInformation.setVisibility(View.GONE);
        }
        //Witness' Signature
        if (SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getWitnessSignatureDone()){
            SpannableString content2 = new SpannableString("Witness Information");
            content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
            textViewWitnessInformation.setText(content2);
            linearLayoutWitnessInformation.setVisibility(View.VISIBLE);
            textViewWitnessName.setText(textViewWitnessName.getText().toString() + " " + SignatureDetailFragment.witnessName);
            imageFile = new File(SignatureDetailFragment.witnessFile);
            bitmap = decodeBitmap.decodeFile(imageFile.getAbsolutePath(), 600);
            imageViewWitnessSignature.setImageBitmap(bitmap);
        } else {
            linearLayoutWitnessInformation.setVisibility(View.GONE);
        }
        //Removes void image view if purchased
        if (MainActivity.mIsPremium) {
            relativeLayoutVoid.setVisibility(View.GONE);
        }
    }

    void launchBetaDialog(){
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.about);
        dialog.setCancelable(false);

        Button buttonAboutAgree = (Button) dialog.findViewById(R.id.buttonOk);
        buttonAboutAgree.setText(getString(R.string.ok));
        buttonAboutAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        TextView tv = (TextView) dialog.findViewById(R.id.TextViewCopyright);
        tv.setText(R.string.betaDialog);
        tv.setTextColor(Color.BLACK);

        dialog.show();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Saves nothing; what this screen shows is rebuilt from static fields and preferences when the
     * view is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * The banner is restyled before the check, so it looks the same whether it then reports
     * success, failure or missing input.
     */
    private void CreatePDF(){

        linearLayoutPdfTextAlert.setPadding(35,20,20,20);
        linearLayoutPdfTextAlert.setBackgroundColor((getResources().getColor(R.color.blue)));
        textViewCreatePdf.setLines(4);
        textViewCreatePdf.setTextColor(getResources().getColor(R.color.white));
        textViewCreatePdf.setTextSize(10);

        // A PDF needs the model information, the photo step and at least one of the model or
        // parent signatures; the shoot and witness sections are optional.
        if ((SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getModelInformationDone() && SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getTakePictureDone() && (SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getModelSignatureDone() || SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getParentSignatureDone()))) {
                // The page takes the frame's current pixel size, so this relies on the frame
                // having been laid out, which holds once its floating button can be tapped.
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setCreatePdfDone(MakePDF(frameLayoutToPrint.getWidth(), frameLayoutToPrint.getHeight()));

                // When MakePDF returns false, the banner says so and the list is not updated.
                if(SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getCreatePdfDone()) {
                    // Shows the folder and file name MakePDF just set; directoryPath is always
                    // non-null here, because success implies the storage branch ran.
                    textViewCreatePdf.setText("Saved to: \n" + directoryPath.toString() + File.separator + PDF_Name + "\n\n");
                    // Refreshes the list so this item shows with a checkbox; clearForm makes the
                    // same call with NO_CHECKBOX.
                    ItemModelReleaseListFragment.updateAdapter("8", ItemModelReleaseListFragment.WITH_CHECKBOX);
                } else {
                    textViewCreatePdf.setText("Error! Couldn't save the PDF.");
                }
        } else {
            textViewCreatePdf.setText("Looks like you are missing something. Make sure all information is filled out.");
            // Clears any earlier success, so the list and clearForm treat this release as having
            // no PDF.
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setCreatePdfDone(false);
        }
    }

    /**
     * Opens the PDF that the last MakePDF call in this process saved; until one was saved it only
     * says so. The file must also sit under a path the provider declares, or getUriForFile throws.
     */
    private void openPdf() {
        if (PDF_Name == null) {
            Toast.makeText(getActivity(), "PDF file has not been created yet", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(directoryPath, PDF_Name);

        // The authority string must match the FileProvider declared in the manifest; a viewer app
        // receives this content URI rather than a file path.
        Uri PdfURI = FileProvider.getUriForFile(getActivity(), "com.daldenia.modelrelease.provider", file);

        intent.setDataAndType(PdfURI, "application/pdf");
        // Grants the chosen viewer read access to this one URI only.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(),
                    "No Application Available to View PDF",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Renders frameLayoutToPrint onto one PDF page of its own size and writes it under
     * MODEL_RELEASE_X_DIRECTORY_PATH. Returns true only after the file bytes are written; returns
     * false when storage is not mounted or the file write throws. Sets directoryPath and PDF_Name,
     * which openPdf reads later.
     */
    private boolean MakePDF(int pageWidth, int pageHeight){
        // create a new document
        PdfDocument document = new PdfDocument();

        // create a page description

        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();

        // start a page
        PdfDocument.Page page = document.startPage(pageInfo);

        // Draw the printable layout onto the page's canvas
        Canvas canvas = page.getCanvas();
        // The page is as large as frameLayoutToPrint, so the whole document fits on it.
        frameLayoutToPrint.draw(canvas);
        // do final processing of the page
        document.finishPage(page);

        // The whole PDF is serialised into memory before the storage check, so with storage
        // unmounted this work is discarded.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            document.writeTo(bos);
            document.close();
            bos.close();


        } catch (IOException e) {
            // A serialisation failure escapes as an unchecked exception rather than a false
            // return, so it ends CreatePDF abruptly.
            throw new RuntimeException("Error generating file", e);
        }


        //Create the release folder if needed and save the PDF there.
        if (isExternalStorageWritable()) {
            // Set before the write is attempted, so directoryPath changes even if the write below
            // fails.
            File pictureFile = new File(MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH);

            directoryPath = pictureFile;

            if (!pictureFile.exists()) {
                // mkdir creates only the last folder and its result is ignored; if the folder is
                // still missing, FileOutputStream throws and the catch below makes the method
                // return false.
                pictureFile.mkdir();
            }
            // HH is the 24-hour clock, so the same name comes back only for every save within one
            // minute. FileOutputStream then replaces the earlier file.
            SimpleDateFormat s = new SimpleDateFormat("_MM-dd-yyyy_HH_mm");
            String SignatureDateTime = s.format(new Date());

            pathToFolder = MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH + File.separator;

            // The name is the model's real name followed by the "_MM-dd-yyyy_HH_mm" stamp and
            // ".pdf", with no extra separator.
            PDF_Name = SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getRealName() + SignatureDateTime + ".pdf";

            File file = new File(pathToFolder, PDF_Name);

            Log.v(TAG + " path to PDF: ",pathToFolder + PDF_Name);

            // try-with-resources closes the stream on every path; returning true inside the try
            // still closes it first.
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(bos.toByteArray());
                return true;
            } catch (Exception e) {
                // A failure is only logged; control falls through to the false return below.
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reads line by line and appends "\n" after every line, including the last, so the text always
     * ends in a newline; HTML parsing treats those newlines as ordinary whitespace.
     */
    private static String convertStreamToString(InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            // A read error is only logged, and the text read before it is still returned.
            e.printStackTrace();
        } finally {
            try {
                // The stream passed in is always closed here, so callers must not reuse it.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the portrait lock each time the fragment resumes.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /* Checks if external storage is available for read and write */
    public boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts as writable; read-only mounts and removed media both return
        // false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Each photographer getter reads one key from the default preferences and returns "" when the
     * key is missing, so callers can compare with "" without a null check.
     */
    private String GetPhotographerCompanyPref(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sharedPref.getString("photographer_company","");
    }

    private String GetPhotographerNamePref(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sharedPref.getString("photographer_name","");
    }

    private String GetPhotographerAddressPref(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sharedPref.getString("photographer_street","");
    }

    private String GetPhotographerCityPref(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sharedPref.getString("photographer_city","");
    }

    private String GetPhotographerStatePref(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sharedPref.getString("photographer_state","");
    }

    private String GetPhotographerPostalCodePref(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sharedPref.getString("photographer_postal_code","");
    }

    private String GetPhotographerCountryPref(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sharedPref.getString("photographer_country","");
    }

    private String GetPhotographerPhonePref(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sharedPref.getString("photographer_phone_number","");
    }

    private String GetPhotographerEmailPref(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sharedPref.getString("photographer_email","");
    }

    private String GetPhotographerSignatureFilePref(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Holds a file path, not image data; LayoutPdf treats "" as "no signature saved".
        return sharedPref.getString("photographerSignatureFile","");
    }

    private boolean GetCustomReleasePref(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to false, so the bundled asset text is used until the setting is turned on.
        return sharedPref.getBoolean("checkbox_preferences_custom_release",false);
    }

    /**
     * Reads from "MyPrefsFile", not the default store used by the other getters; "" leads
     * LayoutPdf to the not-found toast.
     */
    public String GetCustomReleaseFileName(){
        SharedPreferences sharedPref = getActivity().getSharedPreferences("MyPrefsFile", getActivity().MODE_PRIVATE);
        return sharedPref.getString("preferences_custom_release_file","");
    }

    /**
     * Acts only when a PDF was marked done. It expects textViewCreatePdf to be set, which needs
     * onCreateView to have run at least once in this process.
     */
    public static void clearForm(){
        if (SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getCreatePdfDone()){
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setCreatePdfDone(false);
            if (imageViewCheckBox != null ) {
                // Resource id 0 clears the image.
                imageViewCheckBox.setImageResource(0);
            }
            textViewCreatePdf.setText("");
            ItemModelReleaseListFragment.updateAdapter("8", ItemModelReleaseListFragment.NO_CHECKBOX);
        }
    }
}
