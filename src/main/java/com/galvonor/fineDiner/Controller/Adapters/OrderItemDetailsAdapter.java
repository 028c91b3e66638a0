/*
 * Lists the products of one order, each row showing name, formatted price and quantity, with a
 * nested vertical list of that product's attributes handled by OrderItemDetailsAttributesAdapter.
 * The outer adapter keeps no attribute state of its own; each bind hands the current product's
 * list to a new inner adapter.
 */
package com.galvonor.finediner.Controller.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.finediner.Model.Beans.Orders.orderDetails.Product;
import com.galvonor.finediner.R;

import java.util.List;

public class OrderItemDetailsAdapter extends RecyclerView.Adapter<OrderItemDetailsAdapter.ItemHolder> {
    private Context context;
    private List<Product> orderItemsResult;

    public OrderItemDetailsAdapter(Context context, List<Product> result) {
        this.context = context;
        orderItemsResult = result;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.order_item_details, parent, false);
        ItemHolder itemHolder = new ItemHolder(v);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        Product item = orderItemsResult.get(position);
        holder.productName.setText(item.getName());
        holder.productPrice.setText(item.getPrice().getFormatted().toString());
        // Quantity goes through toString() into an EditText; a null quantity, like a null
        // formatted price above, throws during binding.
        holder.productQty.setText(item.getQuantity().toString());
        // A fresh layout manager and inner adapter are created on every bind, replacing whatever a
        // recycled row held, so a reused row never shows the previous product's attributes. The
        // cost is new objects each time a row scrolls into view.
        holder.attribute_recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        OrderItemDetailsAttributesAdapter attributesAdapter = new OrderItemDetailsAttributesAdapter(context, item.getAttributes());
        holder.attribute_recycler.setAdapter(attributesAdapter);
    }

    @Override
    public int getItemCount() {
        return orderItemsResult.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView productName, productPrice;
        EditText productQty;
        RecyclerView attribute_recycler;

        public ItemHolder(View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.item_title);
            productPrice = itemView.findViewById(R.id.item_price);
            productQty = itemView.findViewById(R.id.qty);
            attribute_recycler = itemView.findViewById(R.id.attribute_recycler);
        }
    }

}
