/*
 * Shows the model release steps from DummyContentModelRelease.ITEMS in a RecyclerView whose
 * adapter lives in a static field, with menu actions that start other activities or begin a new
 * release. Other classes call the static updateAdapter with a string item id and a mode: it finds
 * and removes that row, then re-inserts a rebuilt row at the same index with or without a check
 * icon, or for ADD_LIST_ITEM at an index taken from neighbouring rows. updateAdapter uses the
 * adapter made in onCreateView, so that view must exist before any call.
 */
package com.daldenia.modelrelease;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.daldenia.modelrelease.dummy.DummyContentModelRelease;

/**
 * Fragment containing the list of model release items. Each item is called a dummy item.
 */

public class ItemModelReleaseListFragment  extends Fragment{
    /**
     * Mode values for updateAdapter; the first two differ only in passing the check icon drawable
     * or 0 for no icon.
     */
    static final int WITH_CHECKBOX = 0; //item shown with the checked box icon
    static final int NO_CHECKBOX = 1; //item shown without a check icon
    /**
     * Handled only for ids "4" to "7", each placed after a related row rather than at the removed
     * index.
     */
    static final int ADD_LIST_ITEM = 2;
    /**
     * No branch of updateAdapter handles this mode, so a call with it only removes the matching
     * row in the scan loop and puts nothing back.
     */
    static final int DELETE_LIST_ITEM = 3;

    /**
     * The recycle view for the list of forms
     */
    private RecyclerView mRecycleView;
    /**
     * The recycle adapter for adding items to the list
     */
    static SimpleItemModelReleaseRecyclerViewAdapter mSimpleItemModelReleaseRecyclerViewAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_item_model_release_list, container, false);

        mRecycleView = (RecyclerView) rootView.findViewById(R.id.itemmodel_release_list);
        // updateAdapter finds indices by scanning ITEMS and applies them to this adapter, so both
        // are expected to hold the rows in the same order.
        mSimpleItemModelReleaseRecyclerViewAdapter=new SimpleItemModelReleaseRecyclerViewAdapter(getActivity(),
                DummyContentModelRelease.ITEMS);
        mRecycleView.addItemDecoration(new SimpleDividerItemDecoration(getResources()));
        mRecycleView.setAdapter(mSimpleItemModelReleaseRecyclerViewAdapter);



        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu below to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first makes this fragment's menu replace any items the host activity already
        // added.
        menu.clear();
        inflater.inflate(R.menu.menu_model_release, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each handled item returns true to consume the event; anything else goes to the
        // superclass.
        switch  (id) {
            case android.R.id.home:
                getActivity().finish();
                return true;
            case R.id.action_new:
                    newRelease();
                return true;
            case R.id.action_save:
                Intent saveModelFileIntent = new Intent(getActivity(), SaveModelActivity.class);
                // The extra tells the save screen which kind of release it is writing; the open
                // action below passes the same value.
                saveModelFileIntent.putExtra("type_to_save","type_model");

                startActivity(saveModelFileIntent);

                return true;
            case R.id.action_open:
                Intent openModelFileIntent = new Intent(getActivity(), OpenModelFileActivity.class);
                openModelFileIntent.putExtra("type_to_open","type_model");

                startActivity(openModelFileIntent);
                return true;
            case R.id.action_open_pdf:
                Intent pdfListIntent = new Intent(getActivity(), PdfListActivity.class);
                startActivity(pdfListIntent);

                return true;
            case R.id.action_help:
                Intent helpIntent = new Intent(getActivity(), HelpActivity.class);
                startActivity(helpIntent);

                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult (int requestCode,  int resultCode, Intent data) {
        // Only request code 0 causes a redraw; other results are ignored.
        if (requestCode == 0) {
            mSimpleItemModelReleaseRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    private void newRelease(){
        // In the two-pane layout a fresh shoot information fragment replaces the detail pane; in
        // both layouts the static form state below is then reset.
        if(MainActivity.mTwoPane) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment newFragment = new ShootInformation2ActivityFragment();

            fragmentManager.beginTransaction().replace(R.id.item_detail_container, newFragment).commit();

        }

        //Clear the previously filled forms and variables
        ShootInformation2ActivityFragment.clearForm();

        Contact2ActivityFragment.clearForm();

        TakePhoto2ActivityFragment.clearForm();

        // Clear the previous signature view
        SignatureDetailFragment.clearForm();

        ModelReleaseDocumentActivityFragment.clearForm();
    }

    /**
     * Scans ITEMS from the start, noting the positions of ids "3", "4", "5" and "6", and removes
     * the first row whose id matches, stopping there. After the loop i is the removed row's index,
     * or ITEMS.size() if nothing matched, and landmarks after a match stay -1. Example: with ids
     * 1,2,3,5,7,8,9, updateAdapter("5", NO_CHECKBOX) stops at i=3, removes that row and re-inserts
     * "Model Signature" at 3 with icon 0.
     */
    public static void updateAdapter(final String id, int withNoCheckBox)
    {
        int i;

        // -1 marks a row not seen during the scan.
        int modelSignaturePosition=-1;
        int parentPosition=-1;
        int takePhotoPosition=-1;
        int takePhotoAdditionalPosition=-1;
        // Set only when a "4" row is seen; it decides where an added "5" row goes.
        boolean isTakePhotoAdditionalExist=false;

        for (i=0;i<DummyContentModelRelease.ITEMS.size();i++) {
            String itemId= DummyContentModelRelease.ITEMS.get(i).id;

            if (itemId.equals("5"))
                modelSignaturePosition=i;

            if (itemId.equals("3"))
                takePhotoPosition=i;

            if (itemId.equals("4")) {
                isTakePhotoAdditionalExist = true;
                takePhotoAdditionalPosition = i;
            }

            if (itemId.equals("6"))
                parentPosition=i;

            // Removing inside the loop and then breaking keeps i on the freed slot, which the
            // check icon branches reuse so the row comes back in place.
            if (itemId.equals(id)) {
                mSimpleItemModelReleaseRecyclerViewAdapter.remove(i);
                break;
            }
        }

        //Once removed add an updated form
        switch (id) {
            // Ids "1", "2", "3", "8" and "9" are only rebuilt in place; with any other mode their
            // row stays removed.
            case "1":
                switch (withNoCheckBox) {
                    case WITH_CHECKBOX:
                        mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                new DummyContentModelRelease.DummyItem("1",
                                        R.drawable.ic_action_gps, "Shoot Information", R.drawable.ic_action_checkbox_checked),
                                i);

                        break;
                    case NO_CHECKBOX:
                        mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                new DummyContentModelRelease.DummyItem("1",
                                        R.drawable.ic_action_gps, "Shoot Information", 0),
                                i);

                        break;
                }
                break;

            case "2":
                switch (withNoCheckBox) {
                    case WITH_CHECKBOX:
                        mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                new DummyContentModelRelease.DummyItem("2",
                                        R.drawable.ic_action_person, "Model's Info", R.drawable.ic_action_checkbox_checked),
                                i);

                        break;
                    case NO_CHECKBOX:
                        mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                new DummyContentModelRelease.DummyItem("2",
                                        R.drawable.ic_action_person, "Model's Info", 0),
                                i);

                        break;
                }

                break;


            case "3":
                switch (withNoCheckBox) {
                    case WITH_CHECKBOX:
                        mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                new DummyContentModelRelease.DummyItem("3",
                                        R.drawable.ic_action_camera, "Take Photo of ID", R.drawable.ic_action_checkbox_checked),
                                i);

                        break;
                    case NO_CHECKBOX:
                        mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                new DummyContentModelRelease.DummyItem("3",
                                        R.drawable.ic_action_camera, "Take Photo of ID", 0),
                                i);

                        break;
            }

                break;



            case "4":
                switch (withNoCheckBox) {
                    case WITH_CHECKBOX:
                        mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                new DummyContentModelRelease.DummyItem("4",
                                        R.drawable.ic_action_photo, "Additional Photo", R.drawable.ic_action_checkbox_checked),
                                i);

                        break;
                    case NO_CHECKBOX:
                        mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                new DummyContentModelRelease.DummyItem("4",
                                        R.drawable.ic_action_photo, "Additional Photo", 0),
                                i);

                        break;
                    // The additional photo row goes right after "Take Photo of ID": with ids
                    // 1,2,3,5 the scan runs to the end, takePhotoPosition is 2, and "4" lands at
                    // 3, ahead of the signature.
                    case ADD_LIST_ITEM:
                        mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                new DummyContentModelRelease.DummyItem("4",
                                        R.drawable.ic_action_photo, "Additional Photo", 0),
                                takePhotoPosition+1);//Always after take photo of models id

                        break;

                }

                break;


            case "5":
                switch (withNoCheckBox) {
                    case WITH_CHECKBOX:

                        mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                new DummyContentModelRelease.DummyItem("5",
                                        R.drawable.ic_action_signature, "Model Signature", R.drawable.ic_action_checkbox_checked),
                                i);

                        break;
                    case NO_CHECKBOX:
                        mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                new DummyContentModelRelease.DummyItem("5",
                                        R.drawable.ic_action_signature, "Model Signature", 0),
                                i);

                        break;
                    case ADD_LIST_ITEM:

                        // When adding, "5" is normally absent, so the scan reaches the end and
                        // both photo landmarks are known; the model signature follows the
                        // additional photo row when there is one, otherwise the ID photo row.
                        if (isTakePhotoAdditionalExist)
                            mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                new DummyContentModelRelease.DummyItem("5",
                                        R.drawable.ic_action_signature, "Model Signature", 0),
                                takePhotoAdditionalPosition+1);//Always after take additional photo id
                        else
                            mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                    new DummyContentModelRelease.DummyItem("5",
                                            R.drawable.ic_action_signature, "Model Signature", 0),
                                    takePhotoPosition+1);//Always after take photo of models id
                        break;
                }

                break;

            case "6":
                switch (withNoCheckBox) {
                    case WITH_CHECKBOX:
                        mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                new DummyContentModelRelease.DummyItem("6",
                                        R.drawable.ic_action_signature, "Parent Signature", R.drawable.ic_action_checkbox_checked),
                                i);

                        break;
                    case NO_CHECKBOX:
                        mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                new DummyContentModelRelease.DummyItem("6",
                                        R.drawable.ic_action_signature, "Parent Signature", 0),
                                i);

                        break;
                    case ADD_LIST_ITEM:
                        //If signature of model exist
                        if (mSimpleItemModelReleaseRecyclerViewAdapter.getString(modelSignaturePosition).equals("Model Signature")) {
                            mSimpleItemModelReleaseRecyclerViewAdapter.remove(modelSignaturePosition);
                            mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                    new DummyContentModelRelease.DummyItem("6",
                                            R.drawable.ic_action_signature, "Parent Signature", 0),
                                    modelSignaturePosition);//Takes the place of the model signature
                        }
                        else
                            mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                    new DummyContentModelRelease.DummyItem("6",
                                            R.drawable.ic_action_signature, "Parent Signature", 0),
                                    parentPosition);
                        break;
                }

                break;
            case "7":
                switch (withNoCheckBox) {
                    case WITH_CHECKBOX:
                        mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                new DummyContentModelRelease.DummyItem("7",
                                        R.drawable.ic_action_signature, "Witness Signature", R.drawable.ic_action_checkbox_checked),
                                i);

                        break;
                    case NO_CHECKBOX:
                        mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                new DummyContentModelRelease.DummyItem("7",
                                        R.drawable.ic_action_signature, "Witness Signature", 0),
                                i);
                        break;
                    case ADD_LIST_ITEM:
                        // The witness signature goes after the parent signature when one was seen,
                        // else after the model signature; e.g. ids 1,2,3,5,8,9 give
                        // modelSignaturePosition 3, so "7" lands at 4.
                        if (parentPosition==-1) {//If parent signature does not exist
                            mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                    new DummyContentModelRelease.DummyItem("7",
                                            R.drawable.ic_action_signature, "Witness Signature", 0),
                                    modelSignaturePosition+1);//After model signature

                        }
                        else
                            mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                    new DummyContentModelRelease.DummyItem("7",
                                            R.drawable.ic_action_signature, "Witness Signature", 0),
                                    parentPosition+1);//Always after parent id
                            break;
                }

                break;



            case "8":
                switch (withNoCheckBox) {
                    case WITH_CHECKBOX:
                        mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                new DummyContentModelRelease.DummyItem("8",
                                        R.drawable.ic_action_pdf2, "Create PDF", R.drawable.ic_action_checkbox_checked),
                                i);

                        break;
                    case NO_CHECKBOX:
                        mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                new DummyContentModelRelease.DummyItem("8",
                                        R.drawable.ic_action_pdf2, "Create PDF", 0),
                                i);

                        break;
                }

                break;
            case "9":
                switch (withNoCheckBox) {
                    case WITH_CHECKBOX:
                        mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                new DummyContentModelRelease.DummyItem("9",
                                        R.drawable.ic_action_share, "Share", R.drawable.ic_action_checkbox_checked),
                                i);

                        break;
                    case NO_CHECKBOX:
                        mSimpleItemModelReleaseRecyclerViewAdapter.insert(
                                new DummyContentModelRelease.DummyItem("9",
                                        R.drawable.ic_action_share, "Share", 0),
                                i);

                        break;
                }

                break;

        }
        // One full refresh after the remove and insert calls redraws every row, whichever branch
        // ran.
        mSimpleItemModelReleaseRecyclerViewAdapter.notifyDataSetChanged();



    }

}
