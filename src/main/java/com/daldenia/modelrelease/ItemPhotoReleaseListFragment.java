/*
 * Shows the photo release sections as a RecyclerView list over DummyContentPhotoRelease.ITEMS and
 * hooks the shared model-release menu to client actions. onCreateView builds the adapter and
 * stores it in a static field. The static updateAdapter then uses that field to swap a section
 * entry for a checked or unchecked version, so it works only after a view has been created.
 */
package com.daldenia.modelrelease;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.daldenia.modelrelease.dummy.DummyContentPhotoRelease;

public class ItemPhotoReleaseListFragment extends Fragment {
    /**
     * Swap modes for updateAdapter; only WITH_CHECKBOX and NO_CHECKBOX are acted on there.
     */
    static final int WITH_CHECKBOX = 0, NO_CHECKBOX = 1, ADD_LIST_ITEM = 2, DELETE_LIST_ITEM = 3;
    /**
     * Static so updateAdapter can reach it without an instance; each onCreateView call replaces
     * it, so updates go to the most recently created list.
     */
    static SimpleItemPhotoReleaseRecyclerViewAdapter mSimpleItemPhotoReleaseRecyclerViewAdapter;

    private RecyclerView mRecycleView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu so only the model-release entries remain.
        menu.clear();
        inflater.inflate(R.menu.menu_model_release, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_item_photo_release_list, container, false);

        mRecycleView = ((RecyclerView) rootView.findViewById(R.id.itemphotorelease_list));
        mSimpleItemPhotoReleaseRecyclerViewAdapter = new SimpleItemPhotoReleaseRecyclerViewAdapter(getActivity(), DummyContentPhotoRelease.ITEMS);

        mRecycleView.addItemDecoration(new SimpleDividerItemDecoration(getResources()));
        mRecycleView.setAdapter(mSimpleItemPhotoReleaseRecyclerViewAdapter);

        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Home closes the whole host activity rather than just this fragment.
                getActivity().finish();
                return true;
            case R.id.action_new:
                ClientActivityFragment.clearForm();
                return true;
            case R.id.action_save:
                Intent intentSaveModel = new Intent(getActivity(), SaveModelActivity.class);
                // The extra names the model kind; this list sends type_client for both save and
                // open.
                intentSaveModel.putExtra("type_to_save", "type_client");
                startActivity(intentSaveModel);
                return true;
            case R.id.action_open:
                Intent intentOpenModel = new Intent(getActivity(), OpenModelFileActivity.class);
                intentOpenModel.putExtra("type_to_open", "type_client");
                startActivity(intentOpenModel);
                return true;
            case R.id.action_open_pdf:
                Intent intentShowPdfList = new Intent(getActivity(), PdfListActivity.class);
                startActivity(intentShowPdfList);
                return true;
            case R.id.action_help:
                Intent intentShowHelp = new Intent(getActivity(), HelpActivity.class);
                startActivity(intentShowHelp);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == 0) {
            // Only request code 0 redraws the list; other results are ignored.
            mSimpleItemPhotoReleaseRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    // Replaces the list entry with the given id by one with or without the checkbox icon
    public static void updateAdapter(String idNum, int swapMode)
    {
        // The index is taken from DummyContentPhotoRelease.ITEMS, the adapter's own list, and used
        // as the adapter position. If no id matches, nothing is removed and i ends at that list's
        // size, which is then the insert position.
        int i;
        // Example: with ids "1", "2", "3" and idNum "2", the loop stops at i = 1, that entry is
        // removed and 1 is later passed to insert; with idNum "9" nothing matches and i ends at 3.
        for(i=0; i<DummyContentPhotoRelease.ITEMS.size(); i++)
        {
            String id = DummyContentPhotoRelease.ITEMS.get(i).id;
            if(id.equals(idNum))
            {
                mSimpleItemPhotoReleaseRecyclerViewAdapter.remove(i);
                break;
            }
        }


        // idNum must not be null, since a switch on a null String throws NullPointerException.
        // Only id "1" gets a replacement; for other ids or other swap modes the matched entry
        // stays removed.
        switch(idNum)
        {
            case "1":
                switch(swapMode)
                {
                    case WITH_CHECKBOX:
                        // Same icon and title, with the checked checkbox drawable as the last
                        // argument.
                        mSimpleItemPhotoReleaseRecyclerViewAdapter.
                                insert(new DummyContentPhotoRelease.DummyItem(idNum, R.drawable.ic_action_person, "Client Information", R.drawable.ic_action_checkbox_checked), i);
                        mSimpleItemPhotoReleaseRecyclerViewAdapter.notifyDataSetChanged();
                        return;
                    case NO_CHECKBOX:
                        // Passes 0 in place of the checkbox drawable id.
                        mSimpleItemPhotoReleaseRecyclerViewAdapter.
                                insert(new DummyContentPhotoRelease.DummyItem(idNum, R.drawable.ic_action_person, "Client Information", 0), i);
                        mSimpleItemPhotoReleaseRecyclerViewAdapter.notifyDataSetChanged();
                        return;
                }
                break;

        }
        mSimpleItemPhotoReleaseRecyclerViewAdapter.notifyDataSetChanged();
    }
}
