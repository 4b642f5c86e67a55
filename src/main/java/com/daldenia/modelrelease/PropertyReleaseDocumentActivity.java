/*
 * Hosts a new PropertyReleaseDocumentActivityFragment through SingleFragmentActivity, which passes
 * it the intent's extras.
 */
package com.daldenia.modelrelease;

import android.support.v4.app.Fragment;

public class PropertyReleaseDocumentActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new PropertyReleaseDocumentActivityFragment();
    }
}
