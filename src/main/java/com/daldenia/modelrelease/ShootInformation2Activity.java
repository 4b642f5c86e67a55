/*
 * Hosts a new ShootInformation2ActivityFragment through SingleFragmentActivity, passing it the
 * intent's extras.
 */
package com.daldenia.modelrelease;

import android.support.v4.app.Fragment;

public class ShootInformation2Activity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new ShootInformation2ActivityFragment();
    }
}
