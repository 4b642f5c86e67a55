/*
 * Hosts a new Contact2ActivityFragment through SingleFragmentActivity, which hands it the intent's
 * extras.
 */
package com.daldenia.modelrelease;

import android.support.v4.app.Fragment;

public class Contact2Activity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new Contact2ActivityFragment();
    }
}
