/*
 * Lists saved addresses by name inside a dialog opened from HomeFragment. Tapping a name writes
 * the chosen address id and area id into HomeFragment's fields, asks it to load the menu for that
 * area, updates its address label, saves the name and id in preferences and closes the dialog. The
 * fragment and dialog are held directly, so the adapter must not outlive them.
 */
package com.galvonor.finediner.Controller.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.finediner.Model.Beans.Addresses.Datum;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.Model.Utilities.PrefKeys;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Fragments.HomeFragment;

import java.util.List;

public class AddressListHomeAdapter extends RecyclerView.Adapter<AddressListHomeAdapter.ItemHolder> {
    private Context context;
    private List<Datum> addresses;
    Dialog dialog;
    HomeFragment homeFragment;
    String title;
    MenuAdapter menuAdapter;


    /**
     * title and menuAdapter are only stored here; binding and the click handler use the list,
     * dialog and fragment.
     */
    public AddressListHomeAdapter(Context context, List<Datum> addresses, Dialog dialog, HomeFragment homeFragment,String title,MenuAdapter menuAdapter) {
        this.context = context;
        this.addresses = addresses;
        this.dialog = dialog;
        this.homeFragment = homeFragment;
        this.title = title;
        this.menuAdapter=menuAdapter;
    }


    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_cityarea, viewGroup, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, final int position) {

        holder.cityare_textview.setText(addresses.get(position).getName());
        // Uses the position captured at bind time to read the address when the tap happens.
        holder.cityare_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeFragment.addressId=addresses.get(position).getId().toString();
                // The area id goes straight to getmenubyarea as an argument; the areaid field is
                // set only after that call returns.
                homeFragment.getmenubyarea(addresses.get(position).getArea().getId().toString());
                homeFragment.areaid=addresses.get(position).getArea().getId().toString();
                homeFragment.textview_Address.setText(addresses.get(position).getName());
                PreferencesUtils.putString(PrefKeys.addressname,addresses.get(position).getName());
                // The id is stored under the same key that AddressAdapter's Cart mode writes, so
                // either screen's choice replaces the other's.
                PreferencesUtils.putString(PrefKeys.addressID,addresses.get(position).getId().toString());


                // Dismissed last, after the fragment and preferences hold the new choice.
                dialog.dismiss();

            }
        });

    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        TextView cityare_textview;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            cityare_textview = itemView.findViewById(R.id.cityare_textview);


        }
    }
}
