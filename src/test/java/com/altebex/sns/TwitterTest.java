/*
 * Runs SNSManager's Twitter calls against a local TwitterApiServer and checks the toasts, the
 * lines the game receives and the statuses the server got. TwitterApp verifies on its own thread
 * and reports on the main thread, so results are awaited by polling.
 */
package com.altebex.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altebex.turnright.GameTest;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.TwitterApiServer;

public class TwitterTest extends GameTest {
    private final TwitterApiServer server = new TwitterApiServer();

    /**
     * Points twitter4j at the stand-in server, then starts the activity again so that onStart
     * makes a TwitterApp for it.
     */
    @Before
    public void startServer() throws IOException {
        server.start();
        controller.pause().stop().restart().start().resume();
        // Drops the lines that the activity restart produced.
        received();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 1000 times at 10 ms, idling the main looper each time so the posted callbacks
     * run; it returns the latest toast even on timeout, so the assertion shows what was there.
     */
    private static String awaitToast(int count) throws InterruptedException {
        for (int i = 0; i < 1000 && ShadowToast.shownToastCount() < count; i++) {
            Thread.sleep(10);
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private void login() throws InterruptedException {
        // The server must know this access token for verifyCredentials to succeed, which gives
        // "Connected to Twitter" and "13 ".
        server.addAccount("YOUR_TWITTER_ACCESS_TOKEN", "turnright");
        SNSManager.loginWithTwitter();
        awaitToast(1);
    }

    @Test
    public void loginVerifiedByTheServerReachesTheGame() throws Exception {
        login();
        assertEquals("Connected to Twitter", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("13 "), received());
    }

    @Test
    public void loginRefusedOrUnreachableShowsAndSendsTheFailure() throws Exception {
        // With no account the server refuses, and with the server stopped the call cannot connect;
        // both give the same toast and "14 ", and neither stores the token.
        SNSManager.loginWithTwitter();
        assertEquals("Twitter connection failed", awaitToast(1));
        server.stop();
        SNSManager.loginWithTwitter();
        assertEquals("Twitter connection failed", awaitToast(2));
        assertEquals(Arrays.asList("14 ", "14 "), received());
        assertFalse(SNSManager.isLoggedInTwitter());
        // The server is restarted so that stopServer finds it running.
        server.start();
    }

    @Test
    public void loggedInStateOutlivesANewTwitterApp() throws Exception {
        assertFalse(SNSManager.isLoggedInTwitter());
        login();
        assertTrue(SNSManager.isLoggedInTwitter());
        // The restart makes a new TwitterApp, and the token kept in SharedPreferences still counts
        // as logged in.
        controller.pause().stop().restart().start().resume();
        assertTrue(SNSManager.isLoggedInTwitter());
    }

    @Test
    public void postToTwitterSendsTheStatus() throws Exception {
        server.addAccount("YOUR_TWITTER_ACCESS_TOKEN", "turnright");
        // postToTwitter is private and static, so it is reached by reflection and invoked with a
        // null receiver.
        Method post = SNSManager.class.getDeclaredMethod("postToTwitter", String.class);
        post.setAccessible(true);
        post.invoke(null, "I scored 10 in TurnRight");
        assertEquals("Your tweet \"I scored 10 in TurnRight\" has been post", awaitToast(1));
        // The statuses are polled on their own, because the toast alone does not show that the
        // server has received the status.
        for (int i = 0; i < 1000 && server.getStatuses().isEmpty(); i++) Thread.sleep(10);
        assertEquals(Arrays.asList("I scored 10 in TurnRight"), server.getStatuses());
    }

    @Test
    public void logoutForgetsTheLogin() throws Exception {
        login();
        SNSManager.logoutFromTwitter();
        assertFalse(SNSManager.isLoggedInTwitter());
    }
}
