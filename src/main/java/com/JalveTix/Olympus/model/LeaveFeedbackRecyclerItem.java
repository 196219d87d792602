/*
 * Entry whose click behaves differently depending on the screen that handles it. In MainActivity
 * it calls openReviewDialog directly. Any other screen sets the TAKE_REVIEW result and closes,
 * leaving the follow-up to the screen that started it.
 */
package com.JalveTix.Olympus.model;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.ui.MainActivity;
import com.JalveTix.Olympus.utils.ActivityResults;

/**
 * Opens the review dialog in MainActivity; from other screens it finishes with a result code.
 */
public class LeaveFeedbackRecyclerItem extends SpecialRecyclerItem {

    public LeaveFeedbackRecyclerItem() {
        super(R.string.leave_a_feedback, R.drawable.rate_us);
    }

    @Override
    public void onClick(Context context) {
        // The instanceof check picks the branch, so MainActivity subclasses also take the direct
        // path.
        if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            // Called with 0.0F as its argument.
            activity.openReviewDialog(0.0F);
        } else {
            // Outside MainActivity, the context must still be an Activity, or this cast throws
            // ClassCastException.
            Activity activity = (Activity) context;
            // The result must be set before finish so that the starting activity receives it in
            // onActivityResult.
            activity.setResult(ActivityResults.TAKE_REVIEW);
            activity.finish();
        }
    }

    //Parcelling part
    protected LeaveFeedbackRecyclerItem(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<LeaveFeedbackRecyclerItem> CREATOR = new Parcelable.Creator<LeaveFeedbackRecyclerItem>() {
        public LeaveFeedbackRecyclerItem createFromParcel(Parcel source) {
            return new LeaveFeedbackRecyclerItem(source);
        }

        public LeaveFeedbackRecyclerItem[] newArray(int size) {
            return new LeaveFeedbackRecyclerItem[size];
        }
    };

}
