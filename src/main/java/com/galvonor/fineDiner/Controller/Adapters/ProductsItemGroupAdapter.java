/*
 * Shows a product's option groups, each with a name, a round icon and a nested list of choices
 * driven by ProductsItemGroupVariantAdapter. Static helpers let other classes record chosen item
 * ids in the shared ids list and check, against ProductDetailsFragment.listProduct, that each
 * group has at least its minimum of selected items. The static context and ids are shared across
 * instances: each construction overwrites context, and nothing in this class clears ids.
 */
package com.galvonor.finediner.Controller.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galvonor.finediner.Model.Beans.ProductDetails.Item;
import com.galvonor.finediner.Model.Beans.ProductDetails.Item__1;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Fragments.ProductDetailsFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ProductsItemGroupAdapter extends RecyclerView.Adapter<ProductsItemGroupAdapter.ItemHolder> {
    /**
     * Static so the static helpers can show a toast; checkMin therefore works only after at least
     * one adapter has been constructed, and uses the context of the most recent one.
     */
    private static Context context;
    private List<Item> ProductsResults;
    /**
     * Selected item ids, shared by all instances; adding the same id twice stores it twice.
     */
    public static ArrayList<Integer> ids = new ArrayList<>();
    boolean isFirst;


    public ProductsItemGroupAdapter(Context context, List<Item> ProductsResults, boolean isFirst) {
        ProductsItemGroupAdapter.context = context;
        this.ProductsResults = ProductsResults;
        this.isFirst = isFirst;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_productsitemgroup, parent, false);
        ItemHolder itemHolder = new ItemHolder(v);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        Item productResult = ProductsResults.get(position);

        holder.productname_textview.setText(productResult.getName().toString());

        //set recyclerview for product items
        setProductvariant(productResult, holder.productItems_recyclerview);

        // set real img from internet
        try {
            RequestBuilder<Drawable> myicon = Glide
                    .with(context)
                    .load(productResult.getIcon().toString())
                    .placeholder(R.drawable.app_icon);

            myicon.into(holder.item_image);
        } catch (Exception e) {
            holder.item_image.setImageResource(R.drawable.app_icon);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return ProductsResults.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView productname_textview;
        CircleImageView item_image;
        RecyclerView productItems_recyclerview;

        public ItemHolder(View itemView) {
            super(itemView);
            item_image = itemView.findViewById(R.id.item_image);
            productname_textview = itemView.findViewById(R.id.productname_textview);
            productItems_recyclerview = itemView.findViewById(R.id.productvariantItems_recyclerview);
        }
    }

    /**
     * Each bind installs a new layout manager and variant adapter, so a recycled row shows only
     * the current group's choices.
     */
    private void setProductvariant(Item item, RecyclerView productItems_recyclerview) {
        productItems_recyclerview.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        ProductsItemGroupVariantAdapter productsItemGroupVariantAdapter = new ProductsItemGroupVariantAdapter(context, item);
        productItems_recyclerview.setAdapter(productsItemGroupVariantAdapter);
    }

    // add or remove the item id from the selected ids when its group is in the product list
    public static void addAttribute(Item__1 singleItem, boolean isTrue, int productId) {
        // Finds the group whose id is productId; only a match changes ids. Setting i to the size
        // ends the loop after the first match, e.g. group ids 5 and 7 with productId 7 match at i
        // = 1 and stop. No match leaves ids unchanged.
        for (int i = 0; i < ProductDetailsFragment.listProduct.size(); i++) {
            if (ProductDetailsFragment.listProduct.get(i).getId() == productId) {
                if (isTrue) {
                    ids.add(singleItem.getId());
                } else {
                    ids.remove(singleItem.getId());
                }
                i = ProductDetailsFragment.listProduct.size();
            }

        }

    }

    // check that every group has at least its minimum number of selected items
    public static boolean checkMin() {
        boolean enoughSelected = true;
        String message = "Check ";

        // Every group is checked, not just the first short one, so the toast names all of them:
        // "Size" with 0 of min 1 and "Sauce" with 1 of min 2 give "Check Size, Sauce, " and return
        // false. An empty group list returns true with no toast.
        for (int i = 0; i < ProductDetailsFragment.listProduct.size(); i++) {
            if (getSelected(i) < ProductDetailsFragment.listProduct.get(i).getMin()) {
                message += ProductDetailsFragment.listProduct.get(i).getName() + ", ";
                enoughSelected = false;

            }
        }

        if (!enoughSelected)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

        return enoughSelected;
    }

    //get how many products items has true select
    public static int getSelected(int parent) {
        // Counts the isSelected flags on the group's items, not the ids list, so the two selection
        // records are kept separately; parent must be a valid index into listProduct.
        int count = 0;
        for (int j = 0; j < ProductDetailsFragment.listProduct.get(parent).getItems().size(); j++) {
            if (ProductDetailsFragment.listProduct.get(parent).getItems().get(j).getIsSelected())
                count = count + 1;
        }
        return count;
    }

}
