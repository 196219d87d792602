// Stand-in for the Facebook SDK's LikeView: a button that reads "Like". No Facebook app or site
// here, so a click opens the liked object (Uri.parse of its id or URL; a bare id becomes a
// facebook.com link) with an ACTION_VIEW intent started for result with REQUEST_CODE, so that the
// activity's onActivityResult follows when the user comes back.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class LikeView extends Button {

    public static final int REQUEST_CODE = 0xFB01;

    private static final String TAG = "LikeView";

    public enum ObjectType {
        PAGE
    }

    private String mObjectId;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (TextUtils.isEmpty(getText())) {
            setText("Like");
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openObject();
            }
        });
    }

    public void setObjectIdAndType(String objectId, ObjectType objectType) {
        mObjectId = objectId;
    }

    private void openObject() {
        Activity activity = findActivity(getContext());
        if (mObjectId == null || activity == null) {
            return;
        }
        Uri uri = Uri.parse(mObjectId);
        if (uri.getScheme() == null) {
            uri = Uri.parse("https://www.facebook.com/" + mObjectId);
        }
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "nothing opens " + uri, e);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
