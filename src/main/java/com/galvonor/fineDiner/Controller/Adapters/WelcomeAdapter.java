/*
 * Builds the welcome pages from WelcomeResult entries, each page showing an image, a title and a
 * description. instantiateItem adds each page view to the container and returns it as the page's
 * key object. destroyItem removes that view, and isViewFromObject matches them by equals.
 */
package com.galvonor.finediner.Controller.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.galvonor.finediner.Model.Beans.WelcomeScreen.WelcomeResult;
import com.galvonor.finediner.R;

import java.util.ArrayList;

public class WelcomeAdapter extends PagerAdapter {
    private Activity context;
    private ArrayList<WelcomeResult> welcomeResults;
    private LayoutInflater inflater;

    public WelcomeAdapter(Activity context, ArrayList<WelcomeResult> welcomeResults) {
        this.context = context;
        this.welcomeResults = welcomeResults;
        inflater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return welcomeResults.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The returned page view is its own key, so equality between view and key identifies the
        // page.
        return view.equals(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WelcomeResult data = welcomeResults.get(position);
        View v = inflater.inflate(R.layout.layout_welcome, container, false);
        ImageView imageView = v.findViewById(R.id.slider_img);
        TextView title = v.findViewById(R.id.title);
        TextView desc = v.findViewById(R.id.desc);
        // Integer.valueOf turns getImg into an Integer, so Glide's load(Integer) overload treats
        // it as a drawable resource id and not as a URL.
        Glide.with(context).load(Integer.valueOf(data.getImg())).into(imageView);
        title.setText(data.getTitle());
        desc.setText(data.getDesc());
        // The page must be attached to the container before it is returned, and destroyItem
        // removes the same view object later.
        container.addView(v, 0);

        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
