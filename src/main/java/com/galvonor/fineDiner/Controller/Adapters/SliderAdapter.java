/*
 * Pages through a list of image sources, one page per entry. Each page inflates the slider layout,
 * loads its image with Glide, and opens a FullImageDialog with the same source when the image is
 * tapped. instantiateItem adds the page view to the container and returns that same view as the
 * page's key object. destroyItem removes it again, and isViewFromObject matches the two by equals.
 */
package com.galvonor.finediner.Controller.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Dialogs.FullImageDialog;

import java.util.List;

public class SliderAdapter extends PagerAdapter {
    private Activity context;
    private List<String> sliderResults;
    private LayoutInflater inflater;
    /**
     * Holds the most recently opened dialog. Each tap makes a new one and replaces this reference.
     */
    FullImageDialog fullImageDialog;

    public SliderAdapter(Activity context, List<String> sliderResults) {
        this.context = context;
        this.sliderResults = sliderResults;
        inflater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return sliderResults.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View v = inflater.inflate(R.layout.layout_slider, container, false);
        ImageView imageView = v.findViewById(R.id.slider_img);
        Glide.with(context).load(sliderResults.get(position)).into(imageView);

        // The listener captures position, so every tap on a page opens that page's own image
        // source.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullImageDialog = new FullImageDialog(context, sliderResults.get(position));
                fullImageDialog.show();
            }
        });

        // PagerAdapter leaves attaching pages to the adapter, so the view must be added here
        // before it is returned.
        container.addView(v, 0);

        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
