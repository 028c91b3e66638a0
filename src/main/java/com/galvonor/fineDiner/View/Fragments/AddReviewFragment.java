/*
 * Lets the signed-in user rate a menu item, write a comment, and then add, edit or delete that
 * review. Building the view loads the item's reviews. If one belongs to the current user, its text
 * and rating fill the form, the delete icon appears, and the reviewed flag makes submit send an
 * update instead of a new review. All four requests use the same menu-item review path through the
 * shared HTTP helper, and onNext dispatches the replies by tag. A saved review opens that menu's
 * reviews list, and a delete opens the home screen.
 */
package com.galvonor.finediner.View.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.General;
import com.galvonor.finediner.Model.Beans.Review.AddReview.AddReview;
import com.galvonor.finediner.Model.Beans.Review.Review;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class AddReviewFragment extends Fragment implements CallBack {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Starts false and becomes true only when the loaded reviews include the current user's; on
     * submit it chooses between POST and PUT.
     */
    boolean reviewed = false;
    private String mParam1;
    private String mParam2;
    /**
     * Id from the MenuProduct_id argument, used to build every review URL; menuID below is a
     * separate value taken from replies.
     */
    private String menuid;
    /**
     * Rebuilt for every request, so no field from one request carries into the next.
     */
    private HashMap<String, Object> hashMap;

    View view;
    /**
     * Overwritten with the menu id from an add or update reply or from a matching review; the
     * screens opened here take the id straight from the reply.
     */
    String menuID = "0";
    //Widgets
    Button submit;
    ImageView deleteIcon;

    RatingBar ratingBar;
    EditText reviewTxt;

    public AddReviewFragment() {
    }

    public static AddReviewFragment newInstance(String param1, String param2) {
        AddReviewFragment fragment = new AddReviewFragment();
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
            menuid = getArguments().getString("MenuProduct_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        view = inflater.inflate(R.layout.fragment_add_review, container, false);
        initial(view);
        return view;
    }

    private void initial(View view) {
        submit = view.findViewById(R.id.submit_btn);
        ratingBar = view.findViewById(R.id.rate_bar);
        reviewTxt = view.findViewById(R.id.rate_txt);
        deleteIcon = view.findViewById(R.id.delete_icon);
        ((MainActivity) getActivity()).hideTitle();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the review list arrives, reviewed is still false, so an early tap posts a
                // new review.
                if (reviewed) {
                    updateReview(menuid);
                } else {
                    setReview(menuid);
                }

            }
        });
        // Sent after the submit listener is set; until its reply arrives, the form is empty and
        // the delete icon keeps its layout visibility.
        getReview(menuid);
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries only the menu path and no review id.
                deleteReview(menuid);
            }
        });
    }

    private void deleteReview(String menuid) {
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        // Same path as the add, update and show requests; only the HTTP method and tag differ.
        MyApplication.getInstance().getHttpHelper().delete(getContext(), AppConstants.Showreview_URL + menuid + "/review", AppConstants.Delete_Review_TAG, General.class);
    }

    private void setReview(String menuid) {
        hashMap = new HashMap<>();
        // The rating is sent as the bar's float value, for example 3.5, and the comment as plain
        // text.
        hashMap.put("rate", ratingBar.getRating());
        hashMap.put("comment", reviewTxt.getText().toString());
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().Post(getContext(), AppConstants.Showreview_URL + menuid + "/review", AppConstants.Add_Review_TAG, AddReview.class, hashMap);
    }

    private void updateReview(String menuid) {
        hashMap = new HashMap<>();
        hashMap.put("rate", ratingBar.getRating());
        hashMap.put("comment", reviewTxt.getText().toString());
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        // Same body as setReview, sent with PUT to change the existing review.
        MyApplication.getInstance().getHttpHelper().put(getContext(), AppConstants.Showreview_URL + menuid + "/review", AppConstants.Update_Review_TAG, AddReview.class, hashMap);
    }

    private void getReview(String menuId) {
        hashMap = new HashMap<>();
        // Only this one request with skip 0 is made, so the search in onNext covers whatever that
        // reply returns.
        hashMap.put("skip", "0");
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().get(getContext(), AppConstants.Showreview_URL + menuId + "/review", AppConstants.Show_Review_TAG, Review.class, hashMap);
    }

    /**
     * Opens a fragment with empty arguments and a back-stack entry.
     */
    private void setFragment(Fragment fragment) {
        fragment.setArguments(new Bundle());
        ((MainActivity) getContext()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_Frame, fragment, "OptionsFragment")
                .addToBackStack(null)
                .commit();
    }

    /**
     * Passes the menu id under the MenuId key and adds a back-stack entry.
     */
    private void setFragment(Fragment fragment, String Menuid) {
        Bundle bundle = new Bundle();
        bundle.putString("MenuId", Menuid);
        fragment.setArguments(bundle);
        ((MainActivity) getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.main_Frame, fragment, "OptionsFragment").addToBackStack(null).commit();
    }

    /**
     * No back-stack entry is added for this swap.
     */
    private void setFragmentWithoutBack(Fragment fragment) {
        ((MainActivity) getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.main_Frame, fragment, "OptionsFragment").commit();
    }

    @Override
    public void onNext(int requestCode, boolean success, Object data) {
        // A reply that lands after the user has left this screen has no context to show it in.
        if (!isAdded()) return;
        Review review;
        switch (requestCode) {
            case AppConstants.Add_Review_TAG:
            case AppConstants.Update_Review_TAG:
                AddReview addReview = (AddReview) data;
                try {
                    // Toast failures are logged so the navigation below still runs.
                    Toast.makeText(getContext(), addReview.getMessage().toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // getId is read twice, once as a string for menuID and once to pass to
                // ReviewsFragment.
                menuID = String.valueOf(addReview.getData().getMenu().getId());
                setFragment(new ReviewsFragment(), addReview.getData().getMenu().getId().toString());
                break;
            case AppConstants.Delete_Review_TAG:
                General general = (General) data;
                // The toast shows the delete reply's data as text.
                Toast.makeText(getContext(), String.valueOf(general.getData()), Toast.LENGTH_LONG).show();
                setFragmentWithoutBack(new HomeFragment());
                break;
            case AppConstants.Show_Review_TAG:
                review = (Review) data;
                // Every review is checked; when its user id matches the stored user's id (compared
                // as strings, ignoring case) the form is filled, and if several match, the last
                // one wins.
                for (int i = 0; i < review.getData().size(); i++) {
                    if (String.valueOf(review.getData().get(i).getUser().getId()).equalsIgnoreCase(String.valueOf(PreferencesUtils.getUser(getContext()).getId()))) {
                        reviewTxt.setText(review.getData().get(i).getComment());
                        // The rate is parsed as an integer, so a value of "4" fills four stars.
                        ratingBar.setRating(Integer.parseInt(review.getData().get(i).getRate().toString()));
                        reviewed = true;
                        deleteIcon.setVisibility(View.VISIBLE);
                        menuID = String.valueOf(review.getData().get(i).getMenu().getId());
                    }
                }

                break;
        }
    }

    @Override
    public void onError(Throwable t) {
        // Errors are only logged; the form stays as it is, and nothing is retried.
        t.printStackTrace();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(Disposable d) {

    }
}
