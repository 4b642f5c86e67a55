/*
 * Shows the property-release steps as a list built from a list of DummyItem, one row per item with
 * an icon, a text and a checkbox image, and paints the one selected row gray. A tap moves the
 * highlight and passes the row's holder to openActivityOrFragment, which acts on the item's
 * numeric id. Id 1 opens the property information screen, ids 2 and 3 open the signature and
 * document screens once the property information is complete, and id 4 only shows a toast.
 * MainActivity.mTwoPane picks between the two layouts, and in two-pane mode the context given to
 * the constructor must be a MainActivity, because it is cast to reach its fragment manager.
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

import com.daldenia.modelrelease.dummy.DummyContentPropertyRelease;

import java.util.List;

public class SimpleItemPropertyReleaseRecyclerViewAdapter
        extends RecyclerView.Adapter<SimpleItemPropertyReleaseRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's list is kept, not copied, so remove and insert change that same list; neither
     * calls notify, so the caller must tell the adapter about the change.
     */
    private final List<DummyContentPropertyRelease.DummyItem> mValues;
    private Context context;
    private View mView;
    private final int OPEN_AS_ACTIVITY = 1;
    private final int OPEN_AS_FRAGMENT = 2;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is gray before any tap.
     */
    private int selected_position = 0;
    /**
     * One instance shared by the whole process, reachable from any class without an adapter
     * reference.
     */
    public static CommonModelReleaseClass mProperty = new CommonModelReleaseClass();

    /**
     * When true, the completeness checks for ids 2 and 3 and the toast for id 4 are skipped.
     */
    private  static boolean inDebug = false;

    public SimpleItemPropertyReleaseRecyclerViewAdapter(Context ctx, List<DummyContentPropertyRelease.DummyItem> items) {

        context = ctx;
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itempropertyrelease_list_content, parent, false);
        mView = view;

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.mItem = mValues.get(position);
        holder.mImageView.setImageResource(mValues.get(position).imageResource);
        holder.mContentView.setText(mValues.get(position).content);
        holder.mImageViewCheckbox.setImageResource(mValues.get(position).imageCheckBox);

        // Both branches set the background because rows are recycled: a reused view that was gray
        // must be reset to transparent.
        if (selected_position == position) {
            // Set the item selected as gray..
            int color = Color.parseColor("#CCCCCC");
            holder.itemView.setBackgroundColor(color);

        } else {
            // Set the item out of focus as default..
            int color = Color.TRANSPARENT;
            holder.itemView.setBackgroundColor(color);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The old row is refreshed before the new one so both rebind. Example: row 0 is
                // selected and row 2 is tapped, so row 0 redraws transparent and row 2 redraws
                // gray. The position used is the one captured when the row was bound.
                notifyItemChanged(selected_position);
                selected_position = position;
                notifyItemChanged(selected_position);

                if (MainActivity.mTwoPane) {

                    // check which layout is active...
                    openActivityOrFragment(holder, OPEN_AS_FRAGMENT);
                } else {

                    openActivityOrFragment(holder, OPEN_AS_ACTIVITY);
                }
            }
        });
    }

    public void remove(int position) {
        mValues.remove(position);
    }

    public void insert(DummyContentPropertyRelease.DummyItem item, int position) {

        mValues.add(position, item);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    private void openActivityOrFragment(final ViewHolder holder, int activityOrFragment) {
        // Integer.parseInt below throws NumberFormatException if the id is not numeric.
        String id = holder.mItem.id;
        Bundle arguments = new Bundle();

        // In two-pane mode the detail container first gets a blank fragment, so the previous
        // detail is cleared even when the case below starts an activity, only shows a toast or
        // does nothing.
        if (MainActivity.mTwoPane) {

            FragmentManager ft = ((MainActivity) context).getSupportFragmentManager();
            Fragment blankFragment = new BlankActivityFragment();
            ft.beginTransaction().replace(R.id.item_detail_container, blankFragment).commit();
        }

        // Display different fragments
        switch (Integer.parseInt(id)) {

            case 1:

                if (activityOrFragment == OPEN_AS_ACTIVITY) {
                    Intent intent = new Intent(context, PropertyInformationActivity.class);
                    context.startActivity(intent);
                } else {

                    PropertyInformationActivityFragment propertyInformationActivityFragment = new PropertyInformationActivityFragment();
                    ((MainActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.item_detail_container, propertyInformationActivityFragment).commitAllowingStateLoss();
                }

                break;

            case 2:

                // property_info_done is a static flag on the fragment class. While it is false,
                // only the toast is shown and the break leaves no screen open.
                if (!inDebug && !PropertyInformationActivityFragment.property_info_done) {

                    Toast.makeText(context, "Please fill out the property information.", Toast.LENGTH_SHORT).show();
                    break;

                } else if (true) {

                    // Always opened as an activity
                    Intent intent = new Intent(context, SignatureDetailActivity.class);
                    intent.putExtra("person_type", "property owner");
                    context.startActivity(intent);

                } else {

                    arguments.putString("person_type", "property owner");
                    arguments.putString("item_id", id);

                    SignatureDetailFragment fragment = new SignatureDetailFragment();
                    fragment.setArguments(arguments);

                    ((MainActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.item_detail_container, fragment).commit();
                }

                break;

            case 3:

                // Unlike case 2, this check calls validateForm each time instead of reading the
                // stored flag.
                if (!inDebug  && !PropertyInformationActivityFragment.validateForm()) {

                    Toast.makeText(context, "Please fill out the property information.", Toast.LENGTH_SHORT).show();
                    break;

                } else if (true) {

                    // Always opened as an activity
                    Intent intent = new Intent(context, PropertyReleaseDocumentActivity.class);
                    intent.putExtra("item_id", id);
                    context.startActivity(intent);
                } else {

                    arguments.putString("item_id", id);

                    PropertyReleaseDocumentActivityFragment fragment = new PropertyReleaseDocumentActivityFragment();
                    fragment.setArguments(arguments);
                    ((MainActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.item_detail_container, fragment).commitAllowingStateLoss();
                }

                break;

            case 4:
                // Id 4 never opens a screen; outside debug it only shows the toast.
                if (!inDebug) {
                    Toast.makeText(context, "PDF file has not been created yet", Toast.LENGTH_SHORT).show();
                }

                break;

            // Ids above 4 do nothing beyond the blank fragment placed in two-pane mode.
            default:
                break;
        }
    }

    /**
     * Caches the row's child views. mItem is set in onBindViewHolder and is where
     * openActivityOrFragment reads the id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final ImageView mImageView;
        public final TextView mContentView;
        public final ImageView mImageViewCheckbox;
        public DummyContentPropertyRelease.DummyItem mItem;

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
}
