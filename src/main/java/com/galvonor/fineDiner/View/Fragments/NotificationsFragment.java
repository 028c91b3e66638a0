/*
 * Fetches notifications once, when the view is created, and shows them in a vertical list. The
 * method first logs a screen view and sets MainActivity's title bar. It then issues one GET
 * through the shared HTTP helper with skip set to 0. A successful reply, parsed as Notification,
 * is wrapped in a new NotificationAdapter. An unsuccessful reply or an error leaves the list
 * without an adapter.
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
import com.galvonor.finediner.Controller.Adapters.NotificationAdapter;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.Notfication.Notification;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Lists the user's notifications from "notification" (tag 42).
 */
public class NotificationsFragment extends Fragment implements CallBack {
    private RecyclerView notificationsRV;

    public NotificationsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        // initials must run before getNotifications, because onNext sets the adapter on the
        // RecyclerView found there.
        initials(view);
        getNotifications();
        return view;
    }

    private void initials(View view) {
        // The host activity must be MainActivity for the title bar call that follows; any other
        // host makes the cast fail.
        notificationsRV = view.findViewById(R.id.notifications_recyclerview);
        notificationsRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((MainActivity) getActivity()).setTitleBar(R.string.notifications);
    }

    private void getNotifications() {
        HashMap<String, Object> map = new HashMap<>();
        // Only skip 0 is ever sent from here; this fragment issues no request with another value.
        map.put("skip", 0);
        // Registering the callback just before the request routes the reply to onNext in this
        // fragment.
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().get(getContext(), AppConstants.notfication_URL,
                AppConstants.notfication_TAG, Notification.class, map);
    }

    @Override
    public void onNext(int tag, boolean status, Object object) {
        // A false status leaves the list as it was.
        if (status) {
            Notification notification = (Notification) object;
            // Each successful reply builds a new adapter, so a repeated reply replaces the rows
            // instead of appending to them.
            notificationsRV.setAdapter(new NotificationAdapter(getContext(), notification.getData()));
        }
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
}
