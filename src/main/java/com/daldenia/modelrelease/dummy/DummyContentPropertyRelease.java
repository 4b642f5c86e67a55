/*
 * Keeps the property release rows in two static collections: a list in display order, and a map
 * from id to the same row objects. The static block adds the four rows once, through addItem, and
 * each row starts with no check image.
 */
package com.daldenia.modelrelease.dummy;

import com.daldenia.modelrelease.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The property release steps, in the order they are shown.
 */
public class DummyContentPropertyRelease {

    public static final List<DummyItem> ITEMS = new ArrayList<DummyItem>();

    /**
     * If a second row is added with an id that is already present, it replaces the map entry while
     * the list keeps both rows.
     */
    public static final Map<String, DummyItem> ITEM_MAP = new HashMap<String, DummyItem>();

    static {
        addItem(new DummyItem("1", R.drawable.ic_action_person, "Property Information", 0x00));
        addItem(new DummyItem("2", R.drawable.ic_action_person, "Owner's Signature", 0x00));
        addItem(new DummyItem("3", R.drawable.ic_action_pdf2, "Create PDF", 0x00));
        addItem(new DummyItem("4", R.drawable.ic_action_share, "Share", 0x00));
    }

    public static void addItem(DummyItem item) {
        ITEMS.add(item);
        ITEM_MAP.put(item.id, item);
    }

    /**
     * A property release step; the same row data as a model release step.
     */
    public static class DummyItem extends DummyContentModelRelease.DummyItem {
        public DummyItem(String id, int imageResource, String content, int imageCheckBox) {
            super(id, imageResource, content, imageCheckBox);
        }
    }
}
