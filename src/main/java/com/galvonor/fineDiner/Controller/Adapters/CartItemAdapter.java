/*
 * Shows each cart line with its name, formatted price, an editable quantity and a nested list of
 * attributes. It turns the delete, plus and minus taps into requests on the shared HTTP helper,
 * with this adapter as the callback. A quantity change updates the row text first and then sends
 * the new number to the server. The quantity reply carries item, delivery and total prices, which
 * go into the three summary TextViews supplied by the host. A delete reply adjusts the cached item
 * count and cart total in preferences, then puts a fresh cart screen or the home screen in the
 * main frame.
 */
package com.galvonor.finediner.Controller.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.Cart.ProductsCart;
import com.galvonor.finediner.Model.Beans.Cart.delete.CartDelete;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.Model.Utilities.PrefKeys;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;
import com.galvonor.finediner.View.Fragments.CartFragment;
import com.galvonor.finediner.View.Fragments.HomeFragment;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.ItemHolder> implements CallBack {

    private Context context;
    private List<ProductsCart> cartItemsResults;
    /**
     * Summary views owned by the hosting screen; only the quantity reply writes to them.
     */
    private TextView totalValue, deliveryFees, grandValue;
    /**
     * Index of the row whose delete icon was last tapped, read back in onNext to find the removed
     * line's price.
     */
    private int position;
    int tag;

    public CartItemAdapter(Context context, List<ProductsCart> cartItemsResults, TextView totalValue, TextView deliveryFees, TextView grandValue) {
        this.context = context;
        this.cartItemsResults = cartItemsResults;
        this.totalValue = totalValue;
        this.deliveryFees = deliveryFees;
        this.grandValue = grandValue;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_cart_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder itemHolder, final int index) {
        // The listeners below capture this item and index as they are at bind time; a recycled
        // holder gets new listeners on its next bind.
        final ProductsCart products = cartItemsResults.get(index);

        itemHolder.productName.setText(products.getName());
        itemHolder.productPrice.setText(products.getPrice().getFormatted().toString());
        itemHolder.productQty.setText(products.getQuantity().toString());

        itemHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the delete for this cart line and records its index so the delete reply
                // can subtract this line's price from the cached total.
                deletecart(products.getId().toString());
                position = index;
            }
        });

        itemHolder.increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The field holds the count: the shown text is parsed, one is added and the result
                // is written back, so "2" becomes "3".
                itemHolder.productQty.setText(String.valueOf((Integer.parseInt(itemHolder.productQty.getText().toString()) + 1)));

                // The quantity sent is read again from the field just updated, so in the example
                // above "3" goes to the server.
                QuantityCart(products.getId().toString(), String.valueOf(Integer.parseInt(itemHolder.productQty.getText().toString())));

            }
        });

        itemHolder.decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At 1 the minus tap does nothing, so this button never takes the quantity below
                // 1; removing a line goes through the delete icon.
                if (Integer.parseInt(itemHolder.productQty.getText().toString()) != 1) {

                    itemHolder.productQty.setText(String.valueOf((Integer.parseInt(itemHolder.productQty.getText().toString()) - 1)));

                    QuantityCart(products.getId().toString(), String.valueOf(Integer.parseInt(itemHolder.productQty.getText().toString())));
                }
            }
        });

        // Every bind builds a new vertical list and a new adapter for the item's attributes.
        itemHolder.cartattribute_recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        ItemCartAdapter itemCartAdapter = new ItemCartAdapter(context, products.getAttributes());
        itemHolder.cartattribute_recycler.setAdapter(itemCartAdapter);
    }

    @Override
    public int getItemCount() {
        // Sized from the list given to the constructor; the delete path does not remove from this
        // list and rebuilds the screen instead.
        return cartItemsResults.size();
    }

    /**
     * Registers this adapter with the shared helper before the request and appends the item id to
     * the delete URL; the reply is handled under DeleteCart_TAG.
     */
    private void deletecart(String item_id) {

        MyApplication.getInstance().getHttpHelper().setCallback(this);

        MyApplication.getInstance().getHttpHelper().delete(context, AppConstants.DeleteCart_URL + item_id, AppConstants.DeleteCart_TAG, CartDelete.class);
    }

    /**
     * Replaces the main frame with the given screen and passes it an empty Bundle; the context is
     * cast to MainActivity, so the adapter must be built with that activity.
     */
    private void setFragment(Fragment fragment) {

        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);

        ((MainActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.main_Frame, fragment, "OptionsFragment").commit();
    }

    /**
     * Sends the new quantity as a string under "quantity" to "cart/item/" plus the id; the reply
     * is parsed as the delete reply type and handled under QuantityCart_TAG.
     */
    private void QuantityCart(String item_id, String quantity) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("quantity", quantity);

        MyApplication.getInstance().getHttpHelper().setCallback(this);

        MyApplication.getInstance().getHttpHelper().put(context, "cart/item/" + item_id, AppConstants.QuantityCart_TAG, CartDelete.class, data);
    }

    @Override
    public void onNext(int requestCode, boolean success, Object body) {
        // When a request fails, no view or preference changes.
        if (success) {
            switch (requestCode) {
                case AppConstants.DeleteCart_TAG:
                    CartDelete cartDelete = (CartDelete) body;

                    // Stores the list size minus one, so three lines become 2; the list itself is
                    // not changed here.
                    PreferencesUtils.putInt(PrefKeys.totalcountitemcart, cartItemsResults.size() - 1);
                    try {

                        // The removed line's amount is subtracted from the saved total with its
                        // "JOD" label stripped: a saved "JOD 12.5" and a line of 4.0 leave "8.5".
                        // If parsing or the lookup fails, the saved total stays as it was.
                        double totalprice = Double.parseDouble(cartItemsResults.get(position).getPrice().getAmount());

                        double oldprice = Double.parseDouble(PreferencesUtils.getString(PrefKeys.totalitemcart, "").replace("JOD", "").trim());

                        double newprice = oldprice - totalprice;

                        PreferencesUtils.putString(PrefKeys.totalitemcart, String.valueOf(newprice));

                    } catch (Exception ignored) {
                    }

                    // A positive remaining item price from the server reloads the cart; zero or
                    // less sends the user to the home screen.
                    if (Double.parseDouble(cartDelete.getData().getItemPrice().getAmount()) > 0) {
                        setFragment(new CartFragment());
                    } else {
                        setFragment(new HomeFragment());
                    }
                    break;
                case AppConstants.QuantityCart_TAG:
                    CartDelete cartUpdate = (CartDelete) body;

                    // Shows the prices as the server formats them; nothing is computed locally.
                    totalValue.setText(cartUpdate.getData().getItemPrice().getFormatted().toString());
                    deliveryFees.setText(cartUpdate.getData().getDeliveryPrice().getFormatted().toString());
                    grandValue.setText(cartUpdate.getData().getTotalPrice().getFormatted().toString());
                    break;

            }

        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * Looks up the row's views once so that each bind can reuse them.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        TextView productPrice, productName;
        EditText productQty;
        ImageView deleteIcon, increase, decrease;
        RecyclerView cartattribute_recycler;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.item_title);
            productPrice = itemView.findViewById(R.id.item_price);
            productQty = itemView.findViewById(R.id.qty);
            deleteIcon = itemView.findViewById(R.id.delete_icon);
            increase = itemView.findViewById(R.id.increase);
            decrease = itemView.findViewById(R.id.decrease);
            cartattribute_recycler = itemView.findViewById(R.id.cartattribute_recycler);
        }
    }
}
