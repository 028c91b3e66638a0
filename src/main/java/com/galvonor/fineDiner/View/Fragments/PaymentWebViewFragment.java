/*
 * Places a card payment for an order and shows the payment page in a WebView. Order details arrive
 * as fragment arguments in onCreate. The first onCreateView posts them to the payment endpoint,
 * and the reply's redirect URL is loaded in the WebView. A WebViewClient watches the URLs being
 * loaded. A URL with the success prefix reports revenue and purchase events to Adjust and Firebase
 * Analytics and replaces the screen with the Thank_You fragment. A network error or an unusable
 * reply pops this screen off the back stack.
 */
package com.galvonor.finediner.View.Fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.Payment.PaymentResponse;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class PaymentWebViewFragment extends Fragment implements CallBack {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View view;

    private String mParam1;
    private String mParam2;

    WebView webview;
    /**
     * Order details copied from the arguments; getpayment sends them as the request body.
     */
    String addressid,date,time,note,endtime,promocode;
    boolean asap;
    String total;

    public PaymentWebViewFragment() {
    }

    public static PaymentWebViewFragment newInstance(String param1, String param2) {
        PaymentWebViewFragment fragment = new PaymentWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // The defaults are the fields' current values, which are null on first creation, so a
            // missing key leaves the field null.
            addressid = getArguments().getString("AddressId",addressid);
            date = getArguments().getString("Date",date);
            time = getArguments().getString("Time",time);
            endtime = getArguments().getString("endtime");
            note =getArguments().getString("Note",note);
            promocode= getArguments().getString("promocode");
            // A missing "Asap" key reads as false, which selects a scheduled order.
            asap = getArguments().getBoolean("Asap");
            total = getArguments().getString("totalprice");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is made again when the user comes back to this screen, e.g. from the thank-you
        // screen; the payment is requested only the first time.
        boolean requested = view != null;
        view = inflater.inflate(R.layout.fragment_payment_web_view, container, false);
        webview = view.findViewById(R.id.webview);

        if (requested)
            return view;
        // asap true sends type_time "same_time"; false sends "scheduled".
        if(asap)
        {
            getpayment(addressid,date,time,note,"same_time");
        }
        else
        {
            getpayment(addressid,date,time,note,"scheduled");
        }
        return view;
    }

    private void getpayment(String addressid,String date,String time,String note,String type_time) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("address_id", addressid);
        // The payment method is always card; promocode and endtime are sent as read from the
        // arguments, null if absent.
        map.put("payment", "card");
        map.put("date_order", date);
        map.put("start_time", time);
        map.put("promo_code", promocode);
        map.put("end_time", endtime);
        map.put("note", note);
        map.put("type_time", type_time);

        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().Post(getContext(), AppConstants.payment_URL, AppConstants.payment_TAG, PaymentResponse.class, map);
    }


    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(int service, boolean isSuccess, Object data) {
        // The cast and the chained getters below run even when isSuccess is false; any exception
        // they throw lands in the catch.
        PaymentResponse paymentResponse = (PaymentResponse) data;

        try {

            webview.getSettings().setLoadsImagesAutomatically(true);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // Opens the redirect URL taken from the payment reply.
            webview.loadUrl(paymentResponse.getData().getRedirectUrl().toString());
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Log.d("WebView", "your current url when webpage loading.." + url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    Log.d("WebView", "your current url when webpage loading.. finish" +
                            "" + url);
                    super.onPageFinished(view, url);
                }


                @Override
                public void onLoadResource(WebView view, String url) {
                    Log.i("urlwebloadreco", url);
                    // onLoadResource sees each resource the page fetches, so this check fires as
                    // soon as a matching URL is requested. total is parsed as a number; for
                    // example, "49.5" gives 49.5 for both the revenue and the purchase value.
                    if (url.startsWith("https://app.shop.example/api/payment/success")) {
                        AdjustEvent adjustEvent = new AdjustEvent("ADJUST_EVENT_TOKEN_REVENUE");
                        adjustEvent.setRevenue(Double.parseDouble(total), "AED");
                        Adjust.trackEvent(adjustEvent);
                        Thank_You thank_you = new Thank_You();
                        // Thank_You replaces this fragment with a fade and is added to the back
                        // stack, so Back returns to this screen.
                        getFragmentManager().beginTransaction().replace(R.id.main_Frame, thank_you).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();

                        Bundle params = new Bundle();
                        // The success URL itself is logged as the transaction id.
                        params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, url + "");
                        params.putString(FirebaseAnalytics.Param.AFFILIATION, "PayTabs");
                        params.putString(FirebaseAnalytics.Param.CURRENCY, "AED");
                        params.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(total));
                        params.putString(FirebaseAnalytics.Param.COUPON, promocode);
                        FirebaseAnalytics.getInstance(getContext()).logEvent(FirebaseAnalytics.Event.PURCHASE, params);
                        Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN_PURCHASE"));
                    }
                    super.onLoadResource(view, url);
                }



                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // For navigations matching this prefix it repeats the revenue event and the
                    // switch to Thank_You, without the Firebase purchase event or the second
                    // Adjust event.
                    if(url.startsWith("https://app.shop.example/api/api/payment/success"))
                    {
                        AdjustEvent adjustEvent = new AdjustEvent("ADJUST_EVENT_TOKEN_REVENUE");
                        adjustEvent.setRevenue(Double.parseDouble(total),"AED");
                        Adjust.trackEvent(adjustEvent);
                        Thank_You thank_you = new Thank_You();
                        getFragmentManager().beginTransaction().replace(R.id.main_Frame,thank_you).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack( null ).commit();

                    }






                    // Returning the base result lets the WebView load the URL itself.
                    return super.shouldOverrideUrlLoading(view, url);

                }
            });

        } catch (Exception e) {
            // Any exception in the setup above shows this message and leaves the screen by popping
            // the back stack.
            Toast.makeText(getContext(), "Your request has timed out due to security reasons, please try again at a later time", Toast.LENGTH_SHORT).show();
            getFragmentManager().popBackStack();        }
    }

    private void setFragment(Fragment fragment) {
        Bundle b = new Bundle();
        fragment.setArguments(b);
        FragmentTransaction FT = ((MainActivity) getContext()).getSupportFragmentManager().beginTransaction();
        // Unlike HomeFragment's setFragment, this replace is not added to the back stack.
        FT.replace(R.id.main_Frame, fragment, "OptionsFragment");
        FT.commit();

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // A network error removes this screen and returns to the previous one.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onComplete() {

    }
}
