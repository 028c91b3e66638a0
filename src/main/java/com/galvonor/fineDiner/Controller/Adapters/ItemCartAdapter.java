/*
 * Renders a product's cart attributes as rows of layout_attribute, one per list entry, each
 * showing the name after a dash and an extra-cost label. RecyclerView sizes the list with
 * getItemCount, inflates a holder for each visible row and binds it by indexing the list given to
 * the constructor, which is kept by reference rather than copied.
 */
package com.galvonor.finediner.Controller.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.finediner.Model.Beans.Cart.Attribute;
import com.galvonor.finediner.R;

import java.util.List;

public class ItemCartAdapter extends RecyclerView.Adapter<ItemCartAdapter.ItemHolder> {
    private Context context;
    private List<Attribute> attributes;

    public ItemCartAdapter(Context context, List<Attribute> attributes) {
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
        holder.attribute_text.setText("- "+item.getName().toString());
        String priceLabel;
        // Only an amount equal to the string "0" clears the label; any other amount, e.g. "2",
        // yields "+" followed by the formatted price. Both branches set the text, so a recycled
        // row never keeps an earlier row's price.
        if (item.getPrice().getAmount().equals("0"))
            priceLabel="";
        else{
            priceLabel="+"+item.getPrice().getFormatted();}
        holder.attribute_price.setText(priceLabel);

    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView attribute_text,attribute_price;

        public ItemHolder(View itemView) {
            super(itemView);
            attribute_text = itemView.findViewById(R.id.attribute_text);
            attribute_price = itemView.findViewById(R.id.attribute_price);
        }
    }
}
