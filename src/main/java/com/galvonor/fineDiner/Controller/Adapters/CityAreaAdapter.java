/*
 * Lists cities or areas inside a dialog. A tap closes the dialog and passes the choice to an
 * AddressSingleFragment, depending on the title string. For "CityAddress" it stores the city id,
 * asks the fragment to load that city's areas and shows the city name. For "AreaAddress" it shows
 * the area name, calls getArea with the area id and stores it as areaid; any other title only
 * closes the dialog.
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

import com.galvonor.finediner.Model.Beans.City.Datum;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Fragments.AddressSingleFragment;
import com.galvonor.finediner.View.Fragments.HomeFragment;

import java.util.List;

public class CityAreaAdapter extends RecyclerView.Adapter<CityAreaAdapter.ItemHolder> {

    private Context context;
    private List<Datum> cityare;
    Dialog dialog;
    AddressSingleFragment addressSingleFragment;
    String title;
    HomeFragment homeFragment;

    /**
     * This constructor keeps a HomeFragment and leaves addressSingleFragment null, so the two
     * address titles need the other constructor.
     */
    public CityAreaAdapter(Context context, List<Datum> cityare, Dialog dialog, HomeFragment homeFragment, String title) {
        this.context = context;
        this.cityare = cityare;
        this.dialog = dialog;
        this.homeFragment = homeFragment;
        this.title = title;
    }

    public CityAreaAdapter(Context context, List<Datum> cityare, Dialog dialog, AddressSingleFragment addressSingleFragment, String title) {
        this.context = context;
        this.cityare = cityare;
        this.dialog = dialog;
        this.addressSingleFragment = addressSingleFragment;
        this.title = title;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_cityarea, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, final int position) {

        holder.cityare_textview.setText(cityare.get(position).getName().toString());
        holder.cityare_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog closes first for every title, including titles that match neither
                // branch.
                dialog.dismiss();

                // Titles are compared ignoring case.
                if (title.equalsIgnoreCase("CityAddress")) {

                    addressSingleFragment.cityid = cityare.get(position).getId().toString();

                    addressSingleFragment.getArea(cityare.get(position).getId().toString());

                    addressSingleFragment.textview_City.setText(cityare.get(position).getName().toString());

                } else if (title.equalsIgnoreCase("AreaAddress")) {
                    // Changes the title for the whole adapter, so later taps in this list match
                    // neither branch and only close the dialog.
                    title = "Area";
                    addressSingleFragment.textview_Area.setText(cityare.get(position).getName().toString());
                    addressSingleFragment.getArea(cityare.get(position).getId().toString());
                    addressSingleFragment.areaid = cityare.get(position).getId().toString();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return cityare.size();
    }

    /**
     * Looks up each row's single text view once for reuse.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView cityare_textview;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            cityare_textview = itemView.findViewById(R.id.cityare_textview);
        }
    }
}
