/*
 * Shows the attribute names of an ordered product as plain rows in layout_attribute, one per list
 * entry. Unlike the cart version it adds no dash and never sets the attribute_price view, which
 * keeps its layout text.
 */
package com.galvonor.finediner.Controller.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.finediner.Model.Beans.Orders.orderDetails.Attribute;
import com.galvonor.finediner.R;

import java.util.List;

public class OrderItemDetailsAttributesAdapter extends RecyclerView.Adapter<OrderItemDetailsAttributesAdapter.ItemHolder> {
    private Context context;
    private List<Attribute> attributes;

    /**
     * The list comes from the parent row's product and is stored by reference; a null list would
     * make getItemCount throw.
     */
    public OrderItemDetailsAttributesAdapter(Context context, List<Attribute> attributes) {
        this.context = context;
        this.attributes = attributes;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_attribute, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        Attribute item = attributes.get(position);
        // Only the name is shown; toString() means a null name throws.
        holder.attribute_text.setText(item.getName().toString());
    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView attribute_text;
        public ItemHolder(View itemView) {
            super(itemView);
            attribute_text = itemView.findViewById(R.id.attribute_text);
        }
    }
}
