/*
 * Shows the user's saved addresses as cards whose behaviour depends on the mode string passed in.
 * In "Cart" mode the first row starts marked as selected and the delete icon is hidden; tapping a
 * card marks it, stores its id in preferences and opens HomeFragment. In "Address" mode tapping a
 * card copies its fields into a Bundle and opens AddressSingleFragment for editing. Deleting asks
 * for confirmation, then sends an HTTP delete through the application's shared helper with this
 * adapter as the callback, and onNext reloads AddressFragment with the same mode. The context must
 * be a MainActivity, because every fragment swap casts it.
 */
package com.galvonor.finediner.Controller.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.Addresses.Datum;
import com.galvonor.finediner.Model.Beans.Addresses.DeleteAddressResult;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.Model.Utilities.PrefKeys;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;
import com.galvonor.finediner.View.Fragments.AddressFragment;
import com.galvonor.finediner.View.Fragments.AddressSingleFragment;
import com.galvonor.finediner.View.Fragments.HomeFragment;

import org.jetbrains.annotations.NotNull;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ItemHolder> implements CallBack {
    private Context context;
    private List<Datum> addressesResults;
    /**
     * Compared only with "Cart" and "Address"; with any other value a card tap does nothing and
     * the delete icon stays visible, and a null flagValue makes binding throw at the first equals
     * call.
     */
    private String flag = " ";
    HashMap<String, Object> hashMap;
    /**
     * Collects the selection image of every holder that has been bound, so a Cart tap can reset
     * all of them before marking one.
     */
    private List<ImageView> selectAddress = new ArrayList<>();

    public AddressAdapter(Context context, List<Datum> addressesResults, String flagValue) {
        this.context = context;
        this.addressesResults = addressesResults;
        this.flag = flagValue;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_address, viewGroup, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, final int position) {
        final Datum currentItem = addressesResults.get(position);
        // Appended on every bind, including rebinds of recycled holders, so the list can hold the
        // same view more than once.
        selectAddress.add(itemHolder.selectAddress);
        Glide.with(context).load(currentItem.getAddressType().getIcon().toString()).into(itemHolder.icon);

        itemHolder.title.setText(currentItem.getAddressType().getName().toString());
        // Area can be absent; the try clears the recycled row's text and lets binding continue to the
        // street line.
        try {
            itemHolder.description.setText(currentItem.getArea().getName());
        } catch (Exception e) {
            itemHolder.description.setText("");
            e.printStackTrace();
        }
        try {
            // Appends to whatever the area step left behind; with area "Marina", street "Main St",
            // building "Tower" and number "5" this gives "Marina, Main St, Tower 5", and with no
            // area it gives ", Main St, Tower 5".
            itemHolder.description.setText(itemHolder.description.getText().toString() + ", " + currentItem.getStreet() + ", " + currentItem.getBuildingName() + " " + currentItem.getBuildingNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (flag.equals("Cart")) {
            // The initial selection depends only on position, so row 0 is marked however the list
            // is ordered.
            if (position == 0) {
                Glide.with(context).load(R.drawable.selected_address)
                        .into(itemHolder.selectAddress);
            } else {
                Glide.with(context).load(R.drawable.unselected_address)
                        .into(itemHolder.selectAddress);
            }
            itemHolder.selectAddress.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the icon's space, so Cart rows keep the same layout
            // as other rows.
            itemHolder.deleteIcon.setVisibility(View.INVISIBLE);
        }
        itemHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage("Are you sure ?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The id is read from the item captured when the row was bound,
                                // not from the row's current position.
                                deleteAddress(currentItem.getId().toString());
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });
        itemHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag.equals("Address")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", currentItem.getId().toString());
                    // Area, street and type share one try, so a missing area also skips street and
                    // type, while the building fields and coordinates below are still written.
                    try {
                        bundle.putString("area", currentItem.getArea().getName().toString());
                        bundle.putString("street", currentItem.getStreet());
                        bundle.putString("type", currentItem.getType().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bundle.putString("buildingName", currentItem.getBuildingName());
                    bundle.putString("buildingNumber", currentItem.getBuildingNumber());
                    // Outside the try, so a missing latitude or longitude throws out of the click
                    // handler.
                    bundle.putString("lat", currentItem.getLat().toString());
                    bundle.putString("long", currentItem.getLong().toString());
                    bundle.putString("flag", "Edit");
                    // "Edit" is passed both in the bundle and to the constructor.
                    setFragment(bundle, new AddressSingleFragment("Edit"));
                }

                if (flag.equals("Cart")) {
                    // Clears the mark on every bound row before setting it on the tapped one,
                    // giving a single visible choice.
                    for (int i = 0; i < selectAddress.size(); i++) {
                        Glide.with(context).load(R.drawable.unselected_address)
                                .into(selectAddress.get(i));
                    }
                    Glide.with(context).load(R.drawable.selected_address)
                            .into(itemHolder.selectAddress);
                    // Written before leaving the screen, under the same key AddressListHomeAdapter
                    // writes when an address is picked from the home dialog.
                    PreferencesUtils.putString(PrefKeys.addressID, currentItem.getId().toString());
                    setFragment(new HomeFragment());
                }

            }
        });
    }

    private void deleteAddress(String id) {
        hashMap = new HashMap<>();
        // The callback is set before the request is sent, so the result comes back to this
        // adapter's onNext.
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().delete(context, "user/address/" + id, AppConstants.Delete_Address_TAG, DeleteAddressResult.class);
    }

    /**
     * Replaces the content of main_Frame and adds the change to the back stack, so Back returns to
     * the address list.
     */
    private void setFragment(Bundle bundle, Fragment fragment) {
        fragment.setArguments(bundle);
        ((MainActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_Frame, fragment, "OptionsFragment").addToBackStack(null).commit();
    }

    private void setFragment(Fragment fragment) {
        // Supplies an empty Bundle so the target fragment always receives non-null arguments.
        fragment.setArguments(new Bundle());
        ((MainActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_Frame, fragment, "OptionsFragment").addToBackStack(null).commit();
    }

    @Override
    public int getItemCount() {
        return addressesResults.size();
    }

    @Override
    public void onNext(int code, boolean isDeleted, Object response) {
        // Ignores the code, flag and response and rebuilds the whole list screen with the current
        // mode instead of removing the row locally.
        setFragment(new AddressFragment(flag));

    }

    @Override
    public void onSubscribe(@NotNull Disposable d) {

    }

    @Override
    public void onError(@NotNull Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    /**
     * Looks up the card, icons and text views once per inflated row so that binding only sets
     * content.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView icon, selectAddress,deleteIcon;
        TextView title, description;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.address_card);
            selectAddress = itemView.findViewById(R.id.select_address);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            deleteIcon= itemView.findViewById(R.id.delete_icon);
        }
    }


}
