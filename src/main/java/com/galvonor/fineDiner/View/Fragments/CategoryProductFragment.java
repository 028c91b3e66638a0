/*
 * Shows one menu item: its picture, name, description, rating, favourite state, an image slider, a
 * horizontal row of categories and a list of that category's products, plus a cart summary card.
 * The menu id comes from the "Menu_id" argument. initial binds the views and sends the detail
 * request. Its reply arrives in onNext, which fills the header, slider and favourite icon and
 * stores the categories. onComplete then builds the category row and loads the first category's
 * products, using the tags field as a one-shot marker set by onNext. Tapping the heart posts a
 * favourite toggle, whose reply also lands in onNext and picks the icon.
 */
package com.galvonor.finediner.View.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Controller.Adapters.CategoryAdapter;
import com.galvonor.finediner.Controller.Adapters.SliderAdapter;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.CategoryProduct.Category;
import com.galvonor.finediner.Model.Beans.CategoryProduct.Data;
import com.galvonor.finediner.Model.Beans.CategoryProduct.Product;
import com.galvonor.finediner.Model.Beans.General;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.Model.Utilities.PrefKeys;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * Replies to both the detail request and the favourite toggle come back through the CallBack
 * methods below and are told apart by their tag.
 */
public class CategoryProductFragment extends Fragment implements CallBack {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Request parameters. Each request builds a new, empty map, so neither call sends any
     * parameters.
     */
    private HashMap<String, Object> hashMap;
    /**
     * Categories from the last detail reply, held between onNext and onComplete.
     */
    List<Category> localcategories = new ArrayList<>();
    private RecyclerView category_recyclerview, products_recyclerview;
    private LinearLayout reviewLayout;
    private ImageView subCategoryImg, zoomIcon, isFavourite;
    private TextView name, desc, review;
    /**
     * menuId is read once in onCreate and used for every request and for the reviews screen. tags
     * holds the detail tag as text from onNext until onComplete consumes it.
     */
    String menuId, sliderImg, tags;
    private ViewPager viewPager;
    List<String> url;
    Button view_cart;
    CircleIndicator indicator_unselected_background;
    CategoryAdapter categoryAdapter;
    TextView num_item_textview, total_price_textview;
    CardView show_card;

    public static CategoryProductFragment newInstance(String param1, String param2) {
        CategoryProductFragment fragment = new CategoryProductFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // Null when the caller put no "Menu_id", in which case string concatenation puts
            // "null" into the request paths.
            menuId = getArguments().getString("Menu_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        view = inflater.inflate(R.layout.fragment_category_product, container, false);
        initial(view);

        return view;
    }


    /**
     * Binds the views, sends the detail request, then wires the heart, the review row and the cart
     * button, and sets up the cart card from saved preferences.
     */
    private void initial(View view) {
        category_recyclerview = view.findViewById(R.id.category_recyclerview);
        products_recyclerview = view.findViewById(R.id.products_recyclerview);
        reviewLayout = view.findViewById(R.id.review_layout);
        subCategoryImg = view.findViewById(R.id.product_img);
        isFavourite = view.findViewById(R.id.favourite);
        review = view.findViewById(R.id.review);
        name = view.findViewById(R.id.category_title);
        desc = view.findViewById(R.id.category_desc);
        viewPager = view.findViewById(R.id.viewPager);
        show_card = view.findViewById(R.id.show_card);
        view_cart = view.findViewById(R.id.view_cart);
        indicator_unselected_background = view.findViewById(R.id.indicator_unselected_background);
        zoomIcon = view.findViewById(R.id.zoom_icon);
        num_item_textview = view.findViewById(R.id.num_item_textview);
        total_price_textview = view.findViewById(R.id.total_price_textview);
        ((MainActivity) getActivity()).hideTitle();

        // Its reply is handled in onNext and then onComplete, which write into the views bound
        // above.
        getproduct(menuId);

        isFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Favorite(menuId);
            }
        });
        reviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the name, description and rating as they are currently shown, so they
                // match what fillpage last wrote. The image slot is passed as an empty string.
                setFragment(new ReviewsFragment(), menuId, name.getText().toString(), "", desc.getText().toString(), review.getText().toString());
            }
        });

        view_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFragment(new CartFragment());
            }
        });

        // hide the cart card when nothing is in the cart
        try {
            // A saved count of 0 hides the card and removes the list's bottom padding. Any other
            // count keeps the card and reserves 210 pixels under the product list. If reading the
            // preference throws, the padding is kept as for a non-empty cart.
            if (PreferencesUtils.getInt(String.valueOf(PrefKeys.totalcountitemcart), 0) == 0) {
                show_card.setVisibility(View.GONE);
                products_recyclerview.setPadding(0, 0, 0, 0);
            } else {
                products_recyclerview.setPadding(0, 0, 0, 210);
            }
        } catch (Exception e) {
            e.printStackTrace();
            products_recyclerview.setPadding(0, 0, 0, 210);
        }

        // For a saved count of 3 this shows "3 Items". The total is shown as saved, or empty when
        // nothing is stored.
        num_item_textview.setText(PreferencesUtils.getInt(String.valueOf(PrefKeys.totalcountitemcart), 0) + " Items");
        total_price_textview.setText(PreferencesUtils.getString(PrefKeys.totalitemcart, ""));

    }

    private void setCategories(List<Category> categories, String id) {
        category_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter receives the products list and the menu id, so the category row drives what
        // the product list below shows.
        categoryAdapter = new CategoryAdapter(getContext(), categories, products_recyclerview, id);
        category_recyclerview.setAdapter(categoryAdapter);
    }


    /**
     * A failed image load is printed and the text fields are still filled. Rate, name and
     * description must not be null, because toString is called on each.
     */
    private void fillpage(Data data) {
        try {
            Glide.with(getContext()).load(data.getIcon()).into(subCategoryImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        review.setText(data.getRate().toString());
        name.setText(data.getName().toString());
        desc.setText(data.getDescription().toString());

    }

    private void setSlider(List<String> url) {
        SliderAdapter sliderAdapter = new SliderAdapter(requireActivity(), url);
        viewPager.setAdapter(sliderAdapter);
        // The indicator is attached after setAdapter so it reads the slider's page count.
        indicator_unselected_background.setViewPager(viewPager);
    }


    /**
     * Sends a GET to Category_URL followed by the id and "/show"; for id "12" the path ends in
     * "12/show". The reply is parsed as Product under Category_TAG, with this fragment set as the
     * helper's callback first.
     */
    private void getproduct(String menuId) {
        hashMap = new HashMap<>();
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().get(getContext(), AppConstants.Category_URL + menuId + "/show", AppConstants.Category_TAG, Product.class, hashMap);
    }


    /**
     * Posts to the same base path ending in "/favorite". It goes through the background helper
     * rather than the one getproduct uses, and the reply is parsed as General under
     * Add_Favourite_TAG.
     */
    private void Favorite(String menuId) {
        hashMap = new HashMap<>();
        MyApplication.getInstance().getBackgroundHttpHelper().setCallback(this);
        MyApplication.getInstance().getBackgroundHttpHelper().Post(getContext(), AppConstants.Category_URL + menuId + "/favorite", AppConstants.Add_Favourite_TAG, General.class, hashMap);
    }


    /**
     * Bundle keys must match what the target screen reads; the fourth parameter is stored under
     * "productimage". The host must be MainActivity, since the context is cast to it.
     */
    private void setFragment(Fragment someFragment, String Menu_id, String Menu_name, String categoryId, String description, String rate) {
        Bundle args = new Bundle();
        args.putString("MenuId", Menu_id);
        args.putString("productname", Menu_name);
        args.putString("productdesc", description);
        args.putString("productimage", categoryId);
        args.putString("rating", rate);

        someFragment.setArguments(args);
        FragmentTransaction transaction = ((MainActivity) getContext()).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_Frame, someFragment, "OptionsFragment");
        // The back stack entry lets back navigation return to this screen.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Opens a screen with empty arguments in the main frame, kept on the back stack.
     */
    private void setFragment(Fragment someFragment) {
        Bundle bundle = new Bundle();
        someFragment.setArguments(bundle);
        FragmentTransaction transaction = ((MainActivity) getContext()).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_Frame, someFragment, "OptionsFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onNext(int tag, boolean status, Object object) {
        // Neither branch checks the status flag; the object is cast according to the tag.
        if (tag == AppConstants.Category_TAG) {
            // product details
            Product product = (Product) object;
            // Kept for onComplete, which builds the category row from it.
            localcategories = product.getData().getCategories();
            // Marks that a detail reply was handled, so the next onComplete loads the first
            // category.
            this.tags = String.valueOf(AppConstants.Category_TAG);
            fillpage(product.getData());
            // The image list must not be null. With at least one image the slider shows them all.
            // With none it shows a single page holding HomeFragment.menuImg.
            if (product.getData().getImages().size() > 0) {
                setSlider(product.getData().getImages());
            } else {
                url = Arrays.asList(sliderImg);
                url = new ArrayList<>();
                url.add(HomeFragment.menuImg);
                setSlider(url);
            }
            // The heart icon follows the server's isFavorite value. A failed icon load is printed
            // and leaves the old icon.
            if (product.getData().getIsFavorite())
                try {
                    Glide.with(getContext()).load(R.drawable.favourite).into(isFavourite);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            else try {
                    Glide.with(getContext()).load(R.drawable.unfavourite).into(isFavourite);
                } catch (Exception e) {
                    e.printStackTrace();
                }


        } else if (tag == AppConstants.Add_Favourite_TAG) {
            // favourite toggled
            General general = (General) object;
            // Only a reply text equal, ignoring case, to the removal message shows the empty
            // heart; any other text shows the filled one. Either way, the text is then shown as a
            // toast.
            if (general.getData().toString().equalsIgnoreCase("Favorite removed successfully")) {
                try {
                    Glide.with(getContext()).load(R.drawable.unfavourite).into(isFavourite);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Glide.with(getContext()).load(R.drawable.favourite).into(isFavourite);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Toast.makeText(getContext(), general.getData().toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Failures are only printed, and the screen keeps whatever it showed.
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
        // once the product is loaded, show its categories and load the first one; a later
        // completion, such as the favourite toggle's, leaves the chosen tab alone
        if (String.valueOf(AppConstants.Category_TAG).equalsIgnoreCase(tags)) {
            tags = "";
            setCategories(localcategories, menuId);
            try {
                // Starts the product list on the first category. With no categories get(0) throws;
                // that is printed and no product load is started.
                categoryAdapter.getProduct(localcategories.get(0).getId().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onSubscribe(Disposable d) {

    }
}
