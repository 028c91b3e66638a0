/*
 * Shows one menu product and its reviews. The product name, description and rating arrive as
 * fragment arguments and fill the header straight away. A GET request for that menu's reviews is
 * sent through the app-wide HTTP helper, and its response comes back through the CallBack methods.
 * A successful response fills a RecyclerView and, when at least one review exists, refreshes the
 * header from the menu attached to the first review. The add-review button opens AddReviewFragment
 * for the same menu id.
 */
package com.galvonor.finediner.View.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Controller.Adapters.ReviewAdapter;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.Review.Menu;
import com.galvonor.finediner.Model.Beans.Review.Review;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class ReviewsFragment extends Fragment implements CallBack {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * These values are read from the arguments in onCreate and stay null if no arguments were
     * supplied.
     */
    String Menuid, productname, desc, rating, image;
    private TextView addReview, productTitle, productDesc, productRate;
    View view;
    private String mParam1;
    private String mParam2;
    private RecyclerView reviewsRV;
    private ReviewAdapter reviewAdapter;
    private ImageView productImage;
    private HashMap<String, Object> hashMap;

    public ReviewsFragment() {
    }

    public static ReviewsFragment newInstance(String param1, String param2) {
        ReviewsFragment fragment = new ReviewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // These argument keys must match the ones the opening screen puts in its bundle. A
            // missing key leaves the field null, and the header then shows empty text.
            Menuid = getArguments().getString("MenuId");
            productname = getArguments().getString("productname");
            desc = getArguments().getString("productdesc");
            image = getArguments().getString("productimage");
            rating = getArguments().getString("rating");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        view = inflater.inflate(R.layout.fragment_reviews, container, false);
        initial(view);
        return view;
    }

    private void initial(View view) {
        reviewsRV = view.findViewById(R.id.review_recyclerview);
        addReview = view.findViewById(R.id.add_review);
        productTitle = view.findViewById(R.id.product_title);
        productDesc = view.findViewById(R.id.description);
        productRate = view.findViewById(R.id.rate);
        productImage = view.findViewById(R.id.product_img);

        ((MainActivity) getActivity()).hideTitle();
        // The header is filled from the arguments first, so it shows something before the network
        // reply arrives. filldata may overwrite it later.
        productTitle.setText(productname);
        productDesc.setText(desc);
        productRate.setText(rating);

        // The request runs on every view creation, so returning from the back stack reloads the
        // reviews.
        getreview(Menuid);


        addReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFragment(new AddReviewFragment(), Menuid);
            }
        });
    }


    private void getreview(String id) {
        hashMap = new HashMap<>();
        // This fragment registers itself as the callback on the shared helper before sending, so
        // the reply is delivered to this fragment's onNext.
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        // The URL is the base plus the id plus "/review". For example, id "12" gives
        // Showreview_URL + "12/review". The params map is empty.
        MyApplication.getInstance().getHttpHelper().get(getContext(), AppConstants.Showreview_URL + id + "/review", AppConstants.Showreview_TAG, Review.class, hashMap);
    }

    private void setReviews(List<com.galvonor.finediner.Model.Beans.Review.Datum> data) {
        // The layout manager and a new adapter are set on every successful reply, so each reply
        // replaces the whole list rather than appending to it.
        reviewsRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        reviewAdapter = new ReviewAdapter(getContext(), data);
        reviewsRV.setAdapter(reviewAdapter);

    }

    /**
     * Only the title, description and image are refreshed; the rating text keeps the value from
     * the arguments.
     */
    private void filldata(Menu menu) {
        productTitle.setText(menu.getName().toString());
        productDesc.setText(menu.getDescription().toString());

        // Any exception thrown while starting the image load, such as one from a null icon, is
        // only logged, and the image view stays as it was.
        try {
            Glide.with(getContext())
                    .load(menu.getIcon().toString())
                    .placeholder(R.drawable.logo)
                    .into(productImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFragment(Fragment fragment, String menuId) {
        Bundle bundle = new Bundle();
        // The menu id is passed under "MenuProduct_id", which is the key the add-review screen
        // reads, not "MenuId".
        bundle.putString("MenuProduct_id", menuId);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = ((MainActivity) getContext()).getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.main_Frame, fragment, "OptionsFragment")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onNext(int requestCode, boolean success, Object response) {
        // A reply with success false is ignored, so the list stays empty and the header keeps its
        // argument values.
        if (success) {
            Review review = (Review) response;
            setReviews(review.getData());
            // With an empty review list the adapter is still set with no items, and the header is
            // left unchanged because there is no first review to read a menu from.
            if (review.getData().size() != 0) {
                filldata(review.getData().get(0).getMenu());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Network errors are only logged; the screen shows no message.
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }
}
