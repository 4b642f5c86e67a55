package com.daldenia.modelrelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static List<String> rows(MainActivity activity, int listId) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewListText)).getText().toString());
        }
        return texts;
    }

    @Test
    public void showsTheThreeListsAndOpensARow() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(MainActivity.mTwoPane);
        assertEquals(Arrays.asList("Shoot Information", "Model's Info", "Take Photo of ID", "Model Signature", "Create PDF", "Share"),
                rows(activity, R.id.itemmodel_release_list));

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        assertEquals(Arrays.asList("Client Information", "Create PDF", "Share"), rows(activity, R.id.itemphotorelease_list));
        tabs.getTabAt(2).select();
        assertEquals(Arrays.asList("Property Information", "Owner's Signature", "Create PDF", "Share"),
                rows(activity, R.id.itempropertyrelease_list));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.itempropertyrelease_list);
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PropertyInformationActivity.class.getName(), started.getComponent().getClassName());
    }
}
