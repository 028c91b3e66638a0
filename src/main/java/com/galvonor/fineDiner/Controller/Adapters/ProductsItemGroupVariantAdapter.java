/*
 * Binds the items of one Item group as checkboxes, each with a "+price" label, and keeps each tap
 * in step with the shared state in ProductDetailsFragment.listProduct and
 * ProductsItemGroupAdapter. On a click it finds the group in listProduct whose id equals this
 * group's id, and uses that list index for every model update and count lookup. The group's max
 * decides the outcome. A max of 0 puts no limit on choices. When the selected count has reached
 * the max, a max of 1 swaps the single choice, and a larger max rejects the new check with a
 * dialog. Each accepted change sets the item's isSelected flag and reports it to
 * ProductsItemGroupAdapter.addAttribute with the group id.
 */
package com.galvonor.finediner.Controller.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.finediner.Model.Beans.ProductDetails.Item;
import com.galvonor.finediner.Model.Beans.ProductDetails.Item__1;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Dialogs.FineDinerMessageDialog;
import com.galvonor.finediner.View.Fragments.ProductDetailsFragment;

import java.util.ArrayList;

public class ProductsItemGroupVariantAdapter extends RecyclerView.Adapter<ProductsItemGroupVariantAdapter.ItemHolder> {
    private Context context;
    private Item ProductsResults;
    /**
     * Every bind appends its checkbox, so a recycled box can appear more than once.
     * uncheckCheckboxes clears them all, and clearing a box twice changes nothing.
     */
    private ArrayList<CheckBox> checkBoxArrayList = new ArrayList<>();

    public ProductsItemGroupVariantAdapter(Context context, Item productsResults) {
        this.context = context;
        this.ProductsResults = productsResults;
    }

    @NonNull
    @Override
    public ProductsItemGroupVariantAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_productsitemgroupattribute, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder itemHolder, final int pos) {
        final Item__1 item = ProductsResults.getItems().get(pos);
        String priceFormatted = item.getPrice().getFormatted();
        String priceLabel;
        // Only the exact string "0" hides the label. Any other amount shows the formatted price
        // with a plus sign, so a formatted price "X" becomes "+X".
        if (item.getPrice().getAmount().equals("0")) {
            priceLabel = "";
        } else {
            priceLabel = "+" + priceFormatted;
        }
        final int parentID = ProductsResults.getId();
        itemHolder.Attribute_CheckBox.setText(item.getName().toString());
        // The box state comes from the model's isSelected flag, so a recycled row shows this
        // item's state and not the previous row's.
        itemHolder.Attribute_CheckBox.setChecked(item.getIsSelected());
        checkBoxArrayList.add(itemHolder.Attribute_CheckBox);
        itemHolder.product_item_group_price.setText(priceLabel);

        // A CheckBox toggles itself before onClick runs, so inside this listener isChecked()
        // already gives the state the user asked for.
        itemHolder.Attribute_CheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < ProductDetailsFragment.listProduct.size(); i++) {
                    if (ProductDetailsFragment.listProduct.get(i).getId().intValue() == parentID) {
                        // Example: max 2 with 2 already selected enters this branch. Unchecking is
                        // still allowed here, while checking a third item is refused.
                        if (ProductsResults.getMax().intValue() != 0 && ProductsItemGroupAdapter.getSelected(i) >= ProductsResults.getMax().intValue()) {
                            if (itemHolder.Attribute_CheckBox.isChecked()) {
                                // Example: item A is selected and the user taps B. The count of 1
                                // meets the max of 1, so everything is cleared, then B is checked
                                // again and reported as true.
                                if (ProductsResults.getMax().intValue() == 1) {
                                    uncheckCheckboxes(i);
                                    itemHolder.Attribute_CheckBox.setChecked(true);
                                    ProductDetailsFragment.listProduct.get(i).getItems().get(pos).setIsSelected(true);
                                    ProductsItemGroupAdapter.addAttribute(ProductDetailsFragment.listProduct.get(i).getItems().get(pos), true, ProductDetailsFragment.listProduct.get(i).getId());
                                } else {
                                    // Example: with max 3 and 3 selected, a fourth check shows the
                                    // dialog and reverts the box. The model and the reported
                                    // attributes are not touched.
                                    new FineDinerMessageDialog("Maximum is only " + ProductsResults.getMax().toString(), "Whoops").show(((FragmentActivity) v.getContext()).getSupportFragmentManager(), "validation c12");
                                    itemHolder.Attribute_CheckBox.setChecked(false);
                                }
                            } else {
                                // Unchecking at the limit is always accepted. The flag is cleared
                                // and false is reported.
                                itemHolder.Attribute_CheckBox.setChecked(false);
                                ProductDetailsFragment.listProduct.get(i).getItems().get(pos).setIsSelected(false);
                                ProductsItemGroupAdapter.addAttribute(ProductDetailsFragment.listProduct.get(i).getItems().get(pos), false, ProductDetailsFragment.listProduct.get(i).getId());
                            }
                        } else {

                            // Below the limit, or with a max of 0, the box's new state is copied
                            // into the model and reported as it is.
                            if (itemHolder.Attribute_CheckBox.isChecked()) {
                                itemHolder.Attribute_CheckBox.setChecked(true);
                                ProductDetailsFragment.listProduct.get(i).getItems().get(pos).setIsSelected(true);
                                ProductsItemGroupAdapter.addAttribute(ProductDetailsFragment.listProduct.get(i).getItems().get(pos), true, ProductDetailsFragment.listProduct.get(i).getId());
                            } else {
                                itemHolder.Attribute_CheckBox.setChecked(false);
                                ProductDetailsFragment.listProduct.get(i).getItems().get(pos).setIsSelected(false);
                                ProductsItemGroupAdapter.addAttribute(ProductDetailsFragment.listProduct.get(i).getItems().get(pos), false, ProductDetailsFragment.listProduct.get(i).getId());
                            }
                        }
                        // stop once the matching parent group is handled
                        i = ProductDetailsFragment.listProduct.size();
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return ProductsResults.getItems().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        CheckBox Attribute_CheckBox;
        TextView product_item_group_price;

        public ItemHolder(View v) {
            super(v);
            Attribute_CheckBox = v.findViewById(R.id.Attribute_CheckBox);
            product_item_group_price = v.findViewById(R.id.product_item_group_price);
        }
    }

    /**
     * Clears every recorded checkbox, then sets every item of group i to not selected and reports
     * each one as false. A caller that wants one choice kept must check it and report it
     * afterwards, as the max-1 branch does.
     */
    private void uncheckCheckboxes(int i) {
        for (int j = 0; j < checkBoxArrayList.size(); j++) {
            checkBoxArrayList.get(j).setChecked(false);
        }
        for (int j = 0; j < ProductDetailsFragment.listProduct.get(i).getItems().size(); j++) {
            ProductDetailsFragment.listProduct.get(i).getItems().get(j).setIsSelected(false);
            ProductsItemGroupAdapter.addAttribute(ProductDetailsFragment.listProduct.get(i).getItems().get(j), false, ProductDetailsFragment.listProduct.get(i).getId());
        }
    }
}
