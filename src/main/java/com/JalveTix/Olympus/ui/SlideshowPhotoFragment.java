/*
 * Shows a list of photos full screen as a swipeable pager, with a caption panel for the photo in
 * view. onCreateView reads the photo list and the starting index from the arguments bundle,
 * attaches the inner adapter and a page listener to the pager, then jumps to the starting index.
 * The adapter inflates one preview page per photo and loads its large image through Glide. The
 * page listener and the initial jump both call displayMetaInfo, which fills the counter, captions
 * and price and decides whether the caption panel is visible.
 */
package com.JalveTix.Olympus.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.api.model.PhotoResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class SlideshowPhotoFragment extends DialogFragment {
    private String TAG = SlideshowPhotoFragment.class.getSimpleName();
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private TextView lblCount;
    private TextView short_text;
    private TextView full_text;
    private TextView price;
    private LinearLayout info_bg;
    private List<PhotoResponse> images;
    /**
     * Index of the page opened first, read from the "position" argument; the first caption display
     * uses this value.
     */
    private int selectedPosition = 0;

    /**
     * Returns an instance with no arguments; the caller must attach a bundle holding "images" (a
     * serializable list) and "position" before showing it, because onCreateView reads both through
     * getArguments().
     */
    static SlideshowPhotoFragment newInstance() {
        return new SlideshowPhotoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_slider, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        lblCount = (TextView) v.findViewById(R.id.lbl_count);
        short_text = (TextView) v.findViewById(R.id.short_text);
        full_text = (TextView) v.findViewById(R.id.full_text);
        price = (TextView) v.findViewById(R.id.price);
        info_bg = (LinearLayout) v.findViewById(R.id.info_bg);
        // The panel stays hidden until displayMetaInfo finds something to show.
        info_bg.setVisibility(View.INVISIBLE);
        // Unchecked cast: the "images" argument must be a serializable List of PhotoResponse, and
        // the key must be present because images is used right below.
        images = (List<PhotoResponse>) getArguments().getSerializable("images");
        selectedPosition = getArguments().getInt("position");
        Log.e(TAG, "position: " + selectedPosition);
        Log.e(TAG, "images size: " + images.size());
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        // Runs after the adapter is set, so the pager already has pages to move to.
        setCurrentItem(selectedPosition);
        return v;
    }

    private void setCurrentItem(int position) {
        // Passing false turns off smooth scrolling, so the pager lands on the page directly
        // instead of animating through the earlier ones.
        viewPager.setCurrentItem(position, false);
        displayMetaInfo(selectedPosition);
    }

    /**
     * Keeps the counter and captions in step with swipes; only page selection is acted on, and the
     * scroll callbacks are empty.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            displayMetaInfo(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Price, full text and panel are reset first so values from the previous photo never carry
     * over, then each field is filled only when its source has content. Example: at index 2 of 5
     * photos the counter reads "3 of 5"; a photo with price "0", empty full text and short text
     * "Sale" gets no price line, but the panel is still shown because the short text is non-empty.
     */
    private void displayMetaInfo(int position) {
        lblCount.setText((position + 1) + " of " + images.size());
        PhotoResponse image = images.get(position);
        short_text.setText(image.getShort_text());
        price.setText("");
        full_text.setText("");
        info_bg.setVisibility(View.INVISIBLE);
        // The price string is parsed as an integer, and only a positive value produces a price
        // line, prefixed by the localized price label.
        if (Integer.parseInt(image.getPrice()) > 0) {
            price.setText(getResources().getString(R.string.price) + " " + image.getPrice());
        }
        if (!image.getFull_text().isEmpty()) {
            full_text.setText(getResources().getString(R.string.full_text) + " " + image.getFull_text());
        }
        // The panel becomes visible when any one of price, full text or short text has content.
        if (Integer.parseInt(image.getPrice()) > 0 || !image.getFull_text().isEmpty() || !image.getShort_text().isEmpty()) {
            info_bg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one page per entry of images and returns the page view itself as the key object, so
     * isViewFromObject can match pages by identity.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.image_fullscreen_preview, container, false);
            ImageView imageViewPreview = (ImageView) view.findViewById(R.id.image_preview);
            PhotoResponse image = images.get(position);
            // Glide first shows a thumbnail at half resolution, then cross-fades to the full
            // image, caching both the original and the transformed result on disk.
            Glide.with(getActivity()).load(image.getLargePhoto())
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageViewPreview);
            // The page must be added to the container here; destroyItem removes this same view
            // when the pager drops the page.
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the fullscreen black theme without a title bar is in place before the
        // dialog is built.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }
}
