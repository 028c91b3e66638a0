/*
 * Shows one group's Item__1 entries as radio rows, with at most one row shown checked at a time.
 * The checked row is tracked in selectedIndex. A tap changes the fragment's attribute collection,
 * so that of this group's ids only the tapped item's id is left in it. A checked change updates
 * selectedIndex and rebinds every row, so the other rows go back to unchecked.
 */
package com.galvonor.finediner.Controller.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.finediner.Model.Beans.ProductDetails.Item__1;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Fragments.ProductDetailsFragment;

import java.util.List;

public class ProductsItemGroupModiferAdapter extends RecyclerView.Adapter<ProductsItemGroupModiferAdapter.ItemHolder> {
    private Context context;
    private List<Item__1> ProductsResults;
    /**
     * -1 means no row is checked. The checked-change listener sets it, and onBindViewHolder reads
     * it to choose the one row it shows checked.
     */
    private int selectedIndex = -1;
    private String type;

    ProductDetailsFragment productDetailsFragment;

    public ProductsItemGroupModiferAdapter(Context context, List<Item__1> productsResults, String type, ProductDetailsFragment productDetailsFragment) {
        this.context = context;
        this.ProductsResults = productsResults;
        this.type = type;
        this.productDetailsFragment = productDetailsFragment;
    }

    @NonNull
    @Override
    public ProductsItemGroupModiferAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_productsitemmodifer, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductsItemGroupModiferAdapter.ItemHolder holder, final int position) {
        final Item__1 data = ProductsResults.get(position);
        // getName() must not be null here, because toString() is called on it without a check.
        holder.product_radio.setText(data.getName().toString());
        // The recycled row drops the previous row's listener before it shows this row's state.
        holder.product_radio.setOnCheckedChangeListener(null);
        holder.product_radio.setChecked(selectedIndex == position);

        holder.product_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on every tap, including a tap on an item that is already checked, so the
                // group's ids are removed first and only the tapped one stays.
                for (Item__1 item : ProductsResults)
                    productDetailsFragment.attribute.remove(item.getId().toString());
                // Every id of this group is removed before this add, so tapping the same item
                // twice still leaves exactly one copy of its id.
                productDetailsFragment.attribute.add(data.getId().toString());
            }
        });
        holder.product_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    selectedIndex = position;
                else
                    selectedIndex = -1;
                // selectedIndex was just set from isChecked, so this applies the same checked
                // state the change produced.
                if (selectedIndex == position)
                    holder.product_radio.setChecked(true);
                else
                    holder.product_radio.setChecked(false);
                // The full rebind is what unchecks the old row. Take row 2 checked, then a tap on
                // row 5: selectedIndex becomes 5, so row 2 rebinds with setChecked(false). The
                // null listener set during bind keeps this from running the listener again.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return ProductsResults.size();
    }

    /**
     * Holds the single RadioButton of a row, looked up once when the holder is created.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        RadioButton product_radio;

        public ItemHolder(View v) {
            super(v);
            product_radio = v.findViewById(R.id.product_radio);
        }
    }
}
