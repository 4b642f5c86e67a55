/*
 * Hosts a new SaveModelActivityFragment through SingleFragmentActivity, which hands it the
 * intent's extras.
 */
package com.daldenia.modelrelease;

import android.support.v4.app.Fragment;

public class SaveModelActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new SaveModelActivityFragment();
    }
}
