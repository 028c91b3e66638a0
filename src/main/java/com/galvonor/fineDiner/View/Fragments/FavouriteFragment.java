/*
 * Shows the user's favourites in a vertical list. onCreateView logs the screen, binds the list,
 * sets the title and requests the favourites. The reply arrives in onNext, which builds a new
 * adapter around the whole result.
 */
package com.galvonor.finediner.View.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Controller.Adapters.FavouriteAdapter;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.Favourites.ShowFavouritesResults;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class FavouriteFragment extends Fragment implements CallBack {
    private RecyclerView favouriteRV;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        initials(view);
        getFavourites();
        return view;
    }


    /**
     * Requests Show_Favourite_URL with "skip" set to 0, parsed as ShowFavouritesResults, after
     * making this fragment the helper's callback.
     */
    private void getFavourites() {
        HashMap<String,Object> map = new HashMap<>();
        map.put("skip", 0);
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().get(getContext(), AppConstants.Show_Favourite_URL, AppConstants.Show_Favourite_TAG, ShowFavouritesResults.class, map);

    }

    /**
     * Each call installs a new adapter, so a later reply redraws the list from scratch.
     */
    private void setFavourites(ShowFavouritesResults showFavouritesResults) {
        favouriteRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        FavouriteAdapter favouriteAdapter = new FavouriteAdapter(getContext(), showFavouritesResults);
        favouriteRV.setAdapter(favouriteAdapter);
    }

    private void initials(View view) {
        favouriteRV = view.findViewById(R.id.favourites_recyclerview);
        ((MainActivity) getActivity()).setTitleBar(R.string.favourites);
    }

    @Override
    public void onNext(int tag, boolean status, Object object) {
      // Every reply is cast to ShowFavouritesResults, whatever its tag or status; this screen
      // sends only this one request.
      setFavourites((ShowFavouritesResults)object);
    }

    @Override
    public void onComplete() {

    }

    /**
     * Errors are ignored, so a failed request leaves the list without an adapter and nothing is
     * shown.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }
}
