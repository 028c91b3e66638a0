/*
 * Shows notifications as rows with a title, a description and an image loaded from the icon URL,
 * indexing the list passed to the constructor.
 */
package com.galvonor.finediner.Controller.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galvonor.finediner.Model.Beans.Notfication.Datum;
import com.galvonor.finediner.R;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ItemHolder> {
    private Context context;
    private List<Datum> notificationsResults;

    /**
     * Keeps the caller's list itself, not a copy, so later edits to it are read on the next bind
     * or count.
     */
    public NotificationAdapter(Context acontext, List<Datum> notaficationresponce) {
        context = acontext;
        notificationsResults = notaficationresponce;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_notification, parent, false);
        ItemHolder itemHolder = new ItemHolder(v);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        // Name and description go through toString(), so a null in either throws before the
        // guarded image block is reached.
        final Datum item = notificationsResults.get(position);
        holder.product_title.setText(item.getName().toString());
        holder.product_desc.setText(item.getDescription().toString());

        // Only the image load is guarded. A null icon throws on toString(); the recycled ImageView
        // then shows the placeholder instead of the image it last showed.
        try {
            // Glide shows test_notifications while the image downloads, the same drawable the
            // catch falls back to.
            RequestBuilder<Drawable> myicon = Glide
                    .with(context)
                    .load(item.getIcon().toString())
                    .placeholder(R.drawable.test_notifications);
            myicon.into(holder.product_img);
        } catch (Exception e) {
            holder.product_img.setImageResource(R.drawable.test_notifications);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return notificationsResults.size();
    }

    /**
     * Caches the three views of layout_notification once per inflated row so binding avoids
     * repeated findViewById lookups.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView product_title, product_desc;
        ImageView product_img;

        public ItemHolder(View itemView) {
            super(itemView);

            product_title = itemView.findViewById(R.id.product_title);
            product_desc = itemView.findViewById(R.id.product_desc);
            product_img = itemView.findViewById(R.id.product_img);
        }
    }


}
