/*
 * Drives the settings screen and then the main list under Robolectric to check that the
 * witness-signature checkbox adds a "Witness Signature" row between the model's signature and
 * "Create PDF". It also checks that this row refuses to open until the model has signed, and that
 * a witness signature reaches the fragment's static name, the item's check icon and the document
 * screen.
 */
package com.daldenia.modelrelease;

import static com.daldenia.modelrelease.TestSupport.modelReleaseReady;
import static com.daldenia.modelrelease.TestSupport.rows;
import static com.daldenia.modelrelease.TestSupport.sign;
import static com.daldenia.modelrelease.TestSupport.startApp;
import static com.daldenia.modelrelease.TestSupport.tapRow;
import static com.daldenia.modelrelease.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.view.View;

import com.daldenia.modelrelease.dummy.DummyContentModelRelease;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The witness setting, on before the app starts, adds the witness step: the witness signs after
 * the model, and the release shows the witness. The screen is tall enough for all seven steps.
 */
@RunWith(RobolectricTestRunner.class)
public class WitnessSettingTest {

    @Test
    @Config(qualifiers = "h800dp")
    public void theWitnessSignsAfterTheModel() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The cast assumes the settings activity puts a PreferenceFragment in the
        // android.R.id.content container.
        PreferenceFragment preferences = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ((CheckBoxPreference) preferences.findPreference("checkbox_preference_witness_signature")).setChecked(true);

        // The checkbox is set before startApp, so the list read here should hold seven rows with
        // the witness step.
        MainActivity main = startApp();
        assertEquals(Arrays.asList("Shoot Information", "Model's Info", "Take Photo of ID", "Model Signature",
                "Witness Signature", "Create PDF", "Share"), rows(main, R.id.itemmodel_release_list));
        // Only the info and photo steps are marked done, so the model signature is still missing
        // and tapping the witness row must open nothing and show the toast instead.
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setModelsInformationDone(true);
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setTakePhotoDone(true);
        assertNull(tapRow(main, R.id.itemmodel_release_list, "Witness Signature"));
        assertEquals("Model or parent/guardian must sign first.", ShadowToast.getTextOfLatestToast());

        // Once modelReleaseReady has run, the witness row opens a signature screen, which sign
        // fills in with the given name.
        modelReleaseReady(main);
        sign(tapRow(main, R.id.itemmodel_release_list, "Witness Signature"), "Wes Witness");
        assertEquals("Wes Witness", SignatureDetailFragment.witnessName);
        // Item "7" in the shared item list is the witness step, and it should now show the checked
        // icon.
        assertEquals(R.drawable.ic_action_checkbox_checked, TestSupport.check(DummyContentModelRelease.ITEMS, "7"));
        Activity document = tapRow(main, R.id.itemmodel_release_list, "Create PDF");
        assertEquals(View.VISIBLE, document.findViewById(R.id.linearLayoutWitnessInformation).getVisibility());
        // endsWith leaves room for a label before the name in the text view.
        assertTrue(text(document, R.id.textViewWitnessName).endsWith("Wes Witness"));
    }
}
