/*
 * Starts a card payment for an order and shows the page it returns in a WebView. onCreate copies
 * the order fields (address, date, start and end time, note, promo code, ASAP flag) from the
 * arguments. onCreateView inflates the layout and posts those fields with payment fixed to card.
 * The reply's redirect URL is then loaded into the web view. The fragment pops itself off the back
 * stack when the page reaches the app's save-card callback address, when the request fails, or
 * when setting up the page throws.
 */
package com.galvonor.finediner.View.Fragments;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.Payment.PaymentResponse;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class AddCardWebViewFragment extends Fragment implements CallBack {

    /**
     * Read from the "Asap" argument; true sends type_time same_time, and false sends scheduled.
     */
    boolean asap;
    /**
     * Order fields copied from the arguments; each is sent as it is, so a missing key leaves null
     * in the request body.
     */
    String addressid, date, time, endtime;
    String note, promocode, total;
    /**
     * Keys for the newInstance arguments only; the order fields use other keys such as AddressId
     * and Date, which newInstance does not set.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    View view;

    WebView webview;

    public AddCardWebViewFragment() {
    }

    public static AddCardWebViewFragment newInstance(String param1, String param2) {
        AddCardWebViewFragment fragment = new AddCardWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // Passing the field as the default keeps its current value, null on a fresh fragment,
            // when the key is absent.
            addressid = getArguments().getString("AddressId", addressid);
            date = getArguments().getString("Date", date);
            time = getArguments().getString("Time", time);
            endtime = getArguments().getString("endtime");
            note = getArguments().getString("Note", note);
            promocode = getArguments().getString("promocode");
            // getBoolean defaults to false, so a missing Asap key sends a scheduled order.
            asap = getArguments().getBoolean("Asap");
            total = getArguments().getString("totalprice");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_payment_web_view, container, false);
        webview = view.findViewById(R.id.webview);
        // The request is sent each time the view is created, so a view rebuilt from the back stack
        // posts a new payment request.
        if (asap) {
            getpayment(addressid, date, time, note, "same_time");
        } else {
            getpayment(addressid, date, time, note, "scheduled");
        }
        return view;
    }


    /**
     * promo_code and end_time are read from fields rather than parameters, and payment is always
     * the literal card.
     */
    private void getpayment(String addressid, String date, String time, String note, String type_time) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("address_id", addressid);
        hashMap.put("payment", "card");
        hashMap.put("date_order", date);
        hashMap.put("start_time", time);
        hashMap.put("promo_code", promocode);
        hashMap.put("end_time", endtime);
        hashMap.put("note", note);
        hashMap.put("type_time", type_time);

        // Points the shared helper's callback here so the payment reply reaches onNext.
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().Post(getContext(), AppConstants.SAVE_CARD_URL, AppConstants.SAVE_CARD_TAG, PaymentResponse.class, hashMap);
    }

    @Override
    public void onNext(int requestCode, boolean success, Object data) {
        // The request code is not checked; every reply is cast to PaymentResponse, the only
        // request type this fragment sends.
        PaymentResponse response = (PaymentResponse) data;
        // Any exception in this block, including one from reading the redirect URL, lands in the
        // catch, which shows a timeout message and leaves the screen.
        try {
            // Images, JavaScript, DOM storage and script-opened windows are enabled so the loaded
            // page can run its own scripts.
            webview.getSettings().setLoadsImagesAutomatically(true);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webview.getSettings().setDomStorageEnabled(true);
            webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // The URL is converted with toString, so a null redirect URL throws and goes to the
            // catch.
            webview.loadUrl(response.getData().getRedirectUrl().toString());
            webview.setWebViewClient(new WebViewClient() {
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Log.d("WebView", "your current url when webpage loading.." + url);
                }

                public void onPageFinished(WebView view, String url) {
                    Log.d("WebView", "your current url when webpage loading.. finish" + url);
                    super.onPageFinished(view, url);
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    Log.i("urlwebloadreco", url);
                    // Any resource whose URL contains the app's save-card callback address
                    // followed by a user_id query ends the flow by popping this fragment; because
                    // this is a substring check, any later query values also match.
                    if (url.contains("https://app.shop-service.example/api/payment/savecard?user_id")) {
                        getFragmentManager().popBackStack();
                    }
                    super.onLoadResource(view, url);
                }

                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.contains("https://app.shop-service.example/api/payment/savecard?user_id")) {
                        getFragmentManager().popBackStack();
                        // Not loaded, so onLoadResource does not pop a second time.
                        return true;
                    }
                    // Returning the default result lets the WebView load any other URL itself.
                    return super.shouldOverrideUrlLoading(view, url);

                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // The switch only picks a log message; every SSL error, listed or not, ends in
                    // cancel.
                    switch (error.getPrimaryError()) {
                        case SslError.SSL_EXPIRED:
                            Log.d("SslError ", ": The certificate has expired.");
                            break;
                        case SslError.SSL_IDMISMATCH:
                            Log.d("SslError ", "The certificate Hostname mismatch.");
                            break;
                        case SslError.SSL_UNTRUSTED:
                            Log.d("SslError ", ": The certificate authority is not trusted.");
                            break;
                        case SslError.SSL_NOTYETVALID:
                            Log.d("SslError ", "The certificate is not yet valid.");
                            break;


                    }
                    // Cancelling stops the load instead of going on past the certificate error.
                    handler.cancel();

                }

            });


        } catch (Exception e) {
            // The same message is shown for any exception thrown while setting up or loading the
            // page.
            Toast.makeText(getContext(), "Your request has timed out due to security reasons, please try again at a later time", Toast.LENGTH_SHORT).show();
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
        // On a network error the screen is left through the host activity's fragment manager.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * Replaces the main frame without adding a back-stack entry for the swap.
     */
    private void setFragment(Fragment fragment) {
        fragment.setArguments(new Bundle());
        ((MainActivity) getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.main_Frame, fragment, "OptionsFragment").commit();
    }
}
