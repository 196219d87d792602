/*
 * Loads the photo categories once, then loads a category's photos each time the spinner selects
 * it, and shows them in a grid. Both adapters wrap the two lists held here, which the network
 * callbacks clear and refill in place before calling notifyDataSetChanged. Every request shows a
 * non-cancelable loading dialog that its callbacks dismiss by tag. A bad status or a network
 * failure shows NoConnectionDialog. A tap on a thumbnail hands a copy of the photo list and the
 * tapped index to the slideshow.
 */
package com.JalveTix.Olympus.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.JalveTix.Olympus.ApiFactory;
import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.api.model.PhotoCatDataResponse;
import com.JalveTix.Olympus.api.model.PhotoCatResponse;
import com.JalveTix.Olympus.api.model.PhotoDataResponse;
import com.JalveTix.Olympus.api.model.PhotoResponse;
import com.JalveTix.Olympus.ui.dialog.LoadingDialog;
import com.JalveTix.Olympus.ui.dialog.NoConnectionDialog;
import com.JalveTix.Olympus.utils.UserInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Drawer screen: the photo categories in a spinner and the selected category's photos as
 * thumbnails. A thumbnail opens SlideshowPhotoFragment at that photo.
 */
public class PhotoGalleryActivity extends BaseActivity {

    /**
     * Backing list of mCategoriesAdapter; it is only cleared and refilled, never replaced, or the
     * adapter would keep showing the old list.
     */
    private List<PhotoCatResponse> mCategories = new ArrayList<>();
    /**
     * Backing list of mPhotosAdapter, changed in place for the same reason.
     */
    private ArrayList<PhotoResponse> mPhotos = new ArrayList<>();
    private ArrayAdapter<PhotoCatResponse> mCategoriesAdapter;
    private PhotosAdapter mPhotosAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Spinner categories = (Spinner) findViewById(R.id.photo_gallery_categories);
        mCategoriesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mCategories);
        categories.setAdapter(mCategoriesAdapter);
        // Selecting a category (the first one is selected once the list arrives) loads its photos.
        categories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mCategories directly, because the adapter shows that same
                // list.
                loadPhotos(mCategories.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        GridView photos = (GridView) findViewById(R.id.photo_gallery_grid);
        mPhotosAdapter = new PhotosAdapter(this, mPhotos);
        photos.setAdapter(mPhotosAdapter);
        photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions match indexes in mPhotos, so the slideshow opens at the tapped
                // photo.
                openSlideshow(position);
            }
        });

        // Only the categories are requested here; the first photo request follows from the
        // spinner's selection once the list arrives.
        loadCategories();
    }

    private void loadCategories() {
        // Dismissed in both callbacks, so the dialog closes whether the call answers or fails.
        setLoading(true);
        ApiFactory.getLoyaltyService().getCategoriesList(UserInfo.getToken(this)).enqueue(new retrofit2.Callback<PhotoCatDataResponse>() {
            @Override
            public void onResponse(Call<PhotoCatDataResponse> call, Response<PhotoCatDataResponse> response) {
                setLoading(false);
                // Only a 200 with a data list replaces the categories; any other answer keeps the
                // current list and shows the no-connection dialog.
                if (response.code() == 200 && response.body().getData() != null) {
                    mCategories.clear();
                    mCategories.addAll(response.body().getData());
                    mCategoriesAdapter.notifyDataSetChanged();
                } else {
                    showNoConnection();
                }
            }

            @Override
            public void onFailure(Call<PhotoCatDataResponse> call, Throwable t) {
                setLoading(false);
                showNoConnection();
            }
        });
    }

    private void loadPhotos(int categoryId) {
        setLoading(true);
        ApiFactory.getLoyaltyService().getPhotosListById(categoryId, UserInfo.getToken(this)).enqueue(new retrofit2.Callback<PhotoDataResponse>() {
            @Override
            public void onResponse(Call<PhotoDataResponse> call, Response<PhotoDataResponse> response) {
                setLoading(false);
                // The grid shows only the selected category's photos.
                mPhotos.clear();
                // A non-200 answer leaves the grid empty, because the list was cleared above. A
                // network failure in onFailure keeps the previous category's photos.
                if (response.code() == 200 && response.body().getData() != null) {
                    mPhotos.addAll(response.body().getData());
                } else {
                    showNoConnection();
                }
                // Called in both branches so that an emptied grid is redrawn too.
                mPhotosAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<PhotoDataResponse> call, Throwable t) {
                setLoading(false);
                showNoConnection();
            }
        });
    }

    /**
     * SlideshowPhotoFragment reads the photos under "images" and the photo to start at under
     * "position". A copy is passed, so reloading the grid does not change an open slideshow.
     */
    private void openSlideshow(int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("images", new ArrayList<>(mPhotos));
        bundle.putInt("position", position);

        SlideshowPhotoFragment fragment = SlideshowPhotoFragment.newInstance();
        fragment.setArguments(bundle);
        // The tag lets the fragment manager find the slideshow again, for example after the
        // activity is recreated.
        fragment.show(getSupportFragmentManager(), "dialog:slideshow");
    }

    /**
     * Show and dismiss find the dialog by the same tag, LoadingDialog.TAG.
     */
    private void setLoading(boolean status) {
        // Not cancelable, so back cannot remove the dialog while a request is running.
        if (status) {
            LoadingDialog dialog = new LoadingDialog();
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), LoadingDialog.TAG);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(LoadingDialog.TAG);
            // instanceof is also false for null, so nothing happens when no loading dialog is
            // found. dismissAllowingStateLoss does not throw if the answer arrives after the
            // activity's state was saved.
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    private void showNoConnection() {
        // A new dialog is shown for each failure, under the same tag.
        new NoConnectionDialog().show(getSupportFragmentManager(), NoConnectionDialog.TAG);
    }

    @Override
    protected int getNavigationDrawerId() {
        // The drawer entry this screen answers to.
        return R.id.nav_gallery;
    }

    /**
     * One square thumbnail (PhotoResponse.getPhoto) per photo.
     */
    private static class PhotosAdapter extends ArrayAdapter<PhotoResponse> {

        PhotosAdapter(Context context, List<PhotoResponse> photos) {
            // The layout id passed to super is not used for the rows, because getView below
            // inflates photo_gallery_item itself.
            super(context, R.layout.photo_gallery_item, photos);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled row is reused and only its image is reloaded.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.photo_gallery_item, parent, false);
            }
            ImageView image = (ImageView) view.findViewById(R.id.photo_gallery_image);
            // Glide drops any earlier load into this same recycled ImageView and shows the
            // placeholder until the new photo arrives.
            Glide.with(getContext()).load(getItem(position).getPhoto())
                    .placeholder(R.drawable.placeholder)
                    .crossFade()
                    .into(image);
            return view;
        }
    }
}
