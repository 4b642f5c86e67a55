package com.daldenia.modelrelease;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

public class DecodeBitmap {
    // Debugging
    static final String TAG = DecodeBitmap.class.getSimpleName();
    /**
     * Static, so each new DecodeBitmap replaces the context for every instance.
     */
    private static Context context;

    // constructor
    public DecodeBitmap(Context c){
        context = c;
    }

    // decode logo file to correct size
    public Bitmap decodeFile(String fPath, int imageSize){
        //----- decode image size to reduce memory consumption
        int REQUIRED_SIZE = imageSize;
        Bitmap b = null;

        // decode image size
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // First pass reads only the dimensions; no pixels are allocated.
        opts.inJustDecodeBounds = true;
        opts.inDither=false;     //Disable Dithering mode
        opts.inPurgeable=true;   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
        opts.inInputShareable=true; //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
        BitmapFactory.decodeFile(fPath,opts);
        // Find the scale value from the smaller of the two ratios
        int scale = 1;
        // Uses the smaller rounded ratio. For a 4000x3000 image and size 1000, the ratios are 4
        // and 3, so the scale is 3. BitmapFactory rounds inSampleSize down to a power of two,
        // which gives 2 and a 2000x1500 result.
        if (opts.outHeight > REQUIRED_SIZE || opts.outWidth > REQUIRED_SIZE) {
            final int heightRatio = Math.round((float) opts.outHeight / (float) REQUIRED_SIZE);
            final int widthRatio = Math.round((float) opts.outWidth / (float) REQUIRED_SIZE);
            scale = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        opts.inJustDecodeBounds = false;

        // decode bitmap at inSampleSize set
        try {
            opts.inSampleSize=scale;
            // If the file cannot be decoded this returns null, and the copy below then throws. The
            // catch reports the error and the method returns null.
            Bitmap bitmap = BitmapFactory.decodeFile(fPath, opts);

            // Copy as an immutable RGB_565 bitmap
            b = bitmap.copy(Bitmap.Config.RGB_565, false);
        } catch (Exception e) {
            Log.e(TAG, "File not found exception: " + e);
            Toast.makeText(context, "Error opening logo. Please select a logo in Settings.", Toast.LENGTH_SHORT).show();
        }

        return b;
    }
}
