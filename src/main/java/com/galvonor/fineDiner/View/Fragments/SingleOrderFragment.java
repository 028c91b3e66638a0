/*
 * Shows one order, identified by the orderID argument, and keeps its status current while the
 * screen is in the foreground. Each onResume fetches the full order through the foreground HTTP
 * helper under Orders_TAG. onNext then fills the item list and the detail fields and, if the
 * fragment is still resumed, starts a loop on mHandler that requests the same order again through
 * the background helper with request code 1012. Replies under 1012 only refresh the status text.
 * onPause and onDestroy remove the pending loop callback, so polling stops when the screen leaves
 * the foreground.
 */
package com.galvonor.finediner.View.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Controller.Adapters.OrderItemDetailsAdapter;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.Orders.orderDetails.Product;
import com.galvonor.finediner.Model.Beans.Orders.orderDetails.ShowOrderResults;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

/**
 * Receives both the full load and the poll replies through the same CallBack methods and tells
 * them apart by request code.
 */
public class SingleOrderFragment extends Fragment implements CallBack {
    View view;
    RecyclerView ordersRecycle;
    OrderItemDetailsAdapter ordersDetailsAdapter;
    /**
     * Schedules the status loop; ordersStatusChecker is posted only here, so removing its
     * callbacks stops the loop.
     */
    private Handler mHandler = new Handler();
    private TextView startTime;
    private TextView endTime;
    private TextView status;
    private TextView grandTotal;
    private TextView orderNumber;
    private TextView payment;
    private TextView date;
    private TextView phone;
    private TextView deliveryTo;
    private TextView menuTitle;
    private TextView menuLocation;
    private TextView itemCount;
    private TextView itemTotal;
    private TextView deliveryCharge;
    /**
     * Read from the orderID argument in onCreate and inserted into the orders/{id}/show path of
     * both requests.
     */
    private String orderID;
    private ImageView menuImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderID = getArguments().getString("orderID");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        view = inflater.inflate(R.layout.fragment_single_order, container, false);
        initials(view);
        return view;
    }

    private void initials(View view) {
        startTime = view.findViewById(R.id.start_time);
        endTime = view.findViewById(R.id.end_time);
        menuImg = view.findViewById(R.id.product_img);
        menuTitle = view.findViewById(R.id.title);
        menuLocation = view.findViewById(R.id.secondary);
        status = view.findViewById(R.id.status);
        itemCount = view.findViewById(R.id.itemCount);
        itemTotal = view.findViewById(R.id.item_total);
        status = view.findViewById(R.id.status);
        deliveryCharge = view.findViewById(R.id.delivery_charge);
        grandTotal = view.findViewById(R.id.grand_total_value);
        orderNumber = view.findViewById(R.id.order_number);
        payment = view.findViewById(R.id.payment_method);
        date = view.findViewById(R.id.date_time);
        phone = view.findViewById(R.id.phone);
        deliveryTo = view.findViewById(R.id.delivery_address);
        ordersRecycle = view.findViewById(R.id.order_details_recycle);
        ((MainActivity) getActivity()).setTitleBar(R.string.your_orders);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRepeatingTask();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending run stops polling while the screen is hidden; the loop starts again
        // only after the fresh load from onResume succeeds.
        stopRepeatingTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the whole order each time the screen comes back to the foreground, so the fields
        // are current before polling resumes.
        getOrderInfo();
    }

    // Polls the order status every 5 seconds
    Runnable ordersStatusChecker = new Runnable() {
        @Override
        public void run() {
            // The reschedule sits in finally, so even if issuing the request throws, the next run
            // is still queued 5000 ms later.
            try {
                getOrderInfoListener();
            } finally {
                mHandler.postDelayed(ordersStatusChecker, 5000);
            }
        }
    };

    void startRepeatingTask() {
        // Calls run directly instead of posting it, so the first poll request goes out at once,
        // right after the full load, and later ones follow every 5000 ms.
        ordersStatusChecker.run();
    }

    void stopRepeatingTask() {
        mHandler.removeCallbacks(ordersStatusChecker);
    }

    private void setOrderItems(List<Product> products) {
        // A new layout manager and adapter are built on every full load, which replaces the
        // previous list instead of updating it.
        ordersRecycle.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        ordersDetailsAdapter = new OrderItemDetailsAdapter(getContext(), products);
        ordersRecycle.setAdapter(ordersDetailsAdapter);
    }

    private void getOrderInfoListener() {
        HashMap<String, Object> params = new HashMap<>();
        MyApplication.getInstance().getBackgroundHttpHelper().setCallback(this);
        // Uses the background helper and a request code separate from Orders_TAG, so onNext can
        // tell poll replies apart from the full load.
        MyApplication.getInstance().getBackgroundHttpHelper().get(getContext(), "orders/"
                + orderID + "/show", 1012, ShowOrderResults.class, params);
    }

    private void getOrderInfo() {
        HashMap<String, Object> params = new HashMap<>();
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().get(getContext(), "orders/"
                + orderID + "/show", AppConstants.Orders_TAG, ShowOrderResults.class, params);
    }

    private void setOrders(ShowOrderResults showOrderResults) {
        // The phone number shown belongs to the signed-in user, taken from stored preferences, not
        // from the order.
        phone.setText(PreferencesUtils.getUser(getContext()).getPhone_number().toString());
        menuTitle.setText(showOrderResults.getData().getMenu().getName().toString());
        menuLocation.setText(showOrderResults.getData().getAddress().getCity().getName().toString());
        // Only in_delivery, in any letter case, becomes a readable label; every other status is
        // shown as the server sent it.
        if (showOrderResults.getData().getStatus().equalsIgnoreCase("in_delivery")) {
            status.setText("In Delivery");
        } else {
            status.setText(showOrderResults.getData().getStatus());
        }
        int itemsCount = 0;

        // Counts units, not lines: products with quantities 2 and 3 give 5.
        for (int i = 0; i < showOrderResults.getData().getProducts().size(); i++) {
            itemsCount = itemsCount + showOrderResults.getData().getProducts().get(i).getQuantity();
        }
        // Any exception while building the image request, such as a missing icon, is only printed
        // and leaves menuImg unchanged; the logo is the placeholder while the image loads.
        try {
            Glide.with(getContext()).load(showOrderResults.getData().getMenu().getIcon().toString()).
                    placeholder(R.drawable.logo).into(menuImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Start and end times are set only when present; otherwise the views keep the text from
        // the layout.
        if (showOrderResults.getData().getStartTime() != null)
            startTime.setText(showOrderResults.getData().getStartTime());
        if (showOrderResults.getData().getEndTime() != null)
            endTime.setText(showOrderResults.getData().getEndTime());
        itemCount.setText(String.valueOf(itemsCount));
        itemTotal.setText(String.valueOf(showOrderResults.getData().getSubPrice().getFormatted()));
        deliveryCharge.setText(String.valueOf(showOrderResults.getData().getDeliveryPrice().getFormatted()));
        grandTotal.setText(String.valueOf(showOrderResults.getData().getTotalPrice().getFormatted()));
        orderNumber.setText(String.valueOf(showOrderResults.getData().getId()));
        payment.setText(String.valueOf(showOrderResults.getData().getPayment()));
        date.setText(showOrderResults.getData().getDateOrder());
        // Example: area Downtown, street Main St and building Tower A give "Downtown, Main St,
        // Tower A".
        deliveryTo.setText(showOrderResults.getData().getAddress().getArea().getName()
                + ", " + showOrderResults.getData().getAddress().getStreet() + ", " +
                showOrderResults.getData().getAddress().getBuildingName());
    }


    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(int requestCode, boolean isSuccess, Object result) {
        if (isSuccess) {
            if (requestCode == AppConstants.Orders_TAG) {
                ShowOrderResults data = (ShowOrderResults) result;
                setOrderItems(data.getData().getProducts());
                setOrders(data);
                // Polling starts only after the item list and fields have been filled, and not
                // when the reply lands after onPause (onResume loads again).
                if (isResumed())
                    startRepeatingTask();
            }
            if (requestCode == 1012) {
                ShowOrderResults data = (ShowOrderResults) result;
                // Poll results get the same "In Delivery" mapping as setOrders.
                status.setText(data.getData().getStatus().equalsIgnoreCase("in_delivery") ? "In Delivery" : data.getData().getStatus());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors from either request are only printed, and a failed poll does not stop the loop,
        // because the next run was already queued in finally.
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }
}
