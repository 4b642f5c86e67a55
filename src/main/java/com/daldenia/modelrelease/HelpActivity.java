package com.daldenia.modelrelease;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * A short help text on the three release types and their steps.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
