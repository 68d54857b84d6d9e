package com.altebex.turnright;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game the way Android does, with Robolectric as the host, and prints what the screen
 * holds. The native stand-in prints each line that the game receives. Run it with
 * mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        turnright activity = Robolectric.buildActivity(turnright.class).setup().get();
        // Runs posted tasks so sizes and visibility have settled before printing.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen of " + activity.getTitle() + ":");
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // Only TextViews, buttons among them, show their text in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A view that has not been laid out prints as 0x0.
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view.isShown() ? " shown" : " hidden") + text);
        if (view instanceof ViewGroup) {
            // Children are indented two spaces deeper than their parent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
