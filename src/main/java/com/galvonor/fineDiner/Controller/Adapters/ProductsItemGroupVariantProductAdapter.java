/*
 * Gives one row per Item in the list, using the same radio-row layout as the modifier adapter.
 * onBindViewHolder only reads the item at the position and sets nothing on the holder, so each row
 * shows the layout's own default content.
 */
package com.galvonor.finediner.Controller.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.finediner.Model.Beans.ProductDetails.Item;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Fragments.ProductDetailsFragment;

import java.util.List;

public class ProductsItemGroupVariantProductAdapter extends RecyclerView.Adapter<ProductsItemGroupVariantProductAdapter.ItemHolder> {
    private Context context;
    private List<Item> ProductsResults;
    private int selectedIndex = -1;
    private String type;
    ProductDetailsFragment productDetailsFragment;

    /**
     * The list reference is kept as given and not copied. The row count follows the caller's list
     * whenever the adapter is asked for its size.
     */
    public ProductsItemGroupVariantProductAdapter(Context context, List<Item> productsResults, String type, ProductDetailsFragment productDetailsFragment) {
        this.context = context;
        this.ProductsResults = productsResults;
        this.type = type;
        this.productDetailsFragment = productDetailsFragment;
    }

    @NonNull
    @Override
    public ProductsItemGroupVariantProductAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_productsitemmodifer, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductsItemGroupVariantProductAdapter.ItemHolder holder, final int position) {
        Item data = ProductsResults.get(position);


    }

    @Override
    public int getItemCount() {
        return ProductsResults.size();
    }

    /**
     * Holds the row's RadioButton, looked up once when the holder is created.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        RadioButton product_radio;

        public ItemHolder(View v) {
            super(v);
            product_radio = v.findViewById(R.id.product_radio);
        }
    }
}
