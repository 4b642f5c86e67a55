/*
 * Hosts a new FileBrowser2ActivityFragment through SingleFragmentActivity, passing it the intent's
 * extras.
 */
package com.daldenia.modelrelease;

import android.support.v4.app.Fragment;

public class FileBrowser2Activity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new FileBrowser2ActivityFragment();
    }
}
