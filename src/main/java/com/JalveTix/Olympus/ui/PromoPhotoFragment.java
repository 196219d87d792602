/*
 * Shows a promo image full screen, with its title and description taken from the arguments that
 * PromoActivity builds. Tapping the image toggles the overlay views, and the exit icon or the top
 * title bar dismisses the dialog. While resumed, the exit icon pulses through a Runnable that the
 * animation listener keeps rescheduling until onPause removes it.
 */
package com.JalveTix.Olympus.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JalveTix.Olympus.R;
import com.squareup.picasso.Picasso;

public class PromoPhotoFragment extends DialogFragment implements View.OnClickListener, Animation.AnimationListener, Runnable {

    private ImageView promo_img;
    private ImageView f_promo_exit;
    private TextView f_promo_title;
    private TextView f_promo_desc;
    private RelativeLayout promo_title_dg_top;
    private RelativeLayout promo_title_dg_bot;
    private View view;
    /**
     * Copied from the arguments in onCreateView.
     */
    private String imageUrl;
    private String promoName;
    private String promoDesc;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_promo_image, container, false);
        initViews();

        // getArguments() must be set before the dialog is shown, as PromoActivity does with
        // setArguments; these keys must match the ones it writes.
        imageUrl = getArguments().getString("imageUrl");
        promoName = getArguments().getString("promoName");
        promoDesc = getArguments().getString("promoDesc");

        Picasso.with(getContext()).
                load(imageUrl)
                .into(promo_img);

        f_promo_title.setText(promoName);
        f_promo_desc.setText(promoDesc);

        return view;
    }

    private void initViews() {
        promo_img = (ImageView) view.findViewById(R.id.promo_img);
        f_promo_exit = (ImageView) view.findViewById(R.id.f_promo_exit);
        f_promo_title = (TextView) view.findViewById(R.id.f_promo_title);
        f_promo_desc = (TextView) view.findViewById(R.id.f_promo_desc);
        promo_title_dg_top = (RelativeLayout) view.findViewById(R.id.promo_title_dg_top);
        promo_title_dg_bot = (RelativeLayout) view.findViewById(R.id.promo_title_dg_bot);

        f_promo_exit.setOnClickListener(this);
        promo_title_dg_top.setOnClickListener(this);
        promo_img.setOnClickListener(this);
    }

    /**
     * hideAllViews and showAllViews change the same five views together, so the exit icon's
     * visibility stands for the state of the whole overlay.
     */
    private void hideAllViews() {
        f_promo_exit.setVisibility(View.GONE);
        f_promo_title.setVisibility(View.GONE);
        f_promo_desc.setVisibility(View.GONE);
        promo_title_dg_top.setVisibility(View.GONE);
        promo_title_dg_bot.setVisibility(View.GONE);
    }

    private void showAllViews() {
        f_promo_exit.setVisibility(View.VISIBLE);
        f_promo_title.setVisibility(View.VISIBLE);
        f_promo_desc.setVisibility(View.VISIBLE);
        promo_title_dg_top.setVisibility(View.VISIBLE);
        promo_title_dg_bot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it sits in onCreate; this
        // theme makes the dialog full screen with no title bar.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.f_promo_exit:
                dismiss();
                break;
            case R.id.promo_img:
                // The exit icon's visibility serves as the toggle flag.
                if (f_promo_exit.getVisibility() == View.VISIBLE) {
                    hideAllViews();
                } else {
                    showAllViews();
                }
                break;
            case R.id.promo_title_dg_top:
                dismiss();
                break;
        }
    }

    //animation
    @Override
    public void onAnimationStart(Animation animation) {
        // Each pulse start schedules another pulse 3 s later, in place of any still pending.
        f_promo_exit.removeCallbacks(this);
        f_promo_exit.postDelayed(this, 3000);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void run() {
        // getActivity() returns null once the fragment is detached, so a late post can throw here;
        // any exception is dropped and that pulse is skipped.
        try {
            Animation scale = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse1);
            scale.setAnimationListener(this);
            f_promo_exit.startAnimation(scale);
        }catch (Exception e){}
    }

    @Override
    public void onResume() {
        super.onResume();
        // One pulse starts now and another is posted for 1 s later; if the immediate pulse starts
        // first, its onAnimationStart replaces that post with one 3 s later.
        f_promo_exit.postDelayed(this, 1000);
        Animation scale = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse1);
        scale.setAnimationListener(this);
        f_promo_exit.startAnimation(scale);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the pending pulse; an animation already running is left to finish.
        f_promo_exit.removeCallbacks(this);
    }
}
