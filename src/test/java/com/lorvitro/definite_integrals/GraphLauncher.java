package com.lorvitro.definite_integrals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreza.TaifunMath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, from its launcher intent, and prints what its screen shows;
 * then, doing the App Inventor host's part, evaluates -Dexpressions (split at ';') with the
 * TaifunMath extension in that screen. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphLauncher {

    /** The manifest's launcher activity, created, started, resumed, with the main looper idle. */
    static Activity start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The screen comes from the manifest's launcher entry, not from naming Graph. With no
        // launcher activity the intent is null and the next line throws.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs work posted during setup, such as events the form's components post, so the printed
        // screen shows their effect.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launch() throws Exception {
        Activity activity = start();
        System.out.println("title: " + activity.getTitle());
        System.out.println("action bar: " + (activity.getActionBar() != null && activity.getActionBar().isShowing() ? "shown" : "hidden"));
        print(activity.findViewById(android.R.id.content), "");
        TaifunMath math = new TaifunMath((Graph) activity);
        // Without -Dexpressions only "2+3*4" is evaluated. Because of the split, an expression
        // cannot itself contain ';'.
        for (String expression : System.getProperty("expressions", "2+3*4").split(";")) {
            System.out.println("Expression(" + expression + ") = " + math.Expression(expression));
        }
        // Only the first license line is printed, trimmed of its leading spaces.
        System.out.println("License: " + math.License().split("\n")[0].trim());
    }

    private static void print(View view, String indent) {
        // Any visibility other than VISIBLE or GONE is reported as invisible.
        String visibility = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text + " " + visibility);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
