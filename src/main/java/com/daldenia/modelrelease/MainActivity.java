package com.daldenia.modelrelease;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.io.File;

/**
 * Shows the model, photo and property release step lists, one tab each. On a wide screen the
 * layout also holds the detail pane, and the lists open their steps there.
 */
public class MainActivity extends AppCompatActivity {
    public static final String TAG = "ModelReleaseX";

    public static boolean mTwoPane = false;
    /**
     * Nothing unlocks the paid state, so the beta dialog and the void overlay always show.
     */
    public static boolean mIsPremium = false;
    public static boolean witnessSignatureNeeded = false;
    public static boolean parentSignatureNeeded = false;

    public static String MODEL_RELEASE_X_DIRECTORY_PATH;
    public static final String SAVED_MODELS_DIRECTORY = "saved_models";
    public static final String SAVED_CLIENT_DIRECTORY = "saved_clients";
    public static final String SAVED_PROPERTY_DIRECTORY = "saved_properties";

    public static String modelReleaseFileName;
    public static String photoReleaseFileName;
    public static String propertyReleaseFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MODEL_RELEASE_X_DIRECTORY_PATH = Environment.getExternalStorageDirectory() + File.separator + "Model_Release_X";
        // Read before the model release list is first built: the witness row is added only then.
        witnessSignatureNeeded = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("checkbox_preference_witness_signature", false);

        setContentView(R.layout.activity_main);
        mTwoPane = findViewById(R.id.item_detail_container) != null;

        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showList(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (savedInstanceState == null) {
            showList(0);
        }
    }

    /**
     * Puts the list of the chosen tab in place: 0 model release, 1 photo release, 2 property release.
     */
    private void showList(int position) {
        Fragment list;
        if (position == 1) {
            list = new ItemPhotoReleaseListFragment();
        } else if (position == 2) {
            list = new ItemPropertyReleaseListFragment();
        } else {
            list = new ItemModelReleaseListFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.item_list_container, list);
        if (mTwoPane) {
            transaction.replace(R.id.item_detail_container, new BlankActivityFragment());
        }
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
