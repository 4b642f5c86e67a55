/*
 * Hosts a new TakePhoto2ActivityFragment through SingleFragmentActivity, passing it the intent's
 * extras.
 */
package com.daldenia.modelrelease;

import android.support.v4.app.Fragment;

public class TakePhoto2Activity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new TakePhoto2ActivityFragment();
    }
}
