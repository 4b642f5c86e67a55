/*
 * Drives the main screen under Robolectric through the shared TestSupport helpers. It reads the
 * row labels of each tab's list, taps rows to see which screen starts, and opens Settings from the
 * menu. The second test runs with wide landscape qualifiers, so the rows open in a detail pane
 * instead.
 */
package com.daldenia.modelrelease;

import static com.daldenia.modelrelease.TestSupport.rows;
import static com.daldenia.modelrelease.TestSupport.startApp;
import static com.daldenia.modelrelease.TestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The app starts with the model release list, switches to the photo and property lists, opens
 * a row's screen, and opens Settings from the lists' menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheThreeListsAndOpensTheirScreens() {
        MainActivity main = startApp();
        // With the default narrow configuration the list is single-pane, so a tap starts a new
        // activity, which tapRow returns.
        assertFalse(MainActivity.mTwoPane);
        assertEquals(Arrays.asList("Shoot Information", "Model's Info", "Take Photo of ID", "Model Signature", "Create PDF", "Share"),
                rows(main, R.id.itemmodel_release_list));
        assertTrue(tapRow(main, R.id.itemmodel_release_list, "Shoot Information") instanceof ShootInformation2Activity);

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        // Tab 1 holds the photo release list and tab 2 the property release list, and each select
        // changes which list view the rows are read from.
        tabs.getTabAt(1).select();
        assertEquals(Arrays.asList("Client Information", "Create PDF", "Share"), rows(main, R.id.itemphotorelease_list));
        tabs.getTabAt(2).select();
        assertEquals(Arrays.asList("Property Information", "Owner's Signature", "Create PDF", "Share"),
                rows(main, R.id.itempropertyrelease_list));
        assertTrue(tapRow(main, R.id.itempropertyrelease_list, "Property Information") instanceof PropertyInformationActivity);

        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertTrue(TestSupport.startNext(main) instanceof SettingsActivity);
    }

    /**
     * The 1000dp-wide landscape qualifiers are what turn on the two-pane layout asserted below.
     */
    @Test
    @Config(qualifiers = "w1000dp-h700dp-land")
    public void aWideScreenOpensTheStepsInTheDetailPane() {
        MainActivity main = startApp();
        assertTrue(MainActivity.mTwoPane);
        Activity started = tapRow(main, R.id.itemmodel_release_list, "Model's Info");
        // In two-pane mode the tap starts no activity, so tapRow yields null and the step's
        // fragment is placed in the detail container.
        assertNull(started);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.item_detail_container) instanceof Contact2ActivityFragment);
    }
}
