/*
 * Shows a list of reviews, each with the author's name, comment, star rating and avatar. Tapping a
 * review card opens AddReviewFragment for that review's menu item, but only when the review's user
 * id matches the id of the user returned by PreferencesUtils. The new fragment replaces the
 * content of main_Frame and goes on the back stack, so Back returns to the list. Opening it casts
 * the context to MainActivity, so the adapter must be built with that activity.
 */
package com.galvonor.finediner.Controller.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvonor.finediner.Model.Beans.Review.Datum;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;
import com.galvonor.finediner.View.Fragments.AddReviewFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ItemHolder> {
    private Context context;

    private List<Datum> showReviewResults;

    public ReviewAdapter(Context context, List<Datum> showReviewResults) {
        this.context = context;
        this.showReviewResults = showReviewResults;
    }

    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_review, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, final int position) {

        Datum currentItem = showReviewResults.get(position);
        itemHolder.username.setText(currentItem.getUser().getName());
        itemHolder.reviewTxt.setText(currentItem.getComment());
        // intValue() drops any fraction, so a rate such as 4.7 held as a decimal shows as 4 stars.
        itemHolder.ratingBar.setRating(currentItem.getRate().intValue());
       // The logo is shown while the avatar loads.
       Glide.with(context).load(currentItem.getUser().getAvatar()).placeholder(R.drawable.logo).into(itemHolder.imageProfile);
        // Each bind sets a new listener that captures this position's review, so a recycled card
        // opens the review it shows now. Both ids are compared as text, so an id of 12 matches
        // "12".
        itemHolder.card_la.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // only the author of the review may edit it
                if (currentItem.getUser().getId().toString().equalsIgnoreCase(String.valueOf(PreferencesUtils.getUser(context).getId())))
                        setFragment(new AddReviewFragment(), currentItem.getMenu().getId().toString());

            }
        });
    }

    @Override
    public int getItemCount() {
        return showReviewResults.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView username;
        TextView reviewTxt;
        CircleImageView imageProfile;
        RatingBar ratingBar;
        RelativeLayout card_la;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);

            username = itemView.findViewById(R.id.username);
            reviewTxt = itemView.findViewById(R.id.review_txt);
            imageProfile = itemView.findViewById(R.id.profile_image);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            card_la = itemView.findViewById(R.id.card_la);

        }
    }
    /**
     * Passes the menu id under the key "MenuProduct_id" and adds the fragment with the tag
     * "OptionsFragment". The cast throws ClassCastException if the context is not a MainActivity.
     */
    private void setFragment(Fragment fragment, String menuProductId) {
        Bundle bundle = new Bundle();
        bundle.putString("MenuProduct_id", menuProductId);
        fragment.setArguments(bundle);
        ((MainActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.main_Frame, fragment, "OptionsFragment").addToBackStack(null).commit();
    }

}
