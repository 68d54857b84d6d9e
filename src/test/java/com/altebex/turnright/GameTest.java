package com.altebex.turnright;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts turnright as Android would and reads what the game receives: the native stand-in prints
 * each result to System.out, which is swapped here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * Kept so stopGame can put it back.
     */
    private final PrintStream mConsole = System.out;
    private final ByteArrayOutputStream mGameOutput = new ByteArrayOutputStream();
    protected ActivityController<turnright> controller;
    protected turnright activity;

    @Before
    public void startGame() {
        // Autoflush, so each line is in the buffer as soon as it is printed.
        System.setOut(new PrintStream(mGameOutput, true));
        controller = Robolectric.buildActivity(turnright.class).setup();
        activity = controller.get();
    }

    @After
    public void stopGame() {
        controller.pause().stop().destroy();
        // Restored after destroy, so lines printed while stopping still go to the buffer.
        System.setOut(mConsole);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A private static field of a class, opened for a test to read or reset. */
    protected static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The texts of the view and of all views in it, one a line. */
    protected static String text(View view) {
        // A Button is a TextView, so button labels are included.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder text = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup adds nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    protected static void click(Dialog dialog, String word) {
        for (View view : dialog.getWindow().getDecorView().getTouchables()) {
            // Matches the label exactly and clicks every button that matches.
            if (view instanceof Button && word.equals(((Button) view).getText().toString())) view.performClick();
        }
    }

    /** What the game has received since the last call, as "code result" lines. */
    protected List<String> received() {
        // Lets posted callbacks print before reading.
        idle();
        List<String> lines = new ArrayList<String>();
        for (String line : mGameOutput.toString().split("\n")) {
            // 30 is the length of "nativeFacebookSessionCallback " with its space, so only "code
            // result" is kept.
            if (line.startsWith("nativeFacebookSessionCallback ")) lines.add(line.substring(30));
        }
        // Cleared, so the next call returns only newer lines.
        mGameOutput.reset();
        return lines;
    }
}
