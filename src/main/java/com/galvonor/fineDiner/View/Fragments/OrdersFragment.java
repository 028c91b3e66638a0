/*
 * Shows the user's orders and keeps them current by polling while the screen is resumed. onResume
 * requests the list through the foreground helper. That reply fills the RecyclerView, records a
 * fingerprint built from every order's id and status, and starts a self-repeating task on
 * mHandler. Each run sends the same request through the background helper under tag 1012, and the
 * list is rebuilt only when the new fingerprint differs. onPause and onDestroy remove queued runs,
 * so polling lasts from the first reply after resume until the next pause.
 */
package com.galvonor.finediner.View.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Controller.Adapters.OrderAdapter;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.Orders.OrdersResults;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class OrdersFragment extends Fragment implements CallBack {

    private RecyclerView ordersRV;
    private OrderAdapter orderAdapter;
    OrdersResults ordersResults;
    View view;

    public OrdersFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

        }
    }

    /**
     * Created with no arguments, so it posts to the looper of the thread that constructed the
     * fragment.
     */
    private Handler mHandler = new Handler();
    /**
     * Fingerprint of the displayed orders, empty before the first load; each poll reply is
     * compared against it.
     */
    String OrdersHash="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        view = inflater.inflate(R.layout.fragment_orders, container, false);
        initials(view);
        return view;
    }

    // Polls the orders every 5 seconds to pick up status changes
    Runnable ordersStatusChecker = new Runnable() {
        @Override
        public void run() {
            // The finally block schedules the next run even if the request throws, so one failure
            // does not stop the polling.
            try {
                getOrdersListener();
            } finally {
                mHandler.postDelayed(ordersStatusChecker, 5000);
            }
        }
    };

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        stopRepeatingTask();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        stopRepeatingTask();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        getOrders();
    }

    void startRepeatingTask() {
        // Runs the first poll at once rather than after 5 seconds; later runs are posted by the
        // runnable itself.
        ordersStatusChecker.run();

    }

    void stopRepeatingTask() {
        // Removes only queued runs; a request already sent can still answer into onNext.
        mHandler.removeCallbacks(ordersStatusChecker);
    }




    private void initials(View view) {
        ordersRV = view.findViewById(R.id.orders_recyclerview);
        ((MainActivity)getActivity()).setTitleBar(R.string.your_orders);
        ordersRV.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    private void getOrdersListener()
    {
        HashMap<String, Object> map = new HashMap<>();

        // skip 0 asks for the list from its start; both requests send the same parameters, so
        // their replies can be compared.
        map.put("skip", ("" + 0));

        MyApplication.getInstance().getBackgroundHttpHelper().setCallback(this);
        // Tag 1012 marks poll replies, so onNext can tell them apart from the first load under
        // Orders_TAG.
        MyApplication.getInstance().getBackgroundHttpHelper().get(getContext(), AppConstants.Orders_URL, 1012, OrdersResults.class, map);


    }

    private void getOrders() {
        HashMap<String, Object> map = new HashMap<>();

        map.put("skip", ("" + 0));

        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().get(getContext(), AppConstants.Orders_URL, AppConstants.Orders_TAG, OrdersResults.class, map);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(int service, boolean isSuccess, Object data) {
        if (!isSuccess)
            return;

        switch (service) {
            case AppConstants.Orders_TAG:
                ordersResults = (OrdersResults) data;
                // Reset first, so a new first load replaces the old fingerprint instead of
                // extending it.
                OrdersHash = "";
                for (int i =0 ; i < ordersResults.getData().size();i++)
                {
                    // Joins the id and status of each order in list order. For example, order 7
                    // "pending" and order 8 "done" give "7pending8done".
                    OrdersHash += ordersResults.getData().get(i).getId()+ordersResults.getData().get(i).getStatus();
                }


                orderAdapter = new OrderAdapter(getContext(), ordersResults);
                ordersRV.setAdapter(orderAdapter);

                // A reply that lands after onPause starts no polling; onResume loads again.
                if (isResumed())
                    startRepeatingTask();

                break;
            case 1012:
                Log.d("ordersrefresh","-------------------Refresh");
                OrdersResults refreshedResults = (OrdersResults) data;
                String refreshedHash="";
                for (int i =0 ; i < refreshedResults.getData().size();i++)
                {
                    refreshedHash += refreshedResults.getData().get(i).getId()+refreshedResults.getData().get(i).getStatus();
                }


                // If order 7 turns "done", the hash becomes "7done8done", differs, and the adapter
                // is rebuilt; an identical hash leaves the current adapter in place.
                if(!OrdersHash.equals(refreshedHash))
                {
                    ordersResults=refreshedResults;
                    orderAdapter = new OrderAdapter(getContext(), ordersResults);
                    orderAdapter.notifyDataSetChanged();
                    ordersRV.setAdapter(orderAdapter);
                    OrdersHash=refreshedHash;
                }

                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }
}
