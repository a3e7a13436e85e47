/*
 * `main` runs `launch` through JUnitCore, prints each failure's trace to standard error and exits
 * with 0 on success or 1 otherwise. `launch` finds the launcher activity from the package
 * manager's launch intent and builds it through `setup`. It then runs started services one at a
 * time until none are left, idles the main looper, and walks the decor view.
 */
package com.ixlerel.dev18147.app818463;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the start command of the README. It runs the app in Robolectric, its host here,
 * taking the manifest's launcher activity to resumed, running the services that the app starts,
 * delivering broadcasts by idling the main looper, and printing the texts that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent launchIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // The class comes from the launch intent's component, so whichever activity the manifest
        // marks as launcher is used. The cast is unchecked.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launchIntent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launchIntent).setup().get();
        Intent service;
        // The loop ends when no started service remains. A service that starts another while it
        // runs has that one picked up by a later pass.
        while ((service = shadowOf(application).getNextStartedService()) != null) {
            Class<? extends IntentService> serviceClass = (Class<? extends IntentService>) Class.forName(service.getComponent().getClassName());
            // Each service is built as an IntentService and its intent is handled at once on this
            // thread.
            Robolectric.buildIntentService(serviceClass, service).create().handleIntent();
        }
        // The looper is idled after the services, so work they post to the main thread runs before
        // the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Texts print depth-first, a parent before its children and
        // children in index order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
