/*
 * Shows address types as radio buttons with icons, one per row, for AddressSingleFragment. The
 * buttons sit in separate rows rather than in one RadioGroup, so the adapter keeps every bound
 * button in a list and unchecks all of them on each tap to allow only one checked choice. The
 * tapped type's id is written straight into the fragment's addressTypeId field.
 */
package com.galvonor.finediner.Controller.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvonor.finediner.Model.Beans.AddressType.Datum;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Fragments.AddressSingleFragment;

import java.util.ArrayList;
import java.util.List;

public class AddressTypeAdapter extends RecyclerView.Adapter<AddressTypeAdapter.ItemHolder> {
    private Context context;
    private List<Datum> addresstype;
    /**
     * Grows on every bind, including rebinds of recycled rows, and is only read by the click
     * handler's uncheck loop.
     */
    private ArrayList<RadioButton> radioButtonArrayList = new ArrayList<>();
    AddressSingleFragment addressSingleFragment;


    public AddressTypeAdapter(Context context, List<Datum> addresstype, AddressSingleFragment addressSingleFragment) {
        this.context = context;
        this.addresstype = addresstype;
        this.addressSingleFragment = addressSingleFragment;
    }


    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_addresstype, viewGroup, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder itemHolder, int i) {

        final Datum data = addresstype.get(i);
        radioButtonArrayList.add(itemHolder.addresstype_radio);
        itemHolder.addresstype_radio.setText(data.getName().toString());
        // A missing icon throws at toString and is caught, so the row keeps its label; while a
        // valid icon loads, home_icon is shown.
        try {
            Glide.with(context).load(data.getIcon().toString()).placeholder(R.drawable.home_icon).into(itemHolder.image_address);
        } catch (Exception e) {
            e.printStackTrace();
        }

        itemHolder.addresstype_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unchecks every bound button first, since separate rows do not clear each other's
                // check by themselves.
                for (int i = 0;i<radioButtonArrayList.size();i++){
                    radioButtonArrayList.get(i).setChecked(false);
                }
                itemHolder.addresstype_radio.setChecked(true);
                // Only a click sets addressTypeId; binding alone leaves it unchanged.
                addressSingleFragment.addressTypeId=data.getId().toString();
            }
        });

    }

    @Override
    public int getItemCount() {
        return addresstype.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        RadioButton addresstype_radio;
        ImageView image_address;


        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            addresstype_radio = itemView.findViewById(R.id.addresstype_radio);
            image_address = itemView.findViewById(R.id.image_address);

        }
    }
}
