/*
 * Prints the LAUNCHER activity's name, then the visible texts and images on its screen after about
 * a second of real waiting, then where it goes after four more seconds of looper time.
 */
package hn3l.com.hitchhike;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * Not a test of the suite (its name keeps it out of the default run): the README's command that starts the
 * app's LAUNCHER activity under Robolectric against a server stand-in already running on this machine, and
 * prints what the screen shows and where it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Takes the first activity the package manager resolves for MAIN/LAUNCHER.
        String launcher = found.get(0).activityInfo.name;
        System.out.println("LAUNCHER: " + launcher);
        // Builds the activity with that same Intent, so it sees the launch action and category.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class),
                main.setClassName(RuntimeEnvironment.getApplication(), launcher)).setup().get();
        // Fifty rounds of idling the main looper with a 20 ms sleep give background replies about
        // a second of real time to post back before the screen is printed.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("SHOWS:");
        print(activity.getWindow().getDecorView(), "  ");
        // Then the looper clock is advanced 4 s, so timed moves such as a splash countdown can
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("GOES TO: " + (next == null ? "(nowhere yet)" : next.getComponent().getClassName()));
    }

    private static void print(View v, String indent) {
        // An invisible view is skipped with all its children; every printed line uses the same
        // indent, so the output is flat.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            System.out.println(indent + v.getClass().getSimpleName() + " \"" + ((TextView) v).getText() + "\"");
        } else if (v instanceof ImageView) {
            System.out.println(indent + "ImageView " + (((ImageView) v).getDrawable() == null ? "(empty)" : "(image)"));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
        }
    }
}
