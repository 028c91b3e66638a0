/*
 * Lists menu categories, each card showing name, description and an icon fetched with Glide, and
 * every bind also reports view events to Firebase Analytics and Adjust. Tapping a card checks the
 * saved address first. With one present, it writes the icon to the shared static
 * HomeFragment.menuImg and then swaps the main frame to CategoryProductFragment carrying the menu
 * id, on the back stack.
 */
package com.galvonor.finediner.Controller.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Model.Beans.Menu.Datum;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;
import com.galvonor.finediner.View.Fragments.CategoryProductFragment;
import com.galvonor.finediner.View.Fragments.HomeFragment;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ItemHolder> {
    private Context context;
    private List<Datum> productsResults;

    /**
     * Leaves productsResults null, and getItemCount and onBindViewHolder read it directly, so an
     * adapter built this way must never be asked for its items.
     */
    public MenuAdapter(Context context) {
        this.context = context;
    }

    public MenuAdapter(Context acontext, List<Datum> menuResponces) {
        context = acontext;
        productsResults = menuResponces;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_menu, parent, false);
        ItemHolder itemHolder = new ItemHolder(v);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final Datum item = productsResults.get(position);
        holder.name.setText(item.getName());
        holder.desc.setText(item.getDescription());

        // The app icon stands in as placeholder while the remote icon loads.
        RequestBuilder<Drawable> myicon = Glide
                .with(context)
                .load(item.getIcon())
                .placeholder(R.drawable.app_icon);

        myicon.into(holder.icon);

        // These events are sent on every bind, not once per item: scrolling a row off screen and
        // back binds it again and logs another VIEW_ITEM, SCREEN_VIEW and Adjust event.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, item.getName().toString());
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        instance.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, item.getName());
        // getClass() here is the adapter itself, so SCREEN_CLASS is always "MenuAdapter", while
        // SCREEN_NAME varies with the menu item's name.
        String classname=this.getClass().getSimpleName();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, classname);
        instance.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);


        AdjustEvent adjustEvent_view = new AdjustEvent("ADJUST_EVENT_TOKEN");
        Adjust.trackEvent(adjustEvent_view);

        holder.productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An address id of "-1" blocks navigation with a toast. The check runs at tap
                // time, so an address chosen after the row was bound is honoured without
                // rebinding.
                if (PreferencesUtils.addressid().equalsIgnoreCase("-1")){
                    Toast.makeText(context, "Please select address", Toast.LENGTH_LONG).show();
                }else {
                    HomeFragment.menuImg = item.getIcon().toString();
                    setFragment(new CategoryProductFragment(), item.getId().toString());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return productsResults.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView name, desc;
        ImageView icon;
        CardView productLayout;

        public ItemHolder(View itemView) {
            super(itemView);
            productLayout = itemView.findViewById(R.id.product_layout);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            desc = itemView.findViewById(R.id.description);
        }
    }

    /**
     * Passes the id under "Menu_id", replaces whatever is in main_Frame and adds the step to the
     * back stack so Back returns to this list. The cast means the adapter's context must be a
     * MainActivity; any other context throws ClassCastException on tap.
     */
    private void setFragment(Fragment selectedFragment, String productId) {
        Bundle bundle = new Bundle();
        bundle.putString("Menu_id", productId);
        selectedFragment.setArguments(bundle);
        ((MainActivity) context).getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_Frame, selectedFragment, "OptionsFragment")
                .addToBackStack(null)
                .commit();
    }
}
