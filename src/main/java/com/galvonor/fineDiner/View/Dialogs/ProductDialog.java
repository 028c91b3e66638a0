/*
 * Shows a product's picture, name and price in a full-width dialog with a quantity stepper, and
 * posts the chosen quantity to the cart. Building the views sends the detail request, and its
 * reply fills the views and resets the quantity to 1. The add button sends the cart request. Both
 * requests go through the application's shared HTTP helper, whose callback is pointed at this
 * dialog just before each call. A cart reply caches the item count and formatted total in
 * preferences, and the dialog closes once that request completes or when any request fails.
 */
package com.galvonor.finediner.View.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.Cart.addtocart.CartAdd;
import com.galvonor.finediner.Model.Beans.ProductDetails.Data;
import com.galvonor.finediner.Model.Beans.ProductDetails.ProductDetails;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.Model.Utilities.PrefKeys;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Dialog that loads one product, lets the user pick a quantity and posts it to the cart. It is its
 * own network callback: ProductDetails_TAG returns product details and SetCart_TAG the cart result.
 */
public class ProductDialog extends Dialog implements CallBack {
    /**
     * Set only by the three-argument constructor; they build the detail request path and the cart
     * request body.
     */
    String ProductId;
    String menuid;

    ImageView productImg;
    ImageView decrease;
    ImageView increase;
    TextView productPrice;
    TextView productTitle;
    TextView qty;
    Button addToCart;
    /**
     * Each dialog's own: it is set to SetCart_TAG after a cart response, and onComplete dismisses
     * only while it holds that value.
     */
    int tags;
    Context context;

    /**
     * Keeps only the context, so both ids stay null.
     */
    public ProductDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ProductDialog(Context context, String productId, String menuid) {
        super(context);
        ProductId = productId;
        this.menuid = menuid;
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        setContentView(R.layout.dialog_product);
        // Width is stretched to the screen and height wraps the layout; the transparent background
        // lets the layout's own drawing show instead of the default dialog frame.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Must run after setContentView, since it looks up views in that layout, and before the
        // listeners below, which use those views.
        initials();
        increase.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The count is read back from the TextView rather than kept in a field, so the
                // displayed text is the only quantity state; fillData sets it to "1".
                int quantity = Integer.parseInt(qty.getText().toString());
                quantity = quantity + 1;
                qty.setText(String.valueOf(quantity));

            }
        });

        decrease.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int quantity = Integer.parseInt(qty.getText().toString());
                // Quantity never drops below 1: 2 becomes 1, then further taps leave it at 1.
                if (quantity > 1) {
                    quantity = quantity - 1;
                    qty.setText(String.valueOf(quantity));
                }
            }
        });

        addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is sent as the displayed text string, not as a number.
                setCart(menuid, ProductId, qty.getText().toString());
            }
        });
    }

    private void initials() {
        productImg = findViewById(R.id.product_img);

        increase = findViewById(R.id.increase);
        decrease = findViewById(R.id.decrease);

        productTitle = findViewById(R.id.product_title);
        productPrice = findViewById(R.id.product_price);
        qty = findViewById(R.id.qty);
        addToCart = findViewById(R.id.add_to_cart);

        // Sends the detail request as soon as the views exist; fillData writes into them later,
        // when the reply arrives.
        getproductdetails(ProductId);
    }

    private void fillData(Data data) {
        productTitle.setText(data.getName().toString());
        productPrice.setText(data.getPrice().getFormatted().toString());
        // Each details reply resets the chosen quantity to 1.
        qty.setText("1");

        // Image errors are caught and logged so the title and price stay filled; the app icon
        // shows while the image loads.
        try {
            Glide.with(getContext()).load(data.getIcon().toString()).placeholder(R.drawable.app_icon).into(productImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getproductdetails(String productId) {
        HashMap hashMap = new HashMap();
        // The callback is set on the shared helper before each request so this dialog receives the
        // reply tagged ProductDetails_TAG.
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().get(getContext(), "products/" + productId + "/show", AppConstants.ProductDetails_TAG, ProductDetails.class, hashMap);
    }

    private void setCart(String menuid, String productId, String qty) {
        // menu_id, product_id and quantity go in a map posted to the cart endpoint, and the reply
        // is parsed as CartAdd.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("menu_id", menuid);
        hashMap.put("product_id", productId);
        hashMap.put("quantity", qty);
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().Post(getContext(), AppConstants.SetCart_URL, AppConstants.SetCart_TAG, CartAdd.class, hashMap);
    }

    /**
     * Swaps the main frame to the given fragment with empty arguments and a back-stack entry; the
     * dialog's context must be a MainActivity for the cast.
     */
    private void setFragment(Fragment fragment) {
        fragment.setArguments(new Bundle());
        ((MainActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.main_Frame, fragment, "OptionsFragment").addToBackStack(null).commit();
    }

    @Override
    public void onNext(int requestCode, boolean success, Object result) {
        switch (requestCode) {
            case AppConstants.ProductDetails_TAG:
                // The cast relies on the helper having parsed this tag's reply as ProductDetails,
                // the class passed with the request.
                ProductDetails productDetails = (ProductDetails) result;
                fillData(productDetails.getData());

                break;
            case AppConstants.SetCart_TAG:
                CartAdd cartAdd = (CartAdd) result;
                try {
                    // The toast shows the data object's toString; failures there are logged and do
                    // not stop the cart bookkeeping below.
                    Toast.makeText(getContext(), cartAdd.getData().toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tags = AppConstants.SetCart_TAG;
                // Caches the number of entries in the returned products list and the formatted
                // total; for example, a cart reply with 3 entries stores 3.
                PreferencesUtils.putInt(PrefKeys.totalcountitemcart, cartAdd.getData().getProductsCart().size());
                PreferencesUtils.putString(PrefKeys.totalitemcart, String.valueOf(cartAdd.getData().getTotalPrice().getFormatted()));
                break;

        }

    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
        // Any request failure closes the dialog, including a failed detail load.
        dismiss();
    }

    @Override
    public void onComplete() {
        // Only after a cart reply does completion close the dialog, so finishing the detail
        // request leaves it open for choosing a quantity.
        if (tags == AppConstants.SetCart_TAG) {
            dismiss();
        }

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

}
