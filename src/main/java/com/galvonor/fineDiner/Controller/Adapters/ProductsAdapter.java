/*
 * Lists the products of one menu, each card showing name, formatted price, description and icon.
 * Tapping a card opens ProductDetailsFragment in the main frame, passing the product id, a type
 * tag and the menu id given to the constructor; only the types "product" and "variant_product"
 * react to taps.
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galvonor.finediner.Model.Beans.Products.Datum;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;
import com.galvonor.finediner.View.Dialogs.ProductDialog;
import com.galvonor.finediner.View.Fragments.ProductDetailsFragment;

import java.util.List;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ItemHolder> {
    private Context context;
    private List<Datum> ProductsResults;
    ProductDialog productDialog;
    /**
     * Not used for display; it is forwarded unchanged as the "menuid" argument of every details
     * screen opened from this list.
     */
    private String menuid;

    public ProductsAdapter(Context context, List<Datum> ProductsResults, String menuid) {
        this.context = context;
        this.ProductsResults = ProductsResults;
        this.menuid = menuid;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_products, parent, false);
        ItemHolder itemHolder = new ItemHolder(v);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        final Datum item = ProductsResults.get(position);
        // Name, price and description all go through toString(), so a null in any of them throws
        // before the image is requested.
        holder.productname_textview.setText(item.getName().toString());
        holder.pricedescription_textview.setText(item.getPrice().getFormatted().toString());
        holder.description_textview.setText(item.getDescription().toString());

        // set real img from internet
        try {
            // The icon object is handed to Glide as is, with the app icon as placeholder while it
            // loads.
            RequestBuilder<Drawable> myicon = Glide
                    .with(context)
                    .load(item.getIcon())
                    .placeholder(R.drawable.app_icon);

            myicon.into(holder.product_img);
        } catch (Exception e) {
            // The catch only logs and sets no fallback image, so on failure the view keeps
            // whatever it last showed.
            e.printStackTrace();
        }

        // Types match case-insensitively, but the argument passed is always the lowercase
        // constant: a type of "Product" passes "product". Any other type makes the tap do nothing,
        // and a null type throws when tapped.
        holder.productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Displays product details with options
                if (item.getType().equalsIgnoreCase("product")) {
                    setFragment(new ProductDetailsFragment(), item.getId().toString(), "product", menuid);
                } else if (item.getType().equalsIgnoreCase("variant_product")) {
                    setFragment(new ProductDetailsFragment(), item.getId().toString(), "variant_product", menuid);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ProductsResults.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView productname_textview, pricedescription_textview, description_textview;
        CardView productLayout;
        ImageView product_img;

        public ItemHolder(View itemView) {
            super(itemView);
            product_img = itemView.findViewById(R.id.product_img);
            productname_textview = itemView.findViewById(R.id.productname_textview);
            pricedescription_textview = itemView.findViewById(R.id.pricedescription_textview);
            description_textview = itemView.findViewById(R.id.description_textview);
            productLayout = itemView.findViewById(R.id.product_layout);
        }
    }

    /**
     * Stores the three values under "productid", "type" and "menuid", swaps main_Frame to the
     * given fragment and adds the step to the back stack. The context must be a MainActivity or
     * the cast fails.
     */
    private void setFragment(Fragment selectedFragment, String productId, String type, String menuid) {
        Bundle bundle = new Bundle();
        bundle.putString("productid", productId);
        bundle.putString("type", type);
        bundle.putString("menuid", menuid);
        selectedFragment.setArguments(bundle);
        ((MainActivity) context).getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_Frame, selectedFragment, "OptionsFragment")
                .addToBackStack(null)
                .commit();
    }
}
