/*
 * Lets the user capture two photos, an ID photo and a second photo, or pick the ID photo from the
 * gallery, and shows each on its image button with a red check mark once it is set. Paths, views
 * and flags live in static fields, so onCreateView can restore thumbnails from stored paths and
 * the static clearForm can be called from elsewhere. A capture runs takePhoto, then the permission
 * checks, then takePictureID, which creates a jpg in the app's pictures folder and hands its
 * FileProvider URI to the camera; onActivityResult then decodes the file into the button through
 * setPic. Setting, cancelling or clearing the ID photo updates row "3" of the model release list
 * and the shared takePhotoDone flag. Tapping the ID button or the gallery button also resets any
 * finished signatures through NegateSignature.
 */
package com.daldenia.modelrelease;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class TakePhoto2ActivityFragment extends Fragment {

    static final String TAG = TakePhoto2ActivityFragment.class.getSimpleName();

    /**
     * These point into the most recently inflated layout. clearForm null-checks them because it
     * can run before any view exists.
     */
    private static ImageView imageViewCheckBox, imageViewCheckBox2;
    private static ImageButton mImageButtonPhotoID;
    private static ImageButton mImageButtonSecondPhoto;
    /**
     * mPhotoType remembers which photo takePhoto was asked for, so onRequestPermissionsResult can
     * resume the capture after the camera permission is granted.
     */
    public static String mModelsPhotoPath, mSecondPhotoPath, mPhotoType;
    /**
     * The file made for the current capture; it is set to null when creation fails, so no earlier
     * file is sent to the camera.
     */
    private static File photoFile = null;
    /**
     * Done flag for the second photo. It is set after a successful second capture and cleared on
     * cancel, on clearForm and when the file cannot be created.
     */
    public static boolean picture_Taken_2;

    Button buttonTakePhotoClear, buttonBrowseGallery;

    /**
     * In onActivityResult every request code not matched by name, TAKE_PICTURE_2 included, falls
     * into the default branches, which treat it as the second photo.
     */
    final int TAKE_PICTURE = 1, TAKE_PICTURE_2 = 2, MY_PERMISSIONS_REQUEST_CAMERA = 3,
            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 4, SELECT_PICTURE = 5;

    public static final String ARG_ITEM_ID = "item_id";
    public static final String PHOTO_TYPE = "photo_type";
    /**
     * These three values are the type keys passed to takePhoto, createImageFile and setPic;
     * PHOTO_SELECTED_PHOTO marks a gallery pick that is shown on the ID button.
     */
    public static final String PHOTO_MODEL_ID = "photo_model_id";
    public static final String PHOTO_SECOND_PHOTO = "photo_second_photo";
    public static final String PHOTO_SELECTED_PHOTO = "photo_selected_photo";


    public TakePhoto2ActivityFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_take_photo2, container, false);

        mImageButtonPhotoID = (ImageButton) rootView.findViewById(R.id.imageButtonPhotoID);
        mImageButtonPhotoID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(PHOTO_MODEL_ID);

                // The signatures are reset as soon as the button is tapped, even if the capture
                // later waits for permission or is cancelled.
                NegateSignature();
            }
        });

        mImageButtonSecondPhoto = (ImageButton) rootView.findViewById(R.id.imageButtonSecondPhoto);
        mImageButtonSecondPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(PHOTO_SECOND_PHOTO);
            }
        });

        imageViewCheckBox = (ImageView) rootView.findViewById(R.id.imageViewTakePhotoCheckBoxDone);
        imageViewCheckBox2 = (ImageView) rootView.findViewById(R.id.imageViewSecondPhotoCheckBoxDone);

        // Restores saved photos when the view is recreated. These are decoded subsampled to about
        // 600 pixels, since the buttons are not laid out yet for setPic.
        if (mModelsPhotoPath != null) {

            File imageFile = new File(mModelsPhotoPath);
            Bitmap bitmap = new DecodeBitmap(getActivity()).decodeFile(imageFile.getAbsolutePath(), 600);
            mImageButtonPhotoID.setImageBitmap(bitmap);
            imageViewCheckBox.setImageResource(R.drawable.ic_action_checkbox_checked_red);
        }

        if (mSecondPhotoPath != null) {

            File imageFile = new File(mSecondPhotoPath);
            Bitmap bitmap = new DecodeBitmap(getActivity()).decodeFile(imageFile.getAbsolutePath(), 600);
            mImageButtonSecondPhoto.setImageBitmap(bitmap);
            imageViewCheckBox2.setImageResource(R.drawable.ic_action_checkbox_checked_red);
        }

        buttonTakePhotoClear = (Button) rootView.findViewById(R.id.buttonTakePhotoClear);
        buttonTakePhotoClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearForm();
            }
        });

        buttonBrowseGallery = (Button) rootView.findViewById(R.id.buttonBrowseGallery);
        buttonBrowseGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseImage();

                NegateSignature();
            }
        });

        return rootView;
    }

    /**
     * Each block touches its list row only when that signature flag was set, so rows that are
     * already unchecked are not refreshed again.
     */
    private void NegateSignature() {

        // reset signature done to false and its checkbox to gray (because signatures need to be redone
        // due to photo has changed)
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

        if (SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getPropertyOwnerSignatureDone()) {
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setPropertyOwnerSignatureDone(false);
            ItemPropertyReleaseListFragment.updateAdapter("7", ItemPropertyReleaseListFragment.NO_CHECKBOX);
        }
    }

    /**
     * Read permission is only requested here and capture does not wait for it. Without camera
     * permission, capture does not start here; it can only start from onRequestPermissionsResult
     * after the user grants it, for the photo type kept in mPhotoType.
     */
    private void takePhoto(String typePhoto) {
        // Stored before any permission request because the permission callback reads it to know
        // which photo to take.
        mPhotoType = typePhoto;

        // Check if we have read permission
        int readPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

        if (readPermission != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        }

        //Check for permission to use camera...
        int hasCameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {

            //Request camera permission...
            requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
        } else {

            takePictureID(typePhoto);
        }
    }

    /**
     * The file name is the real name, lowercased with spaces turned into underscores, plus a
     * suffix for the photo type. For example, "A B" becomes the prefix "a_b_model_id".
     * createTempFile adds a unique number before ".jpg", so each capture gets a new file instead
     * of overwriting the last one.
     */
    private static File createImageFile(String typePhoto) throws IOException {

        String imageFileName = null;
        // Create an image file name
        CommonModelReleaseClass commonModelReleaseClass = SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass;

        switch (typePhoto) {

            case PHOTO_MODEL_ID:
                imageFileName = commonModelReleaseClass.getRealName().toLowerCase().replace(" ", "_") + "_model_id";
                break;

            case PHOTO_SECOND_PHOTO:
                imageFileName = commonModelReleaseClass.getRealName().toLowerCase().replace(" ", "_") + "_model_id_2";
                break;

            case PHOTO_SELECTED_PHOTO:
                imageFileName = commonModelReleaseClass.getRealName().toLowerCase().replace(" ", "_") + "_model_id_selected_image";
                break;
        }

        File storageDir = photoFolder();
        // The result of mkdirs is ignored. It returns false when the folder already exists, and if
        // the folder cannot be made, createTempFile throws an IOException that takePictureID
        // catches.
        storageDir.mkdirs();
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    /**
     * The folder the camera saves the photos in, Pictures/Model_Release_X; clearForm deletes only
     * photos that lie here.
     */
    private static File photoFolder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Model_Release_X");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the OK and cancelled results are handled; any other result code is ignored.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case SELECT_PICTURE:

                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    // A provider may answer with no cursor, no row or no DATA column; the pick is
                    // then refused and the ID photo stays as it was.
                    if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0) {
                        if (cursor != null) cursor.close();
                        Toast.makeText(getActivity(), "Cannot use this picture.", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // The picked picture's path replaces the ID photo path. Because it lies
                    // outside photoFolder, clearForm will leave that file in place.
                    mModelsPhotoPath = cursor.getString(columnIndex);
                    cursor.close();

                    // PHOTO_SELECTED_PHOTO decodes the same path into the same button as
                    // PHOTO_MODEL_ID; only the type key differs.
                    setPic(PHOTO_SELECTED_PHOTO);

                    ItemModelReleaseListFragment.updateAdapter(
                            "3",
                            ItemModelReleaseListFragment.WITH_CHECKBOX);

                    imageViewCheckBox.setImageResource(
                            R.drawable.ic_action_checkbox_checked_red);

                    SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass
                            .setTakePhotoDone(true);

                    break;

                case TAKE_PICTURE:
                    // setPic catches its own errors. This try covers the list update, the check
                    // mark and the flag, so if any of them throws, the error is logged and the
                    // steps after it, including setTakePhotoDone, are skipped.
                    try {

                        setPic(PHOTO_MODEL_ID);

                        ItemModelReleaseListFragment.updateAdapter(
                                "3",
                                ItemModelReleaseListFragment.WITH_CHECKBOX);

                        imageViewCheckBox.setImageResource(
                                R.drawable.ic_action_checkbox_checked_red);

                        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass
                                .setTakePhotoDone(true);

                    } catch (Exception e) {

                        Log.e(TAG, "BitmapFactory Exception: ", e);
                    }

                    break;

                // The second photo updates only its own button, its check mark and
                // picture_Taken_2; it never touches the list row or takePhotoDone.
                default:

                    try {

                        setPic(PHOTO_SECOND_PHOTO);

                        imageViewCheckBox2.setImageResource(
                                R.drawable.ic_action_checkbox_checked_red);

                        picture_Taken_2 = true;

                    } catch (Exception e) {

                        Log.e(TAG, "BitmapFactory Exception: ", e);
                    }

                    break;
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {

            Log.i(TAG, "ActivityResult == RESULT_CANCELED");

            switch (requestCode) {

                // A cancelled capture or pick clears the stored path, the photo and its done flag,
                // and setImageResource(0) removes the check mark.
                case TAKE_PICTURE:
                case SELECT_PICTURE:
                    mModelsPhotoPath = null;
                    imageViewCheckBox.setImageResource(0);
                    mImageButtonPhotoID.setImageResource(R.drawable.ic_camera_grey600_48dp);
                    SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setTakePhotoDone(false);
                    ItemModelReleaseListFragment.updateAdapter("3", ItemModelReleaseListFragment.NO_CHECKBOX);
                    break;

                // A cancelled second capture resets only the second photo's path, image, check
                // mark and flag.
                default:
                    mSecondPhotoPath = null;
                    imageViewCheckBox2.setImageResource(0);
                    mImageButtonSecondPhoto.setImageResource(R.drawable.ic_camera_grey600_48dp);
                    picture_Taken_2 = false;
                    break;
            }
        }
    }

    /**
     * ACTION_PICK with the image type is wrapped in a chooser titled "Upload photo". Unlike
     * takePhoto, this path checks no permission before starting.
     */
    private void chooseImage() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(
                Intent.createChooser(intent, "Upload photo"),
                SELECT_PICTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_CAMERA:

                // An empty grantResults array, as when the permission dialog is interrupted,
                // counts as denied.
                boolean cameraGranted = (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);

                if (!cameraGranted) {

                    Toast.makeText(getActivity(),
                            "Cannot use this feature without requested permission",
                            Toast.LENGTH_SHORT).show();
                } else {

                    // Capture resumes for the photo type saved in takePhoto, because the callback
                    // carries no type of its own.
                    takePictureID(mPhotoType);
                }

                break;

            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:

                // The read result is only reported: a denial shows a toast, and nothing is waiting
                // on a grant.
                boolean readPermissionGranted = true;

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    readPermissionGranted = true;

                } else {

                    readPermissionGranted = false;
                }

                if (!readPermissionGranted) {

                    Toast.makeText(getActivity(),
                            "Cannot use this feature without requested permission",
                            Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                break;
        }
    }

    private void takePictureID(String typePhoto) {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // resolveActivity returns null when no app can handle image capture; then only a log line
        // is written and no file is created.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {

            // Create the File where the photo should go
            try {

                // Any type other than PHOTO_MODEL_ID is treated as the second photo.
                switch (typePhoto) {

                    case PHOTO_MODEL_ID:
                        photoFile = createImageFile(PHOTO_MODEL_ID);
                        // The path is stored before the camera starts so setPic can read it after
                        // the result; a cancel sets it back to null.
                        mModelsPhotoPath = photoFile.toString();
                        break;

                    default:
                        photoFile = createImageFile(PHOTO_SECOND_PHOTO);
                        mSecondPhotoPath = photoFile.toString();
                        break;
                }

            } catch (IOException ex) {

                // Error occurred while creating the File; the last capture's file is not reused
                Log.e(TAG, "Take Picture Error: ", ex);
                photoFile = null;
                SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass
                        .setTakePhotoDone(false);
                picture_Taken_2 = false;
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {

                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "com.daldenia.modelrelease.provider",
                        photoFile);

                // With EXTRA_OUTPUT the camera app writes the full-size image to this URI instead
                // of returning a thumbnail in the result intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                switch (typePhoto) {

                    case PHOTO_MODEL_ID:
                        // The request code decides which branch of onActivityResult handles the
                        // returned photo.
                        startActivityForResult(takePictureIntent, TAKE_PICTURE);
                        break;

                    default:
                        startActivityForResult(takePictureIntent, TAKE_PICTURE_2);
                        break;
                }

            }

        } else {

            Log.i(TAG, "No Camera intent!");
        }
    }

    /**
     * Decodes in two passes: first with inJustDecodeBounds, which reads only the image size
     * without loading pixels, then a real decode scaled down to the button. Example: a 4000x3000
     * photo on a 400x300 button gives min(10, 10) = 10, BitmapFactory rounds this down to the
     * power of two 8, and the result is a 500x375 bitmap.
     */
    private void setPic(String typePicture) {

        int targetW = 0;
        int targetH = 0;

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;

        // Get the dimensions of the View
        switch (typePicture) {

            case PHOTO_MODEL_ID:

                // Get the dimensions of the View
                targetW = mImageButtonPhotoID.getWidth();
                targetH = mImageButtonPhotoID.getHeight();
                BitmapFactory.decodeFile(mModelsPhotoPath, bmOptions);
                break;

            case PHOTO_SECOND_PHOTO:

                // Get the dimensions of the View
                targetW = mImageButtonSecondPhoto.getWidth();
                targetH = mImageButtonSecondPhoto.getHeight();
                BitmapFactory.decodeFile(mSecondPhotoPath, bmOptions);
                break;

            case PHOTO_SELECTED_PHOTO:

                // Get the dimensions of the View
                targetW = mImageButtonPhotoID.getWidth();
                targetH = mImageButtonPhotoID.getHeight();
                BitmapFactory.decodeFile(mModelsPhotoPath, bmOptions);
                break;
        }

        // Get the dimensions of the bitmap
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        try {

            // Determine how much to scale down the image
            int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

            // Decode the image file into a Bitmap sized to fill the view
            bmOptions.inJustDecodeBounds = false;
            bmOptions.inSampleSize = scaleFactor;
            bmOptions.inPurgeable = true;

            switch (typePicture) {

                case PHOTO_MODEL_ID:
                    Bitmap bitmap = BitmapFactory.decodeFile(mModelsPhotoPath, bmOptions);
                    mImageButtonPhotoID.setImageBitmap(bitmap);
                    break;

                case PHOTO_SECOND_PHOTO:
                    Bitmap bitmap2 = BitmapFactory.decodeFile(mSecondPhotoPath, bmOptions);
                    mImageButtonSecondPhoto.setImageBitmap(bitmap2);
                    break;

                case PHOTO_SELECTED_PHOTO:
                    Bitmap bitmap3 = BitmapFactory.decodeFile(mModelsPhotoPath, bmOptions);
                    mImageButtonPhotoID.setImageBitmap(bitmap3);
                    break;
            }

        } catch (Exception e) {

            Log.e(TAG, "Error with setting bitmap in imageView: ", e);
        }
    }

    /**
     * Static so it can run without an instance. Row "3" is set to NO_CHECKBOX every time, even
     * when no photo was set.
     */
    public static void clearForm() {

        if (mImageButtonPhotoID != null) {

            mImageButtonPhotoID.setImageResource(R.drawable.ic_camera_grey600_48dp);
        }

        if (mImageButtonSecondPhoto != null) {

            mImageButtonSecondPhoto.setImageResource(R.drawable.ic_camera_grey600_48dp);
        }

        ItemModelReleaseListFragment.updateAdapter(
                "3",
                ItemModelReleaseListFragment.NO_CHECKBOX);

        if (imageViewCheckBox != null) {

            imageViewCheckBox.setImageResource(0);
        }

        if (imageViewCheckBox2 != null) {

            imageViewCheckBox2.setImageResource(0);
        }

        if (mModelsPhotoPath != null) {

            File imgFile1 = new File(mModelsPhotoPath);
            // Only a photo the camera saved in this app's folder is deleted; a picture picked from
            // the gallery is the user's own. The delete result is ignored. The path and the done
            // flag are reset whether or not the file was removed.
            if (imgFile1.getParentFile().equals(photoFolder()))
                imgFile1.delete();
            mModelsPhotoPath = null;
            SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass
                    .setTakePhotoDone(false);
        }

        if (mSecondPhotoPath != null) {

            // Within this class, mSecondPhotoPath is set only in takePictureID, to a file from
            // createImageFile. The delete result is ignored, and the path and flag are reset
            // either way.
            File imgFile1 = new File(mSecondPhotoPath);
            imgFile1.delete();
            mSecondPhotoPath = null;
            picture_Taken_2 = false;
        }
    }
}
