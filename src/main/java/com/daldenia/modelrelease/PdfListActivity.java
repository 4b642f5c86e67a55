/*
 * Hosts a new PdfListActivityFragment through SingleFragmentActivity, which hands it the intent's
 * extras.
 */
package com.daldenia.modelrelease;

import android.support.v4.app.Fragment;

public class PdfListActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new PdfListActivityFragment();
    }
}
