/*
 * Subclasses only name the fragment to create; onCreate builds it, gives it its arguments and adds
 * it once.
 */
package com.daldenia.modelrelease;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts one fragment in R.id.item_detail_container and hands it the intent's extras as its
 * arguments.
 */
public abstract class SingleFragmentActivity extends AppCompatActivity {

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);
        // On recreation the fragment manager restores the earlier fragment with its arguments, so
        // adding one again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = createFragment();
            Bundle extras = getIntent().getExtras();
            // Giving an empty bundle instead of null lets fragments call
            // getArguments().getString(key, default) without a null check.
            fragment.setArguments(extras != null ? extras : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.item_detail_container, fragment)
                    .commit();
        }
    }
}
