/*
 * Binds a list of model-release steps to rows. On a tap it highlights the row and opens that
 * step's screen, either as a separate activity or inside MainActivity's detail pane when
 * MainActivity.mTwoPane is set. The step is chosen by parsing the tapped item's id as an integer.
 * Later steps are gated on progress flags in the shared static commonModelReleaseClass and on
 * values read from the default SharedPreferences, and a toast names the first unmet requirement.
 * The last step builds an ACTION_SEND intent that attaches the generated PDF through a
 * FileProvider content URI and takes its recipients, subject and body from preferences.
 */
package com.daldenia.modelrelease;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldenia.modelrelease.dummy.DummyContentModelRelease;

import java.io.File;
import java.util.List;

public class SimpleItemModelReleaseRecyclerViewAdapter extends RecyclerView.Adapter<SimpleItemModelReleaseRecyclerViewAdapter.ViewHolder> {

    /**
     * Public and static, so every adapter instance and any other class reading this field share
     * one set of progress flags. The gates below read its getters anew on each tap, so they
     * reflect whatever was set before that tap.
     */
    public static CommonModelReleaseClass commonModelReleaseClass = new CommonModelReleaseClass();

    private final List<DummyContentModelRelease.DummyItem> mValues;

    private View mView;
    private Context context;

    /**
     * When true, every gated step opens regardless of progress flags or photographer preferences;
     * being static, it applies to all instances at once.
     */
    private static boolean inDebug= false;
    private final int OPEN_AS_ACTIVITY = 1;
    private final int OPEN_AS_FRAGMENT = 2;
    /**
     * Index of the highlighted row; only the click listener changes it, and starting at 0 makes
     * the first row render gray on its first bind.
     */
    private int selected_position = 0;  // initially first item is selected

    ModelReleaseDocumentActivityFragment modelReleaseDocumentActivityFragment;
    Contact2ActivityFragment contact2ActivityFragment;
    TakePhoto2ActivityFragment takePhoto2ActivityFragment;
    ShootInformation2ActivityFragment shootInformation2ActivityFragment;
    SignatureDetailFragment signatureFragment;

    /**
     * Keeps the caller's list reference rather than a copy, so remove and insert change that list
     * too. In two-pane mode the context is cast to MainActivity, so it must be that activity
     * whenever MainActivity.mTwoPane is true.
     */
    public SimpleItemModelReleaseRecyclerViewAdapter(Context context, List<DummyContentModelRelease.DummyItem> items) {
        this.context = context;
        mValues = items;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params here.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemmodelrelease_list_content, parent, false);
        mView = view;



        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Storing the item on the holder lets the click handler read its id later without another
        // list lookup.
        holder.mItem = mValues.get(position);
        holder.mImageView.setImageResource(mValues.get(position).imageResource);
        holder.mContentView.setText(mValues.get(position).content);
        holder.mImageViewCheckbox.setImageResource(mValues.get(position).imageCheckBox);


        // The background is set on every bind because a recycled row may still carry the gray from
        // a previously selected position.
        if (selected_position == position) {
            // Here I am just highlighting the background
            holder.itemView.setBackgroundColor(Color.LTGRAY);
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }


        // Both rows must be rebound because the highlight is only decided during binding. For
        // example, with row 0 selected, tapping row 3 calls notifyItemChanged(0) so row 0 rebinds
        // transparent, then sets the index to 3, then calls notifyItemChanged(3) so row 3 rebinds
        // light gray.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Updating old as well as new positions
                notifyItemChanged(selected_position);
                selected_position = position;
                notifyItemChanged(selected_position);

                // Pane mode decides the opening style: two-pane hosts the step in
                // item_detail_container, and single-pane starts a separate activity.
                if(MainActivity.mTwoPane) {
                    openActivityOrFragment(holder,OPEN_AS_FRAGMENT);
                }
                else {
                    openActivityOrFragment(holder, OPEN_AS_ACTIVITY);
                }
            }
        });
    }

    public void remove(int position) {
        mValues.remove(position);
    }

    /**
     * As with List.add, position may range from 0 up to the current size, where size appends at
     * the end.
     */
    public void insert(DummyContentModelRelease.DummyItem item, int position) {
        mValues.add(position, item);
    }

    /**
     * -1 stands for "no position" and yields an empty string; any other index must be in range, or
     * List.get throws IndexOutOfBoundsException.
     */
    public String getString(int position) {
        String mString;
        if(position == -1) {
            mString = "";
        }
        else {
            mString = mValues.get(position).toString();
        }

        return mString;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }
    /**
     * Looks up the row's icon, text and checkbox views once per inflated row, so binding reuses
     * them instead of searching the layout again.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder {

        public DummyContentModelRelease.DummyItem mItem;
        public final View mView;
        public final ImageView mImageView;
        public final TextView mContentView;
        public final ImageView mImageViewCheckbox;


        public ViewHolder(View view) {
            super(view);

            mView = view;
            mImageView = (ImageView) view.findViewById(R.id.imageViewListIcon);
            mContentView = (TextView) view.findViewById(R.id.textViewListText);
            mImageViewCheckbox = (ImageView) view.findViewById(R.id.imageViewCheckbox);
        }


        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

    /**
     * which is OPEN_AS_ACTIVITY or OPEN_AS_FRAGMENT; the parsed item id selects the step, and each
     * step applies its own gate before opening anything.
     */
    private void openActivityOrFragment(ViewHolder holder, int which) {
        String mModelReleaseId = holder.mItem.id;
        Bundle arguments = new Bundle();
        FragmentManager fragmentManager;
        Fragment mFragment;

        // In two-pane mode the detail pane is first replaced with BlankActivityFragment. A tap
        // whose step starts an activity, shows a toast or matches no case therefore leaves the
        // pane blank instead of showing the previous step.
        if(MainActivity.mTwoPane) {
            fragmentManager = ((MainActivity)context).getSupportFragmentManager();
            mFragment = new BlankActivityFragment();
            fragmentManager.beginTransaction().replace(R.id.item_detail_container,mFragment).commit();
        }

        // The id must be a decimal integer string, or NumberFormatException escapes from the click
        // handler. An id matching no case (anything but 1, 2, 3, 5, 6, 7, 8 or 9) only blanks the
        // pane.
        switch (Integer.parseInt(mModelReleaseId)) {
            case 1:

                // Step 1 has no gate; both paths pass the item id under "item_id".
                if(which == OPEN_AS_ACTIVITY) {


                    Intent mShootInformationIntent = new Intent(context, ShootInformation2Activity.class);
                    mShootInformationIntent.putExtra("item_id", holder.mItem.id);
                    context.startActivity(mShootInformationIntent);
                }
                else {
                    arguments.putString("item_id",mModelReleaseId);
                    shootInformation2ActivityFragment = new ShootInformation2ActivityFragment();
                    shootInformation2ActivityFragment.setArguments(arguments);

                    ((MainActivity)context).getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.item_detail_container,shootInformation2ActivityFragment)
                            .commit();

                }

                break;

            case 2:

                // Step 2 is also ungated; the activity path adds a photo_type extra alongside the
                // item id.
                if(which == OPEN_AS_ACTIVITY) {

                    Intent contact2Intent = new Intent(context, Contact2Activity.class);
                    contact2Intent.putExtra("photo_type","photo_model_id");
                    contact2Intent.putExtra("item_id", holder.mItem.id);
                    context.startActivity(contact2Intent);
                }
                else {
                    arguments.putString("item_id",mModelReleaseId);
                    contact2ActivityFragment = new Contact2ActivityFragment();
                    contact2ActivityFragment.setArguments(arguments);

                    ((MainActivity)context).getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.item_detail_container,contact2ActivityFragment)
                            .commit();
                }

                break;

            case 3:

                // Step 3 opens only once model information is marked done; otherwise a single
                // toast asks for it.
                if((inDebug || commonModelReleaseClass.getModelInformationDone() )) {

                    if (which == OPEN_AS_ACTIVITY) {
                        Intent mTakePhotoIntent = new Intent(context, TakePhoto2Activity.class);
                        mTakePhotoIntent.putExtra("photo_type", "photo_model_id");
                        context.startActivity(mTakePhotoIntent);


                    } else {
                        arguments.putString("item_id",mModelReleaseId);
                        takePhoto2ActivityFragment = new TakePhoto2ActivityFragment();
                        takePhoto2ActivityFragment.setArguments(arguments);

                        ((MainActivity)context).getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.item_detail_container,takePhoto2ActivityFragment)
                                .commit();
                    }
                }
                else {
                    Toast.makeText(context, "Please fill out the model's info.", Toast.LENGTH_SHORT).show();

                }

                break;

            case 5:

                        // Steps 5 and 6 share this gate, model information and ID photo both done,
                        // and differ only in the person_type extra: "model" here and "parent" in
                        // step 6.
                        if((inDebug || (commonModelReleaseClass.getModelInformationDone() && commonModelReleaseClass.getTakePictureDone()))){
                            if (1 == 1) {

                                Intent intent = new Intent(context, SignatureDetailActivity.class);
                                intent.putExtra("person_type","model");
                                context.startActivity(intent);
                            }
                            else {
                                arguments.putString("person_type","model");
                                arguments.putString("item_id", mModelReleaseId);
                                signatureFragment = new SignatureDetailFragment();
                                signatureFragment.setArguments(arguments);
                                ((MainActivity)context).getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(R.id.item_detail_container,signatureFragment)
                                        .commit();
                            }

                        }
                      else {

                            // The toasts test the same flags in gate order, so only the first
                            // missing item is reported. For example, with info done but no photo,
                            // the photo message appears; with both missing, only the info message
                            // appears.
                            if(!commonModelReleaseClass.getModelInformationDone()) {
                                Toast.makeText(context, "Please fill out the model's info.", Toast.LENGTH_SHORT).show();
                            }
                            else if(!commonModelReleaseClass.getTakePictureDone()){
                                Toast.makeText(context, "Please take photo of model's ID.", Toast.LENGTH_SHORT).show();
                            }

                        }
                break;

            case 6:

                if((inDebug || (commonModelReleaseClass.getModelInformationDone() && commonModelReleaseClass.getTakePictureDone()))){
                    if (1 == 1) {
                        Intent intent = new Intent(context, SignatureDetailActivity.class);
                        intent.putExtra("person_type", "parent");
                        context.startActivity(intent);
                    } else {
                        arguments.putString("item_id", mModelReleaseId);

                        signatureFragment = new SignatureDetailFragment();
                        signatureFragment.setArguments(arguments);
                        ((MainActivity) context).getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.item_detail_container, signatureFragment)
                                .commit();
                    }
                }
                else {

                    if(!commonModelReleaseClass.getModelInformationDone()) {
                        Toast.makeText(context, "Please fill out the model's info.", Toast.LENGTH_SHORT).show();
                    }
                    else if(!commonModelReleaseClass.getTakePictureDone()){
                        Toast.makeText(context, "Please take photo of model's ID.", Toast.LENGTH_SHORT).show();
                    }

                }
                break;


            case 7:

                // The witness step also needs at least one signature. For example, info true,
                // photo true, model signature false and parent signature true passes the gate.
                if((inDebug || (commonModelReleaseClass.getModelInformationDone() && commonModelReleaseClass.getTakePictureDone() && (commonModelReleaseClass.getModelSignatureDone()|| commonModelReleaseClass.getParentSignatureDone() ))   ))  {

                    if (1 == 1) {
                        Intent intent = new Intent(context, SignatureDetailActivity.class);
                        intent.putExtra("person_type", "witness");
                        context.startActivity(intent);
                    } else {
                        arguments.putString("person_type", "witness");
                        arguments.putString("item_id", mModelReleaseId);
                        signatureFragment = new SignatureDetailFragment();
                        signatureFragment.setArguments(arguments);
                        ((MainActivity) context).getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.item_detail_container, signatureFragment)
                                .commit();
                    }
                }
                else {

                    if(!commonModelReleaseClass.getModelInformationDone()) {
                        Toast.makeText(context, "Please fill out the model's info.", Toast.LENGTH_SHORT).show();
                    }
                    else if(!commonModelReleaseClass.getTakePictureDone()){
                        Toast.makeText(context, "Please take photo of model's ID.", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // Reached only when info and photo are both done, so the one missing piece
                        // is the model or parent signature.
                        Toast.makeText(context, "Model or parent/guardian must sign first.", Toast.LENGTH_SHORT).show();

                    }

                }
                    break;

            case 8:

                // Step 8 additionally requires three photographer preferences to be non-empty. A
                // key that was never saved reads back as "" through the helpers' default, so it
                // blocks this step just as an empty value does.
                if((inDebug || (commonModelReleaseClass.getModelInformationDone() && commonModelReleaseClass.getTakePictureDone() && (commonModelReleaseClass.getModelSignatureDone()|| commonModelReleaseClass.getParentSignatureDone() )
                        && !GetPhotographerSignatureFilePref().equals("") && !GetPhotographerNamePref().equals("") && !GetPhotographerEmailPref().equals(""))))  {

                    if (1 == 1) {
                        Intent intent = new Intent(context, ModelReleaseDocumentActivity.class);
                        intent.putExtra("item_id",mModelReleaseId);

                        context.startActivity(intent);
                    } else {
                        arguments.putString("item_id",mModelReleaseId);
                        ModelReleaseDocumentActivityFragment mrDocumentFragment = new ModelReleaseDocumentActivityFragment();
                        mrDocumentFragment.setArguments(arguments);

                        ((MainActivity) context).getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.item_detail_container, mrDocumentFragment)
                                .commitAllowingStateLoss();
                    }
                }
                else {

                    // Checks run in a fixed order and only the first failure is shown: info,
                    // photo, signature, then photographer name, email and signature file. The gate
                    // tests the signature file first, so with all three preferences empty the name
                    // message is the one shown.
                    if(!commonModelReleaseClass.getModelInformationDone()) {
                        Toast.makeText(context, "Please fill in model's information.", Toast.LENGTH_SHORT).show();
                    }
                    else if(!commonModelReleaseClass.getTakePictureDone()){
                        Toast.makeText(context, "Please take picture of model's ID", Toast.LENGTH_SHORT).show();
                    }

                    else if(!(commonModelReleaseClass.getModelSignatureDone()  || commonModelReleaseClass.getParentSignatureDone()) ) {
                        Toast.makeText(context, "Please have model or parent sign release.", Toast.LENGTH_SHORT).show();

                    }

                            else if(GetPhotographerNamePref().equals("")) {
                                Toast.makeText(context, "Photographer's name is missing in settings page.", Toast.LENGTH_SHORT).show();

                    }
                            else if(GetPhotographerEmailPref().equals("")) {
                                Toast.makeText(context, "Photographer's email is missing in settings page.", Toast.LENGTH_SHORT).show();

                    }

                    else if(GetPhotographerSignatureFilePref().equals("")) {
                         Toast.makeText(context, "Photographer's signature is missing in settings page.", Toast.LENGTH_SHORT).show();
                     }

                }

                break;


            case 9:

                // Step 9 also needs the PDF-created flag. Every failing combination, including
                // missing info or photo, produces the same "not created yet" toast.
                if (inDebug || (commonModelReleaseClass.getCreatePdfDone() && (commonModelReleaseClass.getModelInformationDone() && commonModelReleaseClass.getTakePictureDone() && (commonModelReleaseClass.getModelSignatureDone()|| commonModelReleaseClass.getParentSignatureDone() ) )  )) {

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The path is a plain concatenation of two static fields, so any separator
                    // between folder and file name has to come from pathToFolder itself.
                    String filepath = ModelReleaseDocumentActivityFragment.pathToFolder+ModelReleaseDocumentActivityFragment.PDF_Name;

                    // A content URI is shared instead of a file path so the receiving app reads
                    // the PDF through the provider; FileProvider.getUriForFile throws
                    // IllegalArgumentException for a file outside the provider's configured paths.
                    File newFile = new File(filepath);
                    // NOTE: must match "authorities" in file provider element in AndroidManifest
                    Uri attachmentUri = FileProvider.getUriForFile(context,
                            "com.daldenia.modelrelease.provider", newFile);
                    intent.setType("application/pdf");
                    intent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
                    // setFlags replaces any flags already on the intent; the read grant lets
                    // whichever app handles the share open the attached URI.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                    // Recipients are optional. With both checkboxes off the intent carries no To
                    // or CC, leaving the receiving app to ask for addresses.
                    if(GetEmailModelCbPref()) {
                        intent.putExtra(Intent.EXTRA_EMAIL  , new String[]{commonModelReleaseClass.getEmail()});

                    }

                    if(GetEmailSelfCbPref()) {
                        intent.putExtra(Intent.EXTRA_CC  , new String[]{GetPhotographerEmailPref()});
                    }


                    // An unset subject or body preference is sent as an empty string rather than
                    // being omitted.
                    intent.putExtra(Intent.EXTRA_SUBJECT, GetEmailSubjectPref());
                    intent.putExtra(Intent.EXTRA_TEXT, GetEmailBodyPref());

                    // The intent is started directly without a chooser. If no installed app
                    // accepts an application/pdf ACTION_SEND, startActivity throws
                    // ActivityNotFoundException and the toast is shown instead.
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // handle error
                        Toast.makeText(context, "No Email Application Available to send PDF", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(context, "PDF file has not been created yet", Toast.LENGTH_SHORT).show();
                }

                break;


        }
    }




    /**
     * Each preference helper fetches the default SharedPreferences for the context on every call
     * and returns "" or false for a key never stored, so callers treat an absent setting like an
     * empty or unchecked one.
     */
    private String GetPhotographerNamePref() {

        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(context);

        return  SP.getString("photographer_name","");
    }

    private String GetPhotographerEmailPref() {

        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(context);

        return  SP.getString("photographer_email","");
    }
    private String GetPhotographerSignatureFilePref() {
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(context);

        return  SP.getString("photographerSignatureFile","");

    }
    private boolean GetWitnessCbPref() {
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(context);
        return  SP.getBoolean("checkbox_preference_witness_signature",false);

    }
    private boolean GetEmailModelCbPref() {
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(context);
        return  SP.getBoolean("checkbox_preference_email_model",false);
    }
    private boolean GetEmailSelfCbPref() {
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(context);
        return  SP.getBoolean("checkbox_preference_email_self",false);
    }

    private String GetEmailSubjectPref() {
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(context);
        return  SP.getString("edittext_preference_email_subject","");

    }

    private String GetEmailBodyPref() {
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(context);
        return  SP.getString("edittext_preference_email_body_text","");

    }


}
