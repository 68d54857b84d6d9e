/*
 * Checks Play games sign-in and the leaderboard through SNSManager and GameHelper. The GamesClient
 * used in these tests keeps sign-in state and best scores in static fields, which are reset before
 * each test, so a sign-in outlives an activity restart.
 */
package com.altebex.sns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.altebex.turnright.GameTest;
import com.altebex.turnright.turnright;
import com.google.android.gms.games.GamesClient;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class PlayGamesTest extends GameTest {

    /** A new player: signed out, with no scores. */
    @Before
    public void signedOut() throws Exception {
        // Both fields are static and private, so reflection resets them for each test.
        staticField(GamesClient.class, "sSignedIn").set(null, false);
        ((Map<?, ?>) staticField(GamesClient.class, "sBestScores").get(null)).clear();
    }

    /**
     * A new activity runs onStart, which makes GameHelper connect silently and report the outcome
     * to the game.
     */
    private void restart() {
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(turnright.class).setup();
        activity = controller.get();
    }

    private void answerSignIn(int resultCode) {
        SNSManager.loginLeaderboard();
        idle();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // The sign-in screen must carry RC_RESOLVE, otherwise GameHelper.onActivityResult ignores
        // the answer; OK then reconnects and anything else reports onSignInFailed.
        assertEquals(GameHelper.RC_RESOLVE, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, resultCode, null);
    }

    @Test
    public void startSignsInSilentlyOnlyOnceThePlayerHasSignedIn() {
        received();
        restart();
        // Before any sign-in the silent start sends "10 "; after an accepted sign-in the next
        // start sends "9 ".
        assertEquals(Arrays.asList("10 "), received());
        answerSignIn(Activity.RESULT_OK);
        received();
        restart();
        assertEquals(Arrays.asList("9 "), received());
    }

    @Test
    public void loginLeaderboardStartsTheSignInScreenAndReportsItsAnswer() throws Exception {
        received();
        answerSignIn(Activity.RESULT_CANCELED);
        // A cancelled screen sends "10 "; after the state is reset, an accepted one sends "9 ".
        assertEquals(Arrays.asList("10 "), received());
        signedOut();
        answerSignIn(Activity.RESULT_OK);
        assertEquals(Arrays.asList("9 "), received());
    }

    @Test
    public void submitScoreKeepsTheBestOfTheLeaderboard() {
        SNSManager.submitScore(50);
        // The lower score 20 comes after 50, and the leaderboard screen still carries 50.
        SNSManager.submitScore(20);
        SNSManager.openLeaderboard();
        assertEquals(50L, shadowOf(activity).getNextStartedActivity().getLongExtra("score", 0));
    }

    @Test
    public void openLeaderboardStartsTheScreenOfTheHighScores() {
        SNSManager.submitScore(70);
        SNSManager.openLeaderboard();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // The leaderboard screen is started for a result with REQUEST_CODE_UNUSED, carrying the
        // leaderboard id and the best score as extras.
        assertEquals(SNSManager.REQUEST_CODE_UNUSED, screen.requestCode);
        assertEquals("YOUR_LEADERBOARD_ID", screen.intent.getStringExtra("leaderboard"));
        assertEquals(70L, screen.intent.getLongExtra("score", 0));
    }
}
