/*
 * Shows the cart fetched from the server and lets the user choose a delivery date and time slot or
 * delivery as soon as possible, apply a promo code, clear the cart, or go on to payment. Every
 * request goes through the app-wide HTTP helper with this fragment as its callback. getCart,
 * getTime, setpromocode and deleteCart each tag their request, onNext dispatches on that tag, and
 * onComplete picks the next step from the tag stored in the field tags. A cart load is followed by
 * the time-slot load, and a successful clear leads to the home screen. The chosen date, times,
 * note, promo code and ASAP flag are kept in fields and passed to the payment screen as arguments.
 */
package com.galvonor.finediner.View.Fragments;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Controller.Adapters.CartItemAdapter;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.Cart.Cart;
import com.galvonor.finediner.Model.Beans.Cart.ProductsCart;
import com.galvonor.finediner.Model.Beans.Cart.Promocode.Promocode;
import com.galvonor.finediner.Model.Beans.General;
import com.galvonor.finediner.Model.Beans.OrderTime.Datum;
import com.galvonor.finediner.Model.Beans.OrderTime.Ordertime;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.Model.Utilities.PrefKeys;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.Model.Utilities.UtilisMethods;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;
import com.galvonor.finediner.View.Dialogs.DeliveryTimeDialog;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CartFragment extends Fragment implements CallBack {

    private TextView select_time;
    private TextView submit_textview;
    /**
     * End of the chosen slot. It stays null until a slot is picked or the ASAP box is clicked, and
     * checkout passes it on as it is.
     */
    String endTime;
    /**
     * An empty start time tells checkout to send the field time as the start instead of a slot
     * start.
     */
    String startTime = "";
    String currentTime, formattedDate;
    CheckBox assoon_text;
    public TextView chosedateandtime_text;
    EditText note_text, promo_text;
    private TextView clear_cart_textview;
    private TextView totalValue;
    private TextView deliveryFees;
    private TextView discount_charge_tv;
    private TextView grandValue;
    private Button checkout;

    private RecyclerView cartItemRV;
    private CartItemAdapter cartItemAdapter;
    private LinearLayout linearLayout;
    DeliveryTimeDialog deliveryTimeDialog;
    private String menuid = "";
    /**
     * Delivery date sent at checkout, in yyyy-MM-dd when taken from formattedDate, or unpadded
     * year-month-day when taken from the date picker.
     */
    public String date = "";
    public String time = "";
    View view;
    Ordertime ordertime;
    /**
     * Index of the last response handled by onNext, as a string. onComplete reads it to decide
     * what to do next, so it must be set in each onNext branch that needs a follow-up.
     */
    String tags = "";
    public boolean chossing = false;
    /**
     * Holds the last date picked, so the next date picker opens on it.
     */
    final Calendar myCalendar = Calendar.getInstance();

    Spinner chosetime_text;
    /**
     * Mirrors the ASAP check box and is passed to the payment screen under the key "Asap".
     */
    boolean Asap;
    TextView promoStatus;
    Cart cart;
    /**
     * Cart lines from the last cart response. The checkout and clear-cart handlers read it, so
     * they rely on a cart with a menu having been loaded first.
     */
    List<ProductsCart> mproductsCarts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Logs a screen view under this class's simple name each time the view is created.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);


        view = inflater.inflate(R.layout.fragment_cart, container, false);

        Date today = Calendar.getInstance().getTime();

        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // Current time and date are captured once here. They become the default delivery date and
        // time, and the ASAP handler resets to them later.
        currentTime = df.format(new Date());
        SimpleDateFormat df_date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        formattedDate = df_date.format(today);
        date = formattedDate;
        time = currentTime;

        initials(view);

        return view;
    }


    /**
     * Binds the views, wires every listener, and then starts the cart request. The spinner of time
     * slots is filled only later, when the slot response arrives.
     */
    private void initials(View view) {
        select_time = view.findViewById(R.id.select_time);
        cartItemRV = view.findViewById(R.id.cart_items_recyclerview);
        checkout = view.findViewById(R.id.checkout_btn);
        clear_cart_textview = view.findViewById(R.id.clear_cart_textview);
        linearLayout = view.findViewById(R.id.empty_cart_layout);
        totalValue = view.findViewById(R.id.total_price_value);
        deliveryFees = view.findViewById(R.id.delivery_value);
        grandValue = view.findViewById(R.id.grand_total_value);
        chosedateandtime_text = view.findViewById(R.id.chosedateandtime_text);
        note_text = view.findViewById(R.id.note_text);
        promo_text = view.findViewById(R.id.promo_text);
        submit_textview = view.findViewById(R.id.submit_textview);
        assoon_text = view.findViewById(R.id.assoon_text);
        chosetime_text = view.findViewById(R.id.chosetime_text);
        promoStatus = view.findViewById(R.id.promo_status);
        discount_charge_tv = view.findViewById(R.id.discount_charge_tv);
        chosedateandtime_text.setText(date);

        // The spinner starts out shown and the dialog trigger hidden; the ASAP handler swaps the
        // two.
        select_time.setVisibility(View.INVISIBLE);
        chosetime_text.setVisibility(View.VISIBLE);

        deliveryTimeDialog = new DeliveryTimeDialog(getContext(), this);
        select_time.setOnClickListener(v -> deliveryTimeDialog.show());
        // Reads the box's state from the layout, so Asap matches what the user sees before any
        // click.
        Asap = assoon_text.isChecked();

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // monthOfYear is zero-based, so 1 is added. Parts are not zero-padded: month index
                // 2 and day 7 give a text ending in -3-7, unlike the padded formattedDate.
                chosedateandtime_text.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                select_time.setVisibility(View.INVISIBLE);
                chosetime_text.setVisibility(View.VISIBLE);
                // The shown text becomes the delivery date that checkout sends.
                date = chosedateandtime_text.getText().toString();

            }

        };

        chosetime_text.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setTextColor(Color.BLACK);
                // Spinner positions are taken to match the order of ordertime's slot list, which
                // fillSpinnerDatatime received. Choosing a slot clears ASAP.
                endTime = ordertime.getData().get(position).getEndTime();
                startTime = ordertime.getData().get(position).getStartTime();
                assoon_text.setChecked(false);
                Asap = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                assoon_text.setChecked(true);

            }
        });
        // The cart request starts here. Its completion triggers the time-slot request in
        // onComplete.
        getCart();
        ((MainActivity) getActivity()).setTitleBar(R.string.cart);

        clear_cart_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                deleteCart();

            }
        });


        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A stored address id of "-1" sends the user to the address screen, tagged "Cart",
                // before checkout can go on.
                if (PreferencesUtils.addressid().equalsIgnoreCase("-1")) {

                    setFragment(new AddressFragment("Cart"));
                } else {
                    // Builds one analytics bundle per cart line. If a price does not parse, only
                    // PRICE is left out of that line's bundle.
                    Parcelable[] pData = new Parcelable[mproductsCarts.size()];

                    for (int i = 0; i < mproductsCarts.size(); i++) {
                        ProductsCart productsCart = mproductsCarts.get(i);

                        Bundle pBundle = new Bundle();
                        pBundle.putString(FirebaseAnalytics.Param.ITEM_ID, productsCart.getId().toString());
                        pBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, productsCart.getName());
                        pBundle.putString(FirebaseAnalytics.Param.CURRENCY, productsCart.getPrice().getCurrency());
                        try {
                            pBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(productsCart.getPrice().getAmount()));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pBundle.putLong(FirebaseAnalytics.Param.QUANTITY, productsCart.getQuantity());
                        pData[i] = pBundle;
                    }

                    Bundle bundle = new Bundle();
                    // Currency for the whole event comes from the first line. It is skipped on an
                    // empty list, because get(0) would throw.
                    if (mproductsCarts.size() > 0)
                        bundle.putString(FirebaseAnalytics.Param.CURRENCY, mproductsCarts.get(0).getPrice().getCurrency());
                    try {
                        bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(cart.getData().getTotalPrice().toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, pData);
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event

                            .BEGIN_CHECKOUT, bundle);

                    // Also records checkout with the Adjust SDK under the given event token.
                    AdjustEvent adjustEvent = new AdjustEvent("8b7crg");
                    Adjust.trackEvent(adjustEvent);


                    // With no slot start, as after an ASAP click, the time captured in
                    // onCreateView is sent as the start. For example, a view opened at 14:05 with
                    // ASAP checked sends start "14:05" and end "".
                    if (startTime.equalsIgnoreCase("")) {
                        setFragment(new SelectPaymentFragment(), date, time, endTime, note_text.getText().toString(), promo_text.getText().toString(), Asap, cart.getData().getTotalPrice().getAmount());
                    } else {
                        setFragment(new SelectPaymentFragment(), date, startTime, endTime, note_text.getText().toString(), promo_text.getText().toString(), Asap, cart.getData().getTotalPrice().getAmount());
                    }
                }
            }
        });

        assoon_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs after the box has toggled, so isChecked() gives the new state.
                // Checking it clears the slot bounds and shows the delivery-time dialog trigger
                // instead of the spinner.
                if (assoon_text.isChecked()) {
                    startTime = "";
                    endTime = "";
                    assoon_text.setChecked(true);

                    chosedateandtime_text.setText("Select Date");

                    select_time.setVisibility(View.VISIBLE);
                    chosetime_text.setVisibility(View.INVISIBLE);

                } else {
                    assoon_text.setChecked(false);
                    // Unchecking restores the date text and the spinner, and defaults the bounds
                    // to the first slot when one is loaded.
                    chosedateandtime_text.setText(date);
                    select_time.setVisibility(View.INVISIBLE);
                    chosetime_text.setVisibility(View.VISIBLE);
                    // The slots may not have come yet, or there may be none.
                    if (ordertime != null && !ordertime.getData().isEmpty()) {
                        startTime = ordertime.getData().get(0).getStartTime();
                        endTime = ordertime.getData().get(0).getEndTime();
                    }
                }
                Asap = assoon_text.isChecked();
                // Both branches reset date and time to the values captured in onCreateView, so a
                // date picked earlier is no longer what checkout sends.
                date = formattedDate;
                time = currentTime;

            }
        });


        chosedateandtime_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Picking a date turns ASAP off.
                if (assoon_text.isChecked()) {
                    assoon_text.setChecked(false);
                }
                Asap = false;

                DatePickerDialog dialog = new DatePickerDialog(getContext(), R.style.DialogTheme, dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The lower bound is the present moment, so past days cannot be chosen.
                dialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());

                dialog.show();
            }
        });

        submit_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code is refused locally and never sent to the server.
                if (promo_text.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "Please enter the promo code", Toast.LENGTH_LONG).show();
                } else
                    setpromocode(promo_text.getText().toString());
            }
        });


    }


    /**
     * Replaces the main frame with an empty-argument fragment and adds the change to the back
     * stack, so Back returns to the cart.
     */
    private void setFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        ((MainActivity) getContext()).getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_Frame, fragment, "OptionsFragment")
                .addToBackStack(null)
                .commit();
    }

    /**
     * Packs the checkout choices under fixed keys that the payment screen reads. It uses the same
     * container, tag and back-stack handling as the one-argument overload.
     */
    private void setFragment(Fragment fragment, String date, String startTime, String endTime, String note, String promocode, boolean assoon, String totalprice) {
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        bundle.putString("note", note);
        bundle.putString("promocode", promocode);
        bundle.putBoolean("Asap", assoon);
        bundle.putString("totalprice", totalprice);
        fragment.setArguments(bundle);
        ((MainActivity) getContext()).getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_Frame, fragment, "OptionsFragment")
                .addToBackStack(null)
                .commit();
    }

    /**
     * Keeps the list for the checkout and clear-cart handlers and shows it in a vertical list. The
     * adapter receives the three total views. It then logs a view-cart event built the same way as
     * the checkout event.
     */
    private void setproducttocart(List<ProductsCart> productsCarts) {
        mproductsCarts = productsCarts;
        cartItemRV.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        cartItemAdapter = new CartItemAdapter(getContext(), productsCarts, totalValue, deliveryFees, grandValue);
        cartItemRV.setAdapter(cartItemAdapter);
        Parcelable[] pData = new Parcelable[productsCarts.size()];

        for (int i = 0; i < productsCarts.size(); i++) {
            ProductsCart productsCart = productsCarts.get(i);

            Bundle pBundle = new Bundle();
            pBundle.putString(FirebaseAnalytics.Param.ITEM_ID, productsCart.getId().toString());
            pBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, productsCart.getName());
            pBundle.putString(FirebaseAnalytics.Param.CURRENCY, productsCart.getPrice().getCurrency());
            try {
                pBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(productsCart.getPrice().getAmount()));

            } catch (Exception e) {
                e.printStackTrace();
            }
            pBundle.putLong(FirebaseAnalytics.Param.QUANTITY, productsCart.getQuantity());
            pData[i] = pBundle;
        }

        Bundle bundle = new Bundle();
        if (productsCarts.size() > 0)
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, productsCarts.get(0).getPrice().getCurrency());
        try {
            // If the total does not parse, VALUE is left out but the event is still logged.
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(cart.getData().getTotalPrice().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, pData);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_CART, bundle);
    }

    private void getTime() {
        HashMap<String, Object> params = new HashMap<>();
        // The helper is shared across the app, so the callback is reset to this fragment before
        // each request; otherwise results would go to whoever set it last.
        MyApplication.getInstance().getHttpHelper().setCallback(this);

        // The reply arrives in onNext with ordertime_TAG.
        MyApplication.getInstance().getHttpHelper().get(getContext(), AppConstants.ordertime_URL, AppConstants.ordertime_TAG, Ordertime.class, params);
    }

    private void setpromocode(String promocode) {

        HashMap<String, Object> params = new HashMap<>();
        // Sent as the only form field. The reply comes back with promocode_TAG, and a failed
        // status marks the code invalid.
        params.put("promo_code", promocode);
        Log.d("send Promocode=", promocode);
        MyApplication.getInstance().getHttpHelper().setCallback(this);

        MyApplication.getInstance().getHttpHelper().Post(getContext(), AppConstants.promocode_URL, AppConstants.promocode_TAG, Promocode.class, params);
    }

    private void getCart() {
        HashMap<String, Object> params = new HashMap<>();
        MyApplication.getInstance().getHttpHelper().setCallback(this);

        // The reply arrives in onNext with GetCart_TAG.
        MyApplication.getInstance().getHttpHelper().get(getContext(), AppConstants.GetCart_URL, AppConstants.GetCart_TAG, Cart.class, params);
    }


    /**
     * Logs a remove-from-cart event listing every line, then asks the server to delete the whole
     * cart. Success is handled in onNext and then onComplete.
     */
    private void deleteCart() {

        Parcelable[] pData = new Parcelable[mproductsCarts.size()];

        for (int i = 0; i < mproductsCarts.size(); i++) {
            ProductsCart productsCart = mproductsCarts.get(i);

            Bundle pBundle = new Bundle();
            pBundle.putString(FirebaseAnalytics.Param.ITEM_ID, productsCart.getId().toString());
            pBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, productsCart.getName());
            pBundle.putString(FirebaseAnalytics.Param.CURRENCY, productsCart.getPrice().getCurrency());
            try {
                pBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(productsCart.getPrice().getAmount()));

            } catch (Exception e) {
                e.printStackTrace();
            }
            pBundle.putLong(FirebaseAnalytics.Param.QUANTITY, productsCart.getQuantity());
            pData[i] = pBundle;
        }

        Bundle bundle = new Bundle();
        if (mproductsCarts.size() > 0)
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, mproductsCarts.get(0).getPrice().getCurrency());
        try {
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(cart.getData().getTotalPrice().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, pData);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, bundle);


        MyApplication.getInstance().getHttpHelper().setCallback(this);
        // Sends a DELETE to the "cart" path. General is the type the reply is parsed into.
        MyApplication.getInstance().getHttpHelper().delete(getContext(), "cart", AppConstants.deleteAllCart_TAG, General.class);
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * Handles every reply by the request tag. Successful replies update views, preferences and the
     * fields; of the failed ones, only the promo code reply is handled.
     */
    @Override
    public void onNext(int index, boolean status, Object result) {
        if (status) {
            if (index == AppConstants.GetCart_TAG) {
                tags = String.valueOf(AppConstants.GetCart_TAG);
                cart = (Cart) result;
                try {
                    menuid = cart.getData().getMenu().getId().toString();
                } catch (Exception e) {
                    menuid = "";
                    e.printStackTrace();
                }

                // An empty menu id is treated as an empty cart, also when reading the id throws
                // (a cart without a menu). The checkout, date and
                // promo controls then stop taking clicks and the clear-cart link is hidden.
                if (menuid.isEmpty()) {
                    linearLayout.setVisibility(View.VISIBLE);
                    checkout.setFocusable(false);
                    checkout.setClickable(false);
                    chosedateandtime_text.setFocusable(false);
                    chosedateandtime_text.setClickable(false);
                    submit_textview.setClickable(false);
                    submit_textview.setFocusable(false);
                    clear_cart_textview.setVisibility(View.GONE);
                } else {

                    setproducttocart(cart.getData().getProductsCart());
                    // These server-formatted totals are set after the adapter is built, so they
                    // are the ones shown once the cart has loaded.
                    totalValue.setText(cart.getData().getItemPrice().getFormatted().toString());
                    deliveryFees.setText(cart.getData().getDeliveryPrice().getFormatted().toString());
                    grandValue.setText(cart.getData().getTotalPrice().getFormatted().toString());

                }
                // Saves the line count and formatted total for use outside this screen. If the
                // cart data cannot be read, they fall back to 0 and "".
                try {
                    PreferencesUtils.putInt(PrefKeys.totalcountitemcart, cart.getData().getProductsCart().size());
                    PreferencesUtils.putString(PrefKeys.totalitemcart, String.valueOf(cart.getData().getTotalPrice().getFormatted().toString()));
                } catch (Exception e) {
                    PreferencesUtils.putInt(PrefKeys.totalcountitemcart, 0);
                    PreferencesUtils.putString(PrefKeys.totalitemcart, "");
                }

            } else if (index == AppConstants.ordertime_TAG) {
                tags = String.valueOf(AppConstants.ordertime_TAG);
                ordertime = (Ordertime) result;
                // Fills the spinner from the slot list. ordertime is kept so the spinner and ASAP
                // handlers can read slot bounds by position.
                UtilisMethods.fillSpinnerDatatime(getActivity(), ordertime.getData(), chosetime_text);


            } else if (index == AppConstants.promocode_TAG) {
                Promocode promocode = (Promocode) result;
                // A valid code replaces all totals with the discounted values from the promo reply
                // and shows the discount amount.
                totalValue.setText(promocode.getData().getItemPrice().getFormatted());
                deliveryFees.setText(promocode.getData().getDeliveryPrice().getFormatted());
                grandValue.setText(promocode.getData().getTotalPrice().getFormatted());
                discount_charge_tv.setText(promocode.getData().getCouponPrice().getFormatted().toString());
                Toast.makeText(getContext(), "Promo Code Added Successfully", Toast.LENGTH_SHORT).show();
                tags = String.valueOf(AppConstants.promocode_TAG);
                promoStatus.setText("success");
                promoStatus.setTextColor(Color.GREEN);
            } else if (index == AppConstants.deleteAllCart_TAG) {
                General deleteResult = (General) result;
                // Shows the server's own message, and resets the saved count and total to match an
                // empty cart.
                Toast.makeText(getContext(), deleteResult.getData().toString(), Toast.LENGTH_LONG).show();
                PreferencesUtils.putInt(PrefKeys.totalcountitemcart, 0);
                PreferencesUtils.putString(PrefKeys.totalitemcart, "");
                tags = String.valueOf(AppConstants.deleteAllCart_TAG);
            }
        } else {
            // A failed cart, slot or delete reply leaves tags unchanged, so onComplete acts on
            // whatever tag was set before.
            if (index == AppConstants.promocode_TAG) {
                tags = String.valueOf(AppConstants.promocode_TAG);
                promoStatus.setText("Invalid");
                promoStatus.setTextColor(Color.RED);
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();

    }

    @Override
    public void onComplete() {
        if (tags.equalsIgnoreCase(String.valueOf(AppConstants.deleteAllCart_TAG))) {
            setFragment(new HomeFragment());

        } else if (tags.equalsIgnoreCase(String.valueOf(AppConstants.GetCart_TAG))) {
            getTime();
        }
    }

}
