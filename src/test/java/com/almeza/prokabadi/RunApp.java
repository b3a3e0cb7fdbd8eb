/*
 * Drives the app the way a user starts it and records each screen it reaches. run launches
 * MainActivity and shows the first screen, then clicks the intro's done button if it is shown. If
 * the open system property is set, it then opens every drawer item whose title matches that
 * property. Each call of show runs the main looper for 100 ms and prints a numbered heading with
 * the activity title. It then prints each shown, non-empty text that printTexts finds and any
 * alert, and renders the decor view into a PNG. Heading and file name share the shot counter, so
 * screen N's text and screen-N.png describe the same moment.
 */
package com.almeza.prokabadi;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Runs the app in its host, as a user starts it: mvn -B test -Dtest=RunApp [-Dopen="Points Table"].
 * A fresh start shows the intro; "Get started" leads to Home, or to the drawer item named by -Dopen.
 * Each screen's title and visible texts are printed, and a picture is written to target/screen-N.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTestBase {

    /**
     * Number of screens shown so far; show increments it before using it, so the first heading and
     * picture are numbered 1.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        MainActivity activity = launch();
        show(activity);
        View start = activity.findViewById(R.id.intro_done);
        // isShown is false when the button or any ancestor is hidden, so a start that skips the
        // intro goes on without a click or an extra screen.
        if (start.isShown()) {
            start.performClick();
            drain();
            show(activity);
        }
        String item = System.getProperty("open");
        if (item != null) {
            NavigationView drawer = (NavigationView) activity.findViewById(R.id.nav_view);
            // The loop does not stop at the first match, so every item whose title matches is
            // opened and recorded in turn.
            for (int i = 0; i < drawer.getMenu().size(); i++) {
                MenuItem menuItem = drawer.getMenu().getItem(i);
                // Compared without case, so the property need not repeat the title's capitals.
                if (menuItem.getTitle().toString().equalsIgnoreCase(item)) {
                    open(activity, menuItem.getItemId());
                    show(activity);
                }
            }
        }
    }

    private void show(MainActivity activity) throws Exception {
        // Lets tasks due within the next 100 ms of looper time run before the view tree is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen " + (++shot) + ": " + activity.getTitle());
        printTexts(root);
        if (alert() != null) {
            System.out.println("  alert: " + alert());
        }
        // createBitmap rejects a zero width or height, so the decor view must already have a size
        // when show is called.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // A fresh measure and layout at exactly the current size, so the tree drawn below fits the
        // bitmap's bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        root.draw(new Canvas(picture));
        File file = new File("target/screen-" + shot + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown checks this view and all its ancestors, so a GONE or INVISIBLE subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons extend TextView, so their labels are printed too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
