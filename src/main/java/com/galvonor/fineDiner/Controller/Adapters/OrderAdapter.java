/*
 * Lists past orders from an OrdersResults response, one card per entry of getData(), showing menu
 * name, address, raw total amount, item count, order date, status and menu icon. Tapping a card
 * opens SingleOrderFragment in the main frame with that order's id. Each row reads the list
 * through getData() at bind and count time rather than from a stored copy.
 */
package com.galvonor.finediner.Controller.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galvonor.finediner.Model.Beans.Orders.Datum;
import com.galvonor.finediner.Model.Beans.Orders.OrdersResults;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;
import com.galvonor.finediner.View.Fragments.SingleOrderFragment;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ItemHolder> {
    private Context context;
    /**
     * Holds the whole response; getItemCount and onBindViewHolder both call getData(), so it must
     * return a non-null list for as long as the adapter is attached.
     */
    private OrdersResults ordersResults;

    public OrderAdapter(Context context, OrdersResults results) {
        this.context = context;
        ordersResults = results;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_order, parent, false);
        ItemHolder itemHolder = new ItemHolder(v);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final Datum item = ordersResults.getData().get(position);

        holder.title.setText(item.getMenu().getName());
        holder.address.setText(item.getAddress());
        // The amount is shown as String.valueOf of the raw value, with no currency formatting,
        // unlike the formatted prices the other adapters show.
        holder.price.setText(String.valueOf(item.getTotalPrice().getAmount()));
        holder.count.setText(String.valueOf(item.getCountItems()));
        // setText then append builds the count label: 3 items gives "3", then "3x". Calling
        // setText first also resets recycled text so suffixes never pile up.
        holder.count.append("x");
        holder.orderdate.setText(item.getDateOrder().toString());

        holder.orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFragmentSingleOrder(new SingleOrderFragment(), String.valueOf(item.getId()));
            }
        });

        // The raw status "in_delivery", in any letter case, gets a readable label; every other
        // status is shown exactly as received. A null status throws here.
        if (item.getStatus().equalsIgnoreCase("in_delivery")) {
            holder.status.setText("In Delivery");
        } else {
            holder.status.setText(item.getStatus());
        }

        // set real img from internet
        try {
            // A null menu or icon throws here; the recycled ImageView then shows the placeholder
            // instead of its previous image.
            RequestBuilder<Drawable> myicon = Glide
                    .with(context)
                    .load(item.getMenu().getIcon().toString())
                    .placeholder(R.drawable.logo);
            myicon.into(holder.product_img);
        } catch (Exception e) {
            holder.product_img.setImageResource(R.drawable.logo);
            e.printStackTrace();
        }

    }


    /**
     * Passes the order id under the key "orderID", replaces main_Frame's content and adds the step
     * to the back stack, so Back returns to the order list; the context must be a MainActivity for
     * the cast to succeed.
     */
    private void setFragmentSingleOrder(Fragment selectedFragment, String orderid) {
        Bundle bundle = new Bundle();
        bundle.putString("orderID", orderid);
        selectedFragment.setArguments(bundle);
        ((MainActivity) context).getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_Frame, selectedFragment, "OptionsFragment")
                .addToBackStack(null)
                .commit();
    }

    /**
     * Performs the same replace-and-back-stack transaction but with an empty argument bundle, so
     * the target fragment receives no order id.
     */
    private void setFragment(Fragment selectedFragment) {
        Bundle bundle = new Bundle();
        selectedFragment.setArguments(bundle);
        ((MainActivity) context).getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_Frame, selectedFragment, "OptionsFragment")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public int getItemCount() {
        return ordersResults.getData().size();
    }

    /**
     * Looks up every row view once when the row is inflated; binding reuses these references.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView status, title, address, price, count, date, orderdate;
        LinearLayout repeatLayout;
        CardView orderLayout;
        ImageView product_img;

        public ItemHolder(View itemView) {
            super(itemView);
            orderLayout = itemView.findViewById(R.id.order_layout);
            status = itemView.findViewById(R.id.order_status);
            title = itemView.findViewById(R.id.title);
            address = itemView.findViewById(R.id.secondary);
            price = itemView.findViewById(R.id.price);
            count = itemView.findViewById(R.id.count);
            date = itemView.findViewById(R.id.date_time);
            repeatLayout = itemView.findViewById(R.id.repeat_layout);
            product_img = itemView.findViewById(R.id.product_img_order);
            orderdate = itemView.findViewById(R.id.orderdate);
        }
    }
}
