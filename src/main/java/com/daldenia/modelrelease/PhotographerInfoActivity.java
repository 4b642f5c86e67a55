/*
 * Hosts a new PhotographerInfoActivityFragment through SingleFragmentActivity, passing it the
 * intent's extras.
 */
package com.daldenia.modelrelease;

import android.support.v4.app.Fragment;

public class PhotographerInfoActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new PhotographerInfoActivityFragment();
    }
}
