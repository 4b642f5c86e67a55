/*
 * Builds, once at class load, an ordered set of workflow steps from shoot details through
 * signatures to PDF creation and sharing. Each step is kept both in a list that fixes display
 * order and in a map keyed by id for lookup. Ids have gaps, so they are not list positions.
 */
package com.daldenia.modelrelease.dummy;

import com.daldenia.modelrelease.MainActivity;
import com.daldenia.modelrelease.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DummyContentModelRelease {

    /**
     * A list of sample (dummy) items.
     */
    public static final List<DummyItem> ITEMS = new ArrayList<DummyItem>();

    /**
     * A map of sample (dummy) items, by ID.
     */
    public static final Map<String, DummyItem> ITEM_MAP = new HashMap<String, DummyItem>();

    static {
        // Add some sample items.
        addItem(new DummyItem("1", R.drawable.ic_action_gps, "Shoot Information", 0x00));
        addItem(new DummyItem("2", R.drawable.ic_action_person, "Model's Info", 0x00));
        addItem(new DummyItem("3", R.drawable.ic_action_camera, "Take Photo of ID", 0x00));
        addItem(new DummyItem("5", R.drawable.ic_action_signature, "Model Signature", 0x00));
        // The flag is read only when the static block runs, so changing it later does not add or
        // remove the witness step.
        if (MainActivity.witnessSignatureNeeded) {
            addItem(new DummyItem("7", R.drawable.ic_action_signature, "Witness Signature", 0x00));
        }
        addItem(new DummyItem("8", R.drawable.ic_action_pdf2, "Create PDF", 0x00));
        addItem(new DummyItem("9", R.drawable.ic_action_share, "Share", 0x00));
    }

    /**
     * Both collections are updated together; a repeated id replaces the map entry but leaves both
     * items in the list.
     */
    public static void addItem(DummyItem item) {
        ITEMS.add(item);
        ITEM_MAP.put(item.id, item);
    }

    /**
     * A dummy item representing a piece of content.
     */
    public static class DummyItem {
        public String id;
        public int imageResource;
        public String content;
        /**
         * Every built-in step starts with 0x00 here.
         */
        public int imageCheckBox;

        public DummyItem(String id, int imageResource, String content, int imageCheckBox) {
            this.id = id;
            this.imageResource = imageResource;
            this.content = content;
            this.imageCheckBox = imageCheckBox;
        }

        @Override
        public String toString() {
            // String conversion yields the step title.
            return content;
        }
    }
}
