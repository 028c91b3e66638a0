/*
 * Shows a row of category chips; tapping one highlights it and loads that category's products into
 * a product RecyclerView supplied by the host. The request goes through the shared HTTP helper
 * with this adapter as the callback. A successful reply gives the product list a new
 * ProductsAdapter built from the returned items and the stored menu id. Highlighting keeps every
 * bound chip's background and title in two parallel lists and resets them all before the tapped
 * chip is marked.
 */
package com.galvonor.finediner.Controller.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.CategoryProduct.Category;
import com.galvonor.finediner.Model.Beans.Products.Datum;
import com.galvonor.finediner.Model.Beans.Products.ProductList;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ItemHolder> implements CallBack {

    private Context context;
    private List<Category> CategoryResults;
    /**
     * Parallel lists in which index i of both belongs to the same bound row; an entry is added on
     * every bind, so a reused holder can appear more than once.
     */
    private List<LinearLayout> linearLayoutList = new ArrayList<>();
    private List<TextView> textViewList = new ArrayList<>();
    private RecyclerView productrecycler;
    /**
     * Passed unchanged to each ProductsAdapter built from a reply.
     */
    String menuid;

    public CategoryAdapter(Context context, List<Category> categoryResults, RecyclerView productrecycler, String menuid) {
        this.context = context;
        this.CategoryResults = categoryResults;
        this.productrecycler = productrecycler;
        this.menuid = menuid;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_category, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder itemHolder, final int position) {
        itemHolder.categoryTitle.setText(CategoryResults.get(position).getName());


        // Only the row at adapter position 0 starts highlighted; every other row gets the bordered
        // style.
        if (itemHolder.getAdapterPosition() == 0) {
            itemHolder.categoryTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
            itemHolder.categoryBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.background_button));
        } else {
            itemHolder.categoryTitle.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
            itemHolder.categoryBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.background_border));
        }

        // Recorded so that a later tap can reset every chip bound so far.
        linearLayoutList.add(itemHolder.categoryBackground);
        textViewList.add(itemHolder.categoryTitle);

        itemHolder.categoryBackground.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Removes the highlight from every recorded chip first, so only the tapped chip
                // ends up highlighted.
                for (int i = 0; i < linearLayoutList.size(); i++) {

                    linearLayoutList.get(i).setBackground(ContextCompat.getDrawable(context, R.drawable.background_border));

                    textViewList.get(i).setTextColor(ContextCompat.getColor(context, R.color.primary_color));

                }

                itemHolder.categoryTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                itemHolder.categoryBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.background_button));

                // Uses the bind-time position captured by the listener to pick the category id.
                getProduct(CategoryResults.get(position).getId().toString());
            }
        });


    }

    @Override
    public int getItemCount() {
        return CategoryResults.size();
    }

    /**
     * Asks for the first page of products (skip "0") for the category, with both values sent as
     * strings in the query map.
     */
    public void getProduct(String categoryid) {

        HashMap<String, Object> hashMap = new HashMap<>();

        hashMap.put("category", categoryid);

        hashMap.put("skip", "0");

        MyApplication.getInstance().getHttpHelper().setCallback(this);

        MyApplication.getInstance().getHttpHelper().get(context, AppConstants.ShowProduct_URL, AppConstants.ShowProduct_TAG, ProductList.class, hashMap);

    }

    /**
     * Sets a new vertical layout manager and adapter on each reply, replacing any earlier product
     * list.
     */
    private void setProduct(List<Datum> datumList, RecyclerView rv, String menuid) {

        rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        ProductsAdapter productsAdapter = new ProductsAdapter(context, datumList, menuid);
        rv.setAdapter(productsAdapter);
    }

    @Override
    public void onNext(int requestCode, boolean success, Object body) {
        // The body is cast without checking the request code, so every request this adapter sends
        // must return a product list.
        if (success) {
            ProductList productList = (ProductList) body;

            setProduct(productList.getData(), productrecycler, menuid);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

        // Shows the error's message, or its toString when the message is null.
        Toast.makeText(context, e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        TextView categoryTitle;
        LinearLayout categoryBackground;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            categoryTitle = itemView.findViewById(R.id.category_title);
            categoryBackground = itemView.findViewById(R.id.category_background);
        }
    }
}
