/*
 * Lists the user's favourites with a name, a description and an image that Glide loads from the
 * item's icon; the review text is hidden. Tapping the heart posts to the item's favorite path
 * through the shared HTTP helper, with this adapter as the callback. Any reply then reloads the
 * favourites screen by placing a new FavouriteFragment in the main frame. Rows are read straight
 * from the data list of the results object passed in.
 */
package com.galvonor.finediner.Controller.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.Favourites.Datum;
import com.galvonor.finediner.Model.Beans.Favourites.FavouritesResults;
import com.galvonor.finediner.Model.Beans.Favourites.ShowFavouritesResults;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;
import com.galvonor.finediner.View.Fragments.FavouriteFragment;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.ItemHolder> implements CallBack {

    private Context context;
    private ShowFavouritesResults favouritesResults;

    public FavouriteAdapter(Context context, ShowFavouritesResults favouritesResults) {
        this.context = context;
        this.favouritesResults = favouritesResults;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_favourite, parent, false);
        return new ItemHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {

        // Rows index directly into the results' data list, which getItemCount also uses for its
        // count.
        final Datum datum = favouritesResults.getData().get(position);
        holder.productName.setText(datum.getName());
        holder.productReview.setVisibility(View.GONE);

        // Glide loads the icon into the row's image in the background, tied to the given context.
        Glide.with(context).load(datum.getIcon()).into(holder.productImg);

        // If setting the description throws, the exception is swallowed so the rest of the row
        // still binds.
        try {
            holder.productDesc.setText(datum.getDescription());
        } catch (Exception ignored) {
        }

        holder.favouriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeFromFavourite(String.valueOf(datum.getId()));
            }
        });

    }

    /**
     * Posts an empty map to Category_URL + id + "/favorite", so id 7 gives the base followed by
     * "7/favorite"; the request uses the add-favourite tag.
     */
    private void removeFromFavourite(String menu_id) {

        HashMap<String, Object> data = new HashMap<>();

        MyApplication.getInstance().getHttpHelper().setCallback(this);

        MyApplication.getInstance().getHttpHelper().Post(context, AppConstants.Category_URL + menu_id + "/favorite", AppConstants.Add_Favourite_TAG, FavouritesResults.class, data);

    }

    /**
     * Replaces the main frame with a screen that gets an empty Bundle; the context must be
     * MainActivity for the cast.
     */
    private void setFragment(Fragment fragment) {

        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);

        ((MainActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.main_Frame, fragment, "OptionsFragment").commit();
    }


    @Override
    public int getItemCount() {
        return favouritesResults.getData().size();
    }

    @Override
    public void onNext(int requestCode, boolean success, Object body) {

        // The success flag and request code are not checked, so any reply reloads the favourites
        // screen.
        setFragment(new FavouriteFragment());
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
     * Looks up each row's views once for reuse by onBindViewHolder.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        ImageView productImg, favouriteIcon;
        TextView productName, productDesc, productReview, productLocation;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            productImg = itemView.findViewById(R.id.product_img);
            favouriteIcon = itemView.findViewById(R.id.favourite_icon);
            productName = itemView.findViewById(R.id.product_title);
            productDesc = itemView.findViewById(R.id.product_desc);
            productReview = itemView.findViewById(R.id.review);
            productLocation = itemView.findViewById(R.id.product_address);

        }
    }
}
