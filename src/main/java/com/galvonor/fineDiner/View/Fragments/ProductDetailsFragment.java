/*
 * Shows one product and adds it to the cart. onCreate reads productid, type and menuid from the
 * arguments, and onCreateView logs a screen view and an Adjust event, binds the views and requests
 * "products/<id>/show". The details reply stores the items in the static listProduct, fills the
 * views and builds the attribute list with ProductsItemGroupAdapter or ProductsVariantAdapter,
 * depending on the product type. Add to cart proceeds only when ProductsItemGroupAdapter.checkMin
 * passes, and it posts the ids collected in ProductsItemGroupAdapter.ids. Any failed reply offers
 * to delete the cart, and a successful delete repeats the same add. After a successful add, tags
 * is set so that onComplete pops this screen off the back stack.
 */
package com.galvonor.finediner.View.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Controller.Adapters.ProductsItemGroupAdapter;
import com.galvonor.finediner.Controller.Adapters.ProductsVariantAdapter;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.Cart.addtocart.CartAdd;
import com.galvonor.finediner.Model.Beans.General;
import com.galvonor.finediner.Model.Beans.ProductDetails.Data;
import com.galvonor.finediner.Model.Beans.ProductDetails.Item;
import com.galvonor.finediner.Model.Beans.ProductDetails.ProductDetails;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.Model.Utilities.PrefKeys;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;

import io.github.glailton.expandabletextview.ExpandableTextView;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductDetailsFragment extends Fragment implements CallBack {

    RecyclerView product_attribut_recyclerview;
    View view;
    ImageView productImg, increase, decrease;
    TextView productTitle, productPrice, qty;
    ExpandableTextView product_description;
    Button add_to_cart;
    /**
     * tags works as a flag: once it holds the SetCart tag, onComplete pops the back stack.
     */
    String productid, type = "", tags = "", menuid;
    /**
     * Set by fillData and reused for the add-to-cart analytics, so that event depends on the
     * details having loaded first.
     */
    Data data;
    /**
     * Static fields are shared by every instance of this fragment. isFirst is set to true before
     * each new ProductsItemGroupAdapter is built.
     */
    public static boolean isFirst = true;
    /**
     * Replaced on each details reply before fillData runs, because setProduct hands this list to
     * the adapter.
     */
    public static ArrayList<Item> listProduct = new ArrayList<>();
    /**
     * Receives the first item's nested items on each details reply, and entries are never removed
     * here.
     */
    public ArrayList<Object> att = new ArrayList<>();
    public ArrayList<Object> attribute = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productid = getArguments().getString("productid");
            type = getArguments().getString("type");
            menuid = getArguments().getString("menuid");

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        FirebaseAnalytics firebaseAnalytics1 = FirebaseAnalytics.getInstance(getContext());
        Bundle params1 = new Bundle();
        params1.putString(FirebaseAnalytics.Param.SCREEN_NAME, getClass().getSimpleName());
        params1.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        firebaseAnalytics1.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW,params1);

        Adjust.trackEvent(new AdjustEvent("ADJUST_VIEW_EVENT_TOKEN"));

        view = inflater.inflate(R.layout.fragment_peoduct, container, false);
        initial(view);

        return view;
    }

    private void initial(final View view) {

        product_attribut_recyclerview = view.findViewById(R.id.product_attribut_recyclerview);


        productImg = view.findViewById(R.id.product_img);
        increase = view.findViewById(R.id.increase);
        decrease = view.findViewById(R.id.decrease);


        productTitle = view.findViewById(R.id.product_title);
        product_description = view.findViewById(R.id.product_description);
        productPrice = view.findViewById(R.id.product_price);
        qty = view.findViewById(R.id.qty);

        add_to_cart = view.findViewById(R.id.add_to_cart);

        increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Counts up from the current text; "3" becomes "4".
                int qtynumber = Integer.parseInt(qty.getText().toString());
                qtynumber += 1;
                qty.setText(String.valueOf(qtynumber));


            }
        });
        decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int qtynumber = Integer.parseInt(qty.getText().toString());
                // The count never drops below 1; at "1", the tap leaves the text unchanged.
                if (qtynumber > 1) {
                    qtynumber -= 1;
                    qty.setText(String.valueOf(qtynumber));
                }

            }
        });

        add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Adjust.trackEvent(new AdjustEvent("ADJUST_ADD_TO_CART_EVENT_TOKEN"));
                addingToCart();

            }
        });


        getproductdetails(productid);

    }

    private void addingToCart() {
        // When checkMin fails, no request is sent from this method.
        if (ProductsItemGroupAdapter.checkMin())
            setCart(menuid, productid, qty.getText().toString(), ProductsItemGroupAdapter.ids);

    }

    /**
     * Fills the title, price and description, logs a view_item analytics event, sets the quantity
     * to 1, loads the icon and builds the attribute list for the product type.
     */
    private void fillData(Data data) {
        this.data=data;
        productTitle.setText(data.getName().toString());
        productPrice.setText(data.getPrice().getFormatted().toString());
        product_description.setText(data.getDescription().toString());

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance( getContext() );
        Bundle params = new Bundle();
        params.putString( FirebaseAnalytics.Param.ITEM_ID, data.getId().toString());
        params.putString( FirebaseAnalytics.Param.ITEM_NAME,data.getName() );
        params.putString( FirebaseAnalytics.Param.CURRENCY, data.getPrice().getCurrency() );
        try{
            // A non-numeric amount is only logged, and PRICE is then left out of both bundles.
            params.putDouble( FirebaseAnalytics.Param.PRICE, Double.parseDouble(data.getPrice().getAmount() ));
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Outer event bundle: the currency and price again, plus the item bundle nested in ITEMS.
        Bundle params2 = new Bundle();
        params2.putString( FirebaseAnalytics.Param.CURRENCY, data.getPrice().getCurrency() );
        try{
            params2.putDouble( FirebaseAnalytics.Param.PRICE, Double.parseDouble(data.getPrice().getAmount()) );
        }
        catch (Exception e){
            e.printStackTrace();
        }
        params2.putParcelableArray( FirebaseAnalytics.Param.ITEMS, new Parcelable[]{params});
        firebaseAnalytics.logEvent( FirebaseAnalytics.Event.VIEW_ITEM, params2 );

        // Every details load starts the quantity at 1.
        qty.setText("1");

        // Image loading errors are caught and printed, so the attribute list below is still built.
        try {
            Glide.with(getContext()).
                    load(data.getIcon().toString()).
                    placeholder(R.drawable.app_icon).
                    into(productImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "Product" builds the group adapter from the static listProduct, and "variant_product"
        // builds the variant adapter from data.getItems(). Any other type, matched
        // case-insensitively, leaves the list without an adapter.
        if (data.getType().equalsIgnoreCase("Product")) {

            setProduct(product_attribut_recyclerview, type);

        } else if (data.getType().equalsIgnoreCase("variant_product")) {

            setProductvariant(data.getItems(), product_attribut_recyclerview, "variant_product");

        }

    }

    private void getproductdetails(String productid) {

        HashMap<String, Object> params = new HashMap<>();
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        // The product id is placed in the URL path, so the query map stays empty.
        MyApplication.getInstance().getHttpHelper().get(getContext(), "products/" + productid + "/show", AppConstants.ProductDetails_TAG, ProductDetails.class, params);
    }

    private void setCart(String menu_id, String product_id, String quantity, List<Integer> product_attribut) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("menu_id", menu_id);
        params.put("product_id", product_id);
        params.put("quantity", quantity);
        // An empty attribute list sends no attribute key at all; ids [4, 9] are sent as that list.
        if (product_attribut.size() != 0)
        params.put("product_attributes_android",product_attribut);// all ids are in the array
        // Registering right before the post sends the add-to-cart reply to this onNext with
        // SetCart_TAG.
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().Post(getContext(), AppConstants.SetCart_URL, AppConstants.SetCart_TAG, CartAdd.class, params);
    }

    private void setProductvariant(List<Item> data, RecyclerView recyclerView, String tags) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new ProductsVariantAdapter(getContext(), data, tags, ProductDetailsFragment.this));
    }


    private void setProduct(RecyclerView recyclerView, String tags) {
        isFirst = true;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // The adapter receives the static listProduct, which onNext assigns before it calls
        // fillData.
        product_attribut_recyclerview.setAdapter(new ProductsItemGroupAdapter(getContext(), listProduct, true));
    }

    private void setFragment(Fragment fragment) {


        fragment.setArguments(new Bundle());
        ((MainActivity) getContext()).getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_Frame, fragment, "OptionsFragment").addToBackStack(null)
                .commit();
    }


    private void deleteCart() {
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        // The delete is routed back here with deleteAllCart_TAG, and that case then repeats the
        // add.
        MyApplication.getInstance().getHttpHelper().delete(getContext(), "cart", AppConstants.deleteAllCart_TAG, General.class);
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(int tag, boolean isSuccess, Object obj) {
        // Every failed reply, including a failed details load, opens the new-order dialog.
        if (isSuccess)
            switch (tag) {
                case AppConstants.ProductDetails_TAG:
                    final ProductDetails details = (ProductDetails) obj;
                    // This assignment must come before fillData, because setProduct reads
                    // listProduct.
                    listProduct = details.getData().getItems();
                    fillData(details.getData());
                    try {

                        // When the product has no items, get(0) throws, the exception is silently
                        // dropped and att is unchanged.
                        att.add(details.getData().getItems().get(0).getItems());

                    } catch (Exception e) {

                    }
                    break;
                case AppConstants.SetCart_TAG:
                    CartAdd addToCart = (CartAdd) obj;
                    // Clears the shared selected ids, so the next add starts from an empty
                    // selection.
                    ProductsItemGroupAdapter.ids = new ArrayList<>();

                    tags = String.valueOf(AppConstants.SetCart_TAG);

                    // Caches the number of products in the cart and the formatted cart total
                    // returned by the add.
                    PreferencesUtils.putInt(PrefKeys.totalcountitemcart, addToCart.getData().getProductsCart().size());
                    PreferencesUtils.putString(PrefKeys.totalitemcart, String.valueOf(addToCart.getData().getTotalPrice().getFormatted()));

                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance( getContext() );
                    Bundle params = new Bundle();
                    // Uses the data saved by fillData, not the add-to-cart reply.
                    params.putString( FirebaseAnalytics.Param.ITEM_ID, data.getId().toString());
                    params.putString( FirebaseAnalytics.Param.ITEM_NAME,data.getName() );
                    params.putString( FirebaseAnalytics.Param.CURRENCY, data.getPrice().getCurrency() );
                    try{
                        params.putDouble( FirebaseAnalytics.Param.PRICE, Double.parseDouble(data.getPrice().getAmount() ));
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    Bundle params2 = new Bundle();
                    params2.putString( FirebaseAnalytics.Param.CURRENCY, data.getPrice().getCurrency() );
                    try{
                        params2.putDouble( FirebaseAnalytics.Param.PRICE, Double.parseDouble(data.getPrice().getAmount()) );
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    params2.putParcelableArray( FirebaseAnalytics.Param.ITEMS, new Parcelable[]{params});
                    firebaseAnalytics.logEvent( FirebaseAnalytics.Event.ADD_TO_CART, params2 );

                    break;
                case AppConstants.deleteAllCart_TAG:
                    // Repeats the add with the current quantity and whatever ids are still held in
                    // ProductsItemGroupAdapter.ids.
                    setCart(menuid, productid, qty.getText().toString(), ProductsItemGroupAdapter.ids);

                    break;
            }
        else
            new AlertDialog.Builder(getContext())
                    .setMessage("Would you like to start a new order?")
                    .setPositiveButton("Delete", new DialogInterface.OnClickListener()
                    {
                        // Confirming deletes the whole cart; choosing No only closes the dialog.
                        public void onClick(DialogInterface dialog, int which)
                        { deleteCart(); }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
        // Pops back only after a successful add has set tags; other completions leave the screen
        // open.
        if (tags.equalsIgnoreCase(String.valueOf(AppConstants.SetCart_TAG))) {

            getFragmentManager().popBackStack();
        }


    }
}
