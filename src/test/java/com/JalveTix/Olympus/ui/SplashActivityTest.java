package com.JalveTix.Olympus.ui;

import android.content.Intent;

import com.JalveTix.Olympus.AppTestBase;
import com.JalveTix.Olympus.db.Helper;
import com.JalveTix.Olympus.utils.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void newUserSignsInAndReachesTheMainScreen() {
        String email = newEmail();
        Intent main = signInToMain(email);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertEquals(email, UserInfo.getEmail(context));
        assertEquals(sServer.user(email).bonus, UserInfo.getPoints(context));
        assertFalse(Helper.getInstance(context).getPromos().isEmpty());
    }
}
