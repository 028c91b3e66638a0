/*
 * Shows main-category chips. A tap highlights the chosen chip, saves its id in preferences under
 * "menuid" and asks for that group's menus in the host's area. Through the shared HTTP helper,
 * with this adapter as the callback, the reply puts a new MenuAdapter on the RecyclerView passed
 * in by the host. The highlight depends on one index, selection: setSelection makes RecyclerView
 * rebind the old and new rows, and each row styles itself from that index. If reading the reply
 * throws, the home screen is shown.
 */
package com.galvonor.finediner.Controller.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.MainCategory.Datum;
import com.galvonor.finediner.Model.Beans.Menu.Menu;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;
import com.galvonor.finediner.View.Fragments.HomeFragment;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class CategoryMainAdapter extends RecyclerView.Adapter<CategoryMainAdapter.ItemHolder> implements CallBack {

    private Context context;
    private List<Datum> categoriesResults;
    private RecyclerView productsRV;
    /**
     * Sent as the area_id query value in getmenubyid.
     */
    private String menuid;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is selected before any tap.
     */
    private int selection = 0;
    /**
     * Lets the first bind of position 0 force the highlight once; after that only selection
     * decides.
     */
    boolean first = true;

    public CategoryMainAdapter(Context context, List<Datum> categoriesResults, RecyclerView productsRV, String menuid) {
        this.context = context;
        this.categoriesResults = categoriesResults;
        this.productsRV = productsRV;
        this.menuid = menuid;

    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_maincategory, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder itemHolder, final int position) {
        itemHolder.categoryTitle.setText(categoriesResults.get(position).getName());


        // Taking the style from selection means rows rebound by notifyItemChanged show the current
        // choice.
        if (selection == position) {
            itemHolder.categoryTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
            itemHolder.categoryBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.background_button));
        } else {
            itemHolder.categoryBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.background_border));
            itemHolder.categoryTitle.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
        }

        if (first && position == 0) {
            first = false;
            itemHolder.categoryTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
            itemHolder.categoryBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.background_button));
        }
        itemHolder.categoryBackground.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Queues rebinds of the old and new rows; the next two lines also style this row
                // at once.
                setSelection(position);

                itemHolder.categoryTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                itemHolder.categoryBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.background_button));

                getmenubyid(menuid, categoriesResults.get(position).getId().toString());

                // Saves the tapped group id, not the menuid field, under the "menuid" key.
                PreferencesUtils.putString("menuid", categoriesResults.get(position).getId().toString());

            }
        });

    }

    /**
     * Notifies the old index before overwriting it, then the new one, so a move from 0 to 2
     * rebinds only rows 0 and 2.
     */
    private void setSelection(int position) {
        notifyItemChanged(this.selection);
        this.selection = position;
        notifyItemChanged(selection);
    }


    @Override
    public int getItemCount() {
        return categoriesResults.size();
    }

    /**
     * Only swaps the adapter and leaves the RecyclerView's layout manager as the host set it.
     */
    private void setMenu(List<com.galvonor.finediner.Model.Beans.Menu.Datum> datumList) {

        MenuAdapter menuAdapter = new MenuAdapter(context, datumList);
        productsRV.setAdapter(menuAdapter);
    }

    /**
     * An empty area_id is left out of the query; otherwise area "3" and group "5" give a map with
     * area_id=3, group_main_id=5 and skip=0.
     */
    public void getmenubyid(String area_id, String group_main_id) {

        HashMap<String, Object> hashmap = new HashMap<>();

        if (!area_id.isEmpty()) {
            hashmap.put("area_id", area_id);
        }

        hashmap.put("group_main_id", group_main_id);

        hashmap.put("skip", "0");

        MyApplication.getInstance().getHttpHelper().setCallback(this);

        MyApplication.getInstance().getHttpHelper().get(context, AppConstants.SHOWMenu_URL, AppConstants.SHOWMenu_TAG, Menu.class, hashmap);
    }

    /**
     * The context is cast to MainActivity, so this works only when the adapter was built with that
     * activity.
     */
    private void setFragment(Fragment fragment) {

        ((MainActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.main_Frame, fragment, "OptionsFragment").commit();
    }


    @Override
    public void onNext(int requestCode, boolean success, Object body) {
        if (success) {
            // Any exception while casting or reading the reply leads to the home screen instead of
            // a menu list.
            try {
                Menu menu = (Menu) body;
                setMenu(menu.getData());

            } catch (Exception e) {
                setFragment(new HomeFragment());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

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
