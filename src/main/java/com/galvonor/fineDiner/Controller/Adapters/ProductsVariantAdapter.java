/*
 * Lists product variant Items, each row showing the item's name and a round icon loaded with
 * Glide. The app icon is used as the placeholder. The holder also finds a nested RecyclerView in
 * each row. setProduct fills a given RecyclerView with a vertical ProductsItemGroupAdapter over a
 * list of groups.
 */
package com.galvonor.finediner.Controller.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvonor.finediner.Model.Beans.ProductDetails.Item;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Fragments.ProductDetailsFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ProductsVariantAdapter extends RecyclerView.Adapter<ProductsVariantAdapter.ItemHolder> {
    private Context context;
    private List<Item> ProductsResults;

    private String menuid;

    ProductDetailsFragment productDetailsFragment;

    public ProductsVariantAdapter(Context context, List<Item> productsResults, String menuid, ProductDetailsFragment productDetailsFragment) {
        this.context = context;
        this.ProductsResults = productsResults;

        this.menuid = menuid;
        this.productDetailsFragment = productDetailsFragment;

    }

    @NonNull
    @Override
    public ProductsVariantAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_productsitemgroup, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder holder, final int i) {

        final Item item = ProductsResults.get(i);
        // getName() must be non-null, because toString() is called on it without a check.
        holder.productname_textview.setText(item.getName().toString());
        // A null icon makes toString() throw before Glide is called; the image view then shows the
        // placeholder instead of the previous item's image.
        try {
            // The placeholder is shown while Glide loads, and the request is bound to the row's
            // image view, so a recycled row gets the new item's icon.
            Glide.with(context).load(item.getIcon().toString()).placeholder(R.drawable.app_icon).into(holder.item_image);

        } catch (Exception e) {
            holder.item_image.setImageResource(R.drawable.app_icon);
            e.printStackTrace();
        }
    }

    /**
     * Gives the target list a vertical LinearLayoutManager and a new ProductsItemGroupAdapter over
     * items, passing false as its flag. Each call replaces any adapter the list already had.
     */
    private void setProduct(List<Item> items, RecyclerView recyclerView, String heading) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        ProductsItemGroupAdapter productsItemGroupAdapter = new ProductsItemGroupAdapter(context, items, false);
        recyclerView.setAdapter(productsItemGroupAdapter);
    }

    @Override
    public int getItemCount() {
        return ProductsResults.size();
    }

    /**
     * Holds the icon, the name and the nested list of one row, all looked up once per holder.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        CircleImageView item_image;

        TextView productname_textview;
        RecyclerView productItems_recyclerview;

        public ItemHolder(View v) {
            super(v);
            item_image = v.findViewById(R.id.item_image);

            productname_textview = v.findViewById(R.id.productname_textview);
            // The field name differs from the layout id it reads:
            // productvariantItems_recyclerview.
            productItems_recyclerview = v.findViewById(R.id.productvariantItems_recyclerview);
        }
    }

}
