package com.galvonor.finediner;

import android.app.Activity;

import com.galvonor.finediner.View.Activities.LoginActivity;
import com.galvonor.finediner.View.Activities.MainActivity;
import com.galvonor.finediner.View.Activities.SplashActivity;
import com.galvonor.finediner.View.Activities.WelcomeActivity;
import com.galvonor.finediner.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app (README): the stand-in backend, then SplashActivity as the launcher does on a fresh install,
 * through the welcome slides and the login screen to the add-address form that home opens for the backend's demo user,
 * who has no address yet, printing each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        BackendServer backend = Screens.startBackend();
        System.out.println("Backend: " + backend.baseUrl());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity welcome = Screens.next(splash, WelcomeActivity.class);
        show(welcome);
        Screens.click(welcome, R.id.skip_txt);
        Activity login = Screens.next(welcome, LoginActivity.class);
        show(login);
        Screens.type(login, R.id.user_email, "sara@example.com");
        Screens.type(login, R.id.password, "secret123");
        Screens.click(login, R.id.login_btn);
        Activity main = Screens.next(login, MainActivity.class);
        Screens.waitFor(() -> Screens.find(main.getWindow().getDecorView(), "Save") != null);
        show(main);
        backend.stop();
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " shows: "
                + Screens.texts(activity.getWindow().getDecorView()));
    }
}
