/*
 * Lets the user pick a saved payment card for an order and then pays with it. Order details such
 * as date, times, note, promo code, ASAP flag and total arrive as arguments. On each resume, the
 * views are bound and the saved cards are requested. The cards reply builds one radio button per
 * card, and choosing one stores that card's id. The Next button either pays with the chosen card
 * or opens the add-card web view with the order details. Every request goes through the app-wide
 * HTTP helper with this fragment as its callback, and onNext tells the replies apart by request
 * code. A successful payment opens the thank-you screen and records revenue in Adjust and
 * Firebase. Any failed reply resets the cart counters and returns to the home screen.
 */
package com.galvonor.finediner.View.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.Card.Card;
import com.galvonor.finediner.Model.Beans.Card.RemoveCard;
import com.galvonor.finediner.Model.Beans.General;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.Model.Utilities.PrefKeys;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectPaymentFragment extends Fragment implements CallBack {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View view;
    /**
     * These hold the order details received from the previous screen; total must be a decimal
     * string, because it is parsed after a successful payment.
     */
    String date, time, note, promocode, total, endtime;
    boolean asap;
    RadioButton credit_card;
    Button next;
    /**
     * -1 means no card is chosen. It is reset on every cards reply, so after each reload the user
     * must pick a card again before Next will pay.
     */
    int selectedCardId = -1;
    RadioGroup cardsRadioGroup;
    LinearLayout cardsLinearLayout;
    TextView emptyCardsTextView;
    TextView addNewCardTextView;
    private String mParam1;
    private String mParam2;

    public SelectPaymentFragment() {
    }

    public static SelectPaymentFragment newInstance(String param1, String param2) {
        SelectPaymentFragment fragment = new SelectPaymentFragment();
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
            date = getArguments().getString("date");
            time = getArguments().getString("startTime");
            endtime = getArguments().getString("endTime");
            note = getArguments().getString("note");
            promocode = getArguments().getString("promocode");
            // getBoolean returns false when "Asap" is absent, so a missing flag is treated as a
            // scheduled order.
            asap = getArguments().getBoolean("Asap");
            total = getArguments().getString("totalprice");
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
        // Views are only inflated here; binding and listeners happen in onResume through initial,
        // so the view field must be set before the first resume.
        view = inflater.inflate(R.layout.fragment_select_payment, container, false);
        return view;
    }

    /**
     * Runs on every resume, so listeners are attached again each time, and the view references
     * always point at the current layout.
     */
    private void initial(View view) {
        next = view.findViewById(R.id.next_btn);
        credit_card = view.findViewById(R.id.credit_card);
        emptyCardsTextView = view.findViewById(R.id.empty_cards_hint);
        addNewCardTextView = view.findViewById(R.id.add_new_card);
        addNewCardTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address id comes from preferences rather than the arguments, and the order
                // details are passed on so the add-card screen can continue the same order.
                setFragment(new AddCardWebViewFragment(), PreferencesUtils.addressid().toString(), date, time, note, asap, promocode, total);
            }
        });
        ((MainActivity) getActivity()).hideTitle();
        cardsRadioGroup = view.findViewById(R.id.cards_group);
        cardsLinearLayout = view.findViewById(R.id.cards_linear_layout);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Pay by Card
                if (selectedCardId != -1) {
                    payByhCard();
                } else {
                    setFragment(new AddCardWebViewFragment(), PreferencesUtils.addressid().toString(), date, time, note, asap, promocode, total);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // initial must run before getCards so that cardsRadioGroup and the other views exist when
        // the cards reply reaches onNext.
        initial(view);
        getCards();
    }

    /**
     * This variant adds no back stack entry, so Back from the opened fragment does not return to
     * this payment screen.
     */
    private void setFragment(Fragment fragment) {
        fragment.setArguments(new Bundle());
        FragmentManager fragmentManager = ((MainActivity) getContext()).getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.main_Frame, fragment, "OptionsFragment")
                .commit();
    }

    /**
     * endtime is taken from the field, not from a parameter, while the other values come from the
     * arguments passed in.
     */
    private void setFragment(Fragment fragment, String addressId, String date, String time, String note, boolean isAsap, String promocode, String totalprice) {
        Bundle bundle = new Bundle();
        bundle.putString("AddressId", addressId);
        bundle.putString("Date", date);
        bundle.putString("Time", time);
        bundle.putString("endtime", endtime);
        bundle.putString("Note", note);
        bundle.putBoolean("Asap", isAsap);
        bundle.putString("promocode", promocode);
        bundle.putString("totalprice", totalprice);
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = ((MainActivity) getContext()).getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.main_Frame, fragment, "OptionsFragment")
                .addToBackStack(null)
                .commit();
    }

    private void getOrders(String addressId, String paymentMethod, String date_order, String time, String note, String promoCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("address_id", addressId);
        params.put("payment", paymentMethod);
        params.put("date_order", date_order);
        params.put("time_order", time);
        params.put("note", note);
        params.put("promo_code", promoCode);
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().Post(getContext(), AppConstants.Orders_URL, AppConstants.Orders_TAG, General.class, params);
    }

    /**
     * The GET request for the user's saved cards carries no parameters; the reply is parsed as
     * Card and handled under GET_CARDS_TAG.
     */
    private void getCards() {
        HashMap<String, Object> params = new HashMap<>();
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().get(getContext(), AppConstants.GET_CARDS_URL, AppConstants.GET_CARDS_TAG, Card.class, params);
    }

    private void removeCard(int cardID) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", cardID);
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().get(getContext(), AppConstants.REMOVE_CARD_URL, AppConstants.REMOVE_CARD_TAG, RemoveCard.class, params);
    }

    /**
     * Pays with the chosen saved card (card_id) using request code 47, and the response is read as
     * a plain string.
     * type_time is "same_time" for ASAP orders, otherwise "scheduled".
     */
    private void payByhCard() {
        HashMap<String, Object> params = new HashMap<>();
        // The address id is read from preferences when the payment is made, not from the
        // arguments.
        params.put("address_id", PreferencesUtils.addressid());
        params.put("payment", "card");
        params.put("date_order", date);
        params.put("start_time", time);
        params.put("promo_code", promocode);
        params.put("end_time", endtime);
        params.put("note", note);
        // selectedCardId is the server id of the chosen card, mapped from the radio button's
        // position in onNext.
        params.put("card_id", selectedCardId);
        if (asap) {
            params.put("type_time", "same_time");
        } else {
            params.put("type_time", "scheduled");
        }
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().get(getContext(), AppConstants.PAY_BY_CARD_URL, AppConstants.PAY_BY_CARD_TAG, String.class, params);
    }

    /**
     * A single handler serves every request type. The success flag is checked first, and then the
     * request code picks the branch, so a failed reply for any request takes the reset path below.
     */
    @Override
    public void onNext(int requestCode, boolean success, Object response) {
        if (success) {
            if (requestCode == AppConstants.GET_CARDS_TAG) {
                Card cards = (Card) response;
                // The selection is cleared before the buttons are rebuilt, so an id from an
                // earlier list cannot remain chosen.
                selectedCardId = -1;
                if (!cards.getData().isEmpty()) {
                    List<RadioButton> cardsRadioButtons = new ArrayList<>();
                    cardsRadioGroup.setOrientation(RadioGroup.VERTICAL);
                    cardsRadioGroup.refreshDrawableState();
                    // The group is widened to match its parent and then set to horizontal
                    // orientation before the card buttons are added.
                    ViewGroup.LayoutParams params = cardsRadioGroup.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    cardsRadioGroup.setLayoutParams(params);
                    cardsRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
                    for (int i = 0; i < cards.getData().size(); i++) {
                        RadioButton cardRadioButton = new RadioButton(getContext());
                        // The label is the card scheme, two spaces, then the payment description.
                        // For example, "Visa" and "ending 1234" gives "Visa  ending 1234".
                        cardRadioButton.setText(cards.getData().get(i).getCardScheme() + "  " + cards.getData().get(i).getPaymentDescription());
                        cardRadioButton.setTextColor(Color.BLACK);
                        cardRadioButton.setBackgroundResource(R.drawable.background_border);
                        // The scheme match ignores case, so "VISA" also gets the visa icon.
                        // Schemes other than visa and mastercard get no icon.
                        if (cards.getData().get(i).getCardScheme().equalsIgnoreCase("visa")) {
                            cardRadioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.visa, 0, 0, 0);
                        }
                        if (cards.getData().get(i).getCardScheme().equalsIgnoreCase("mastercard")) {
                            cardRadioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.master_card, 0, 0, 0);
                        }
                        // These padding values are raw pixels, so the spacing looks different on
                        // screens with different densities.
                        cardRadioButton.setCompoundDrawablePadding(70);
                        cardRadioButton.setPadding(20, 20, 20, 20);
                        cardRadioButton.setButtonTintList(AppCompatResources.getColorStateList(getContext(), R.color.secondary_color));
                        cardsRadioButtons.add(cardRadioButton);
                    }
                    // remove from the end so every old card button goes
                    for (int index = cardsRadioGroup.getChildCount() - 1; index >= 0; index--) {
                        cardsRadioGroup.removeViewAt(index);
                    }
                    // Once the loop above has emptied the group, this check passes, and the new
                    // buttons are added in the same order as the card list.
                    if (cardsRadioGroup.getChildCount() == (0)) {
                        for (int index = 0; index < cardsRadioButtons.size(); index++) {
                            cardsRadioGroup.addView(cardsRadioButtons.get(index), index);
                        }
                    }
                    // A new listener replaces the previous one on each reload. It captures this
                    // reply's cards, so selections map onto the current list.
                    cardsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                            try {
                                Log.d("cardsRadioButtons.size()", "" + cardsRadioButtons.size());
                                Log.d("cardsRadioGroup.getChildCount()", "" + cardsRadioGroup.getChildCount());
                                for (int j = 0; j < radioGroup.getChildCount(); j++) {
                                    if (radioGroup.getChildAt(j).getId() == checkedId) {
                                        Log.d("radioGroup.getChildAt(j).getId()", "" + radioGroup.getChildAt(j).getId());
                                        // Child position j maps to card j because buttons were
                                        // added in list order. For example, tapping the second
                                        // button gives j = 1 and stores the id of the second card.
                                        selectedCardId = cards.getData().get(j).getId();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    cardsLinearLayout.refreshDrawableState();
                } else {
                    emptyCardsTextView.setVisibility(View.VISIBLE);
                }
            }
            if (requestCode == AppConstants.PAY_BY_CARD_TAG) {
                String msg = (String) response;
                // Only the exact string "success" counts as paid; any other reply text leaves the
                // user on this screen with no message.
                if ("success".equals(msg)) {
                    AdjustEvent event = new AdjustEvent("ybdsl9");
                    // Double.parseDouble throws if total is null or not numeric. For example,
                    // "45.50" records 45.5 AED of revenue.
                    event.setRevenue(Double.parseDouble(total), "AED");
                    Adjust.trackEvent(event);
                    Thank_You thankYouFragment = new Thank_You();
                    // Replaces the main frame of the current activity with the thank-you screen.
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.main_Frame, thankYouFragment)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .addToBackStack(null)
                            .commit();
                    // The Firebase purchase event uses the same parsed total and currency, an
                    // empty transaction id, and the promo code as the coupon.
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, "");
                    params.putString(FirebaseAnalytics.Param.AFFILIATION, "PayTabs");
                    params.putString(FirebaseAnalytics.Param.CURRENCY, "AED");
                    params.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(total));
                    params.putString(FirebaseAnalytics.Param.COUPON, promocode);
                    FirebaseAnalytics.getInstance(getContext()).logEvent(FirebaseAnalytics.Event.PURCHASE, params);
                    Adjust.trackEvent(new AdjustEvent("er6hai"));
                }
            }
            if (requestCode == AppConstants.REMOVE_CARD_TAG) {
                // Calling onResume directly binds the views again and reloads the cards, so the
                // list reflects the removal.
                onResume();
            }
        } else {
            // Any failed reply, whether for cards or for payment, shows a toast, sets the stored
            // cart total to "0" and the item count to 0, and then replaces this screen with the
            // home screen without a back stack entry.
            Toast.makeText(getContext(), "Failed Request", Toast.LENGTH_SHORT).show();
            PreferencesUtils.putString(PrefKeys.totalitemcart, "0");
            PreferencesUtils.putInt(PrefKeys.totalcountitemcart, 0);
            setFragment(new HomeFragment());
        }
    }

    @Override
    public void onError(Throwable e) {
        // Transport errors are only logged; no toast is shown, and the cart is not reset, unlike a
        // reply with success false.
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }
}
