/*
 * Shows the photo-release steps as selectable rows. On a tap it highlights the row and opens the
 * matching step, either as an activity or, when MainActivity.mTwoPane is set, inside
 * MainActivity's detail pane. The tapped item's id, parsed as an integer, picks the step: step 1
 * opens the client form with no gate, step 2 opens the release document only after
 * ClientActivityFragment.validateForm() passes, and step 3 only reports that the PDF has not been
 * created. Row binding and selection highlighting track a single selected index that the click
 * listener updates.
 */
package com.daldenia.modelrelease;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldenia.modelrelease.dummy.DummyContentPhotoRelease;

import java.util.List;

public class SimpleItemPhotoReleaseRecyclerViewAdapter extends RecyclerView.Adapter<SimpleItemPhotoReleaseRecyclerViewAdapter.ViewHolder> {

    private final List<DummyContentPhotoRelease.DummyItem> mValues;

    private View mView;
    private Context context;

    /**
     * When true, step 2 skips form validation and step 3 shows no toast at all.
     */
    private static boolean inDebug = false;
    private final int OPEN_AS_ACTIVITY = 1;
    private final int OPEN_AS_FRAGMENT = 2;
    /**
     * Only the click listener moves this index; starting at 0 makes the first row render
     * highlighted on its first bind.
     */
    private int selected_position = 0;  // initially first item is selected

    /**
     * Public and static, so one instance is shared by every adapter of this type and by any other
     * class that reads the field.
     */
    public static ContactsClass mClients = new ContactsClass();

    /**
     * Keeps the caller's list reference, so remove and insert change that list. In two-pane mode
     * the context is cast to MainActivity, so it must be that activity.
     */
    public SimpleItemPhotoReleaseRecyclerViewAdapter(Context context, List<DummyContentPhotoRelease.DummyItem> items) {
        this.context = context;
        mValues = items;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemphotorelease_list_content, parent, false);
        mView = view;



        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        holder.mImageView.setImageResource(mValues.get(position).imageResource);
        holder.mContentView.setText(mValues.get(position).content);
        holder.mImageViewCheckbox.setImageResource(mValues.get(position).imageCheckBox);


        // The background is set on every bind so that a recycled row drops a highlight left over
        // from another position.
        if (selected_position == position) {
            // Here I am just highlighting the background
            holder.itemView.setBackgroundColor(Color.LTGRAY);
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }


        // Old and new rows are both rebound because the highlight is decided only while binding.
        // For example, moving from row 0 to row 2 rebinds row 0 transparent and then row 2 light
        // gray.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Updating old as well as new positions
                notifyItemChanged(selected_position);
                selected_position = position;
                notifyItemChanged(selected_position);

                if(MainActivity.mTwoPane) {
                    openActivityOrFragment(holder,OPEN_AS_FRAGMENT);
                }
                else {
                    openActivityOrFragment(holder, OPEN_AS_ACTIVITY);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public void remove(int position) {
        mValues.remove(position);
    }

    /**
     * As with List.add, position may range from 0 up to the current size, where size appends.
     */
    public void insert(DummyContentPhotoRelease.DummyItem item, int position) {
        mValues.add(position, item);
    }

    public  class ViewHolder extends RecyclerView.ViewHolder {

        public DummyContentPhotoRelease.DummyItem mItem;
        public final View mView;
        public final ImageView mImageView;
        public final TextView mContentView;

        public final ImageView mImageViewCheckbox;


        public ViewHolder(View view) {
            super(view);

            mView = view;
            mImageView = (ImageView) view.findViewById(R.id.imageViewListIcon);
            mContentView = (TextView) view.findViewById(R.id.textViewListText);
            mImageViewCheckbox = (ImageView) view.findViewById(R.id.imageViewCheckbox);

        }



        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

    private void openActivityOrFragment(ViewHolder holder, int which) {
        String mPhotoReleaseId = holder.mItem.id;

        Bundle arguments = new Bundle();
        FragmentManager fragmentManager;
        Fragment mFragment;

        // The pane is blanked first, so a step that starts an activity or shows a toast leaves the
        // two-pane detail area empty.
        if(MainActivity.mTwoPane) {
            fragmentManager = ((MainActivity)context).getSupportFragmentManager();
            mFragment = new BlankActivityFragment();
            fragmentManager.beginTransaction().replace(R.id.item_detail_container,mFragment).commit();
        }
        // The id must parse as a decimal integer, or NumberFormatException escapes from the click
        // handler; ids other than 1, 2 and 3 only blank the pane.
        switch (Integer.parseInt(mPhotoReleaseId)) {
            case 1:
                if(which == OPEN_AS_ACTIVITY) {
                    Intent clientIntent = new Intent(context, ClientActivity.class);
                    context.startActivity(clientIntent);
                }
                else {
                    // The client fragment gets no arguments. commitAllowingStateLoss avoids the
                    // exception a plain commit throws after the activity has saved its state, at
                    // the cost that the change may be lost if the activity is later restored.
                    Fragment clientActivityFragment = new ClientActivityFragment();

                    ((MainActivity) context).getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.item_detail_container, clientActivityFragment)
                            .commitAllowingStateLoss();
                }
                break;

            case 2:

                     // validateForm is a static call, so the result depends on state held by
                     // ClientActivityFragment rather than on this adapter. Any failure shows one
                     // generic toast, whichever field is wrong.
                     if ((inDebug || ClientActivityFragment.validateForm() )
                    ) {


                        if (1 == 1) {
                            Intent intent = new Intent(context, PhotoReleaseDocumentActivity.class);
                            intent.putExtra("item_id", mPhotoReleaseId);

                            context.startActivity(intent);
                        } else {
                            arguments.putString("item_id", mPhotoReleaseId);
                            PhotoReleaseDocumentActivityFragment photoReleaseDocumentActivityFragment = new PhotoReleaseDocumentActivityFragment();
                            photoReleaseDocumentActivityFragment.setArguments(arguments);

                            ((MainActivity) context).getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.item_detail_container, photoReleaseDocumentActivityFragment)
                                    .commitAllowingStateLoss();
                        }
                    } else {
                            Toast.makeText(context, "Please fill out the client's information.", Toast.LENGTH_SHORT).show();
                    }

                break;

            case 3:

                // With inDebug true this step does nothing beyond blanking the pane.
                if (!inDebug) {

                    Toast.makeText(context, "PDF file has not been created yet", Toast.LENGTH_SHORT).show();
                }

                break;


        }

    }

}
