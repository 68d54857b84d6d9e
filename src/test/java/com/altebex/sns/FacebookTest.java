/*
 * Drives SNSManager's Facebook calls through the activity and checks both the lines the game
 * receives and the data left in the Request graph, which the tests also write and read directly
 * through graph() and list(). Login and permission screens are answered with answer(), and dialogs
 * are answered by clicking their buttons. Before each test the static session and graph are
 * emptied, so nothing carries over from an earlier test.
 */
package com.altebex.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.altebex.turnright.GameTest;
import com.altebex.turnright.turnright;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class FacebookTest extends GameTest {

    /** A new process: no active session and an empty graph. */
    @Before
    public void freshFacebook() throws Exception {
        // Both the active session and the graph map are static, so they would otherwise outlive
        // one test into the next; received() then drops the lines that start-up produced.
        staticField(Session.class, "sActiveSession").set(null, null);
        ((Map<?, ?>) staticField(Request.class, "sGraph").get(null)).clear();
        received();
    }

    /** Answers the screen that was started last, and returns its request code. */
    private int answer(int resultCode) {
        // The first idle lets the call start its screen; the second runs the work the result sets
        // off. If no screen was started, screen is null and the test fails with an exception.
        idle();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(screen.intent, resultCode, null);
        idle();
        return screen.requestCode;
    }

    private void login() {
        // Accepts the login screen, then discards its lines so each test's later checks see only
        // their own output.
        SNSManager.loginWithFacebook();
        answer(Activity.RESULT_OK);
        received();
    }

    private static Response graph(String path, HttpMethod method, String... keysAndValues) {
        Bundle parameters = new Bundle();
        // Pairs arguments as key then value, so ("id", "1", "name", "Ann") gives id=1 and
        // name=Ann; an odd count throws when keysAndValues[i + 1] is read.
        for (int i = 0; i < keysAndValues.length; i += 2) parameters.putString(keysAndValues[i], keysAndValues[i + 1]);
        // Runs synchronously on the active session: a POST adds to the graph and a GET reads it
        // back.
        return new Request(Session.getActiveSession(), path, parameters, method, null).executeAndWait();
    }

    private static JSONArray list(String path) {
        // The tests depend on entries coming back in the order they were posted, reading index 0
        // and 1 as the first and second friend.
        return (JSONArray) graph(path, HttpMethod.GET).getGraphObject().getProperty("data");
    }

    private static Dialog dialogShown(String... texts) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = text(dialog.getWindow().getDecorView());
        // The whole shown text is the failure message, so a missing text shows what was there
        // instead; with no texts this only fetches the latest dialog.
        for (String text : texts) assertTrue(shown, shown.contains(text));
        return dialog;
    }

    @Test
    public void loginAnsweredOkIsASuccessAndCancelledAFailure() {
        SNSManager.loginWithFacebook();
        // A cancelled login must use request code 0xface, send only "12 " and log a message
        // starting "loginWithFacebook exception" under the tag NAM; an accepted one sends "11 "
        // then "0 ".
        assertEquals(0xface, answer(Activity.RESULT_CANCELED));
        assertEquals(Arrays.asList("12 "), received());
        assertTrue(ShadowLog.getLogsForTag("NAM").stream().anyMatch(log -> log.msg.startsWith("loginWithFacebook exception")));

        SNSManager.loginWithFacebook();
        answer(Activity.RESULT_OK);
        assertEquals(Arrays.asList("11 ", "0 "), received());
    }

    @Test
    public void logoutClosesTheSession() {
        assertFalse(SNSManager.isLoggedInFacebook());
        login();
        assertTrue(SNSManager.isLoggedInFacebook());
        SNSManager.logoutFromFacebook();
        assertEquals(Arrays.asList("1 "), received());
        assertFalse(SNSManager.isLoggedInFacebook());
    }

    @Test
    public void fetchUserSendsEachFieldWithTheToken() {
        login();
        graph("me", HttpMethod.POST, "id", "1", "name", "Ann Lee", "first_name", "Ann", "last_name", "Lee", "gender", "female");
        SNSManager.fetchUser();
        // Fields appear as key;value; pairs in a fixed order: username is empty because it was
        // never posted, the token is the session's, and the picture URL is built from id 1.
        assertEquals(Arrays.asList("2 username;;first_name;Ann;last_name;Lee;name;Ann Lee;id;1;gender;female;token;"
                + Session.getActiveSession().getAccessToken()
                + ";picture;http://graph.facebook.com/1/picture?type=square;installed;true;"), received());
    }

    @Test
    public void fetchFriendsKeepsTheTypeAndTheLimit() {
        login();
        graph("me/friends", HttpMethod.POST, "name", "Bob", "installed", "true");
        graph("me/friends", HttpMethod.POST, "name", "Cid");
        graph("me/friends", HttpMethod.POST, "name", "Dee", "installed", "true");
        String bob = list("me/friends").optJSONObject(0).optString("id");
        String cid = list("me/friends").optJSONObject(1).optString("id");

        // Bob and Dee are installed and Cid is not; limit 1 keeps only Bob, and Cid comes with
        // installed false. Each friend ends with "|".
        SNSManager.fetchFriends(SNSManager.FRIEND_TYPE_INSTALLED, 1);
        SNSManager.fetchFriends(SNSManager.FRIEND_TYPE_NOT_INSTALLED, 5);
        SNSManager.fetchFriends(SNSManager.FRIEND_TYPE_ALL, 5);
        assertEquals(Arrays.asList(
                "3 username;;first_name;;last_name;;name;Bob;id;" + bob + ";gender;;token;;picture;http://graph.facebook.com/"
                        + bob + "/picture?type=square;installed;true;|",
                "3 username;;first_name;;last_name;;name;Cid;id;" + cid + ";gender;;token;;picture;http://graph.facebook.com/"
                        + cid + "/picture?type=square;installed;false;|"), received().subList(0, 2));
        SNSManager.fetchFriends(SNSManager.FRIEND_TYPE_ALL, 5);
        // With three friends the line ends in "|", and String.split drops the trailing empty
        // piece, so the count is exactly 3.
        assertEquals(3, received().get(0).split("\\|").length);
    }

    @Test
    public void requestDialogCarriesTitleAndDataAndSendStoresTheRequest() throws Exception {
        login();
        graph("me", HttpMethod.POST, "id", "1", "name", "Ann");
        graph("me/friends", HttpMethod.POST, "name", "Bob");
        String bob = list("me/friends").optJSONObject(0).optString("id");

        SNSManager.sendRequestToFriends(SNSManager.REQUEST_TYPE_GIFT, "Take it", bob, "level;3", "Free lives");
        // A gift with the title "Free lives" shows that title and is cancelled without a line; the
        // challenge with an empty title gets "Challenge Friends", and "level;3" becomes
        // "level":"3" next to requestType 1 in the data.
        click(dialogShown("title: Free lives"), "Cancel");
        SNSManager.sendRequestToFriends(SNSManager.REQUEST_TYPE_CHALLENGE, "Beat me", bob, "level;3", "");
        click(dialogShown("title: Challenge Friends", "data: {\"requestType\":1,\"level\":\"3\"}"), "Send");
        assertEquals(Arrays.asList("4 "), received());
        // Sending stores the request under Bob's apprequests, with the posted "me" (Ann) as its
        // sender.
        JSONObject request = list(bob + "/apprequests").getJSONObject(0);
        assertEquals("Beat me", request.getString("message"));
        assertEquals("Ann", request.getJSONObject("from").getString("name"));
    }

    @Test
    public void checkRequestsListsEachRequestAndDeletesIt() {
        login();
        graph("me", HttpMethod.POST, "id", "1", "name", "Ann");
        SNSManager.sendRequestToFriends(SNSManager.REQUEST_TYPE_INVITE, "Join", "1", "level;3", null);
        click(dialogShown(), "Send");
        received();
        graph("me/apprequests", HttpMethod.POST, "message", "Hi");

        // Both requests are listed: the invite has requestType 0, its data and Ann as sender and
        // receiver, while the posted one has empty sender and receiver. The second call sends a
        // bare "5 ", so listing also deletes them.
        SNSManager.checkRequests();
        String line = received().get(0);
        assertTrue(line, line.matches("5 id;\\d+;message;Join;requestType;0;datalevel;3;"
                + "receiverId;1;receiverName;Ann;senderId;1;senderName;Ann;\\|"
                + "id;\\d+;message;Hi;receiverId;;receiverName;;senderId;;senderName;;\\|"));
        SNSManager.checkRequests();
        assertEquals(Arrays.asList("5 "), received());
    }

    @Test
    public void shareDialogSendPostsToTheFeedAndCancelIsAnError() throws Exception {
        login();
        SNSManager.openShareDialog("http://turnright.example/", "TurnRight", "caption", "description", "http://turnright.example/p.png");
        click(dialogShown("feed", "link: http://turnright.example/"), "Cancel");
        // Cancel sends "6 " and posts nothing; Send sends "7 " and puts the share, named
        // TurnRight, on the feed.
        assertEquals(Arrays.asList("6 "), received());
        SNSManager.openShareDialog("http://turnright.example/", "TurnRight", "caption", "description", "http://turnright.example/p.png");
        click(dialogShown(), "Send");
        assertEquals(Arrays.asList("7 "), received());
        assertEquals("TurnRight", list("me/feed").getJSONObject(0).getString("name"));
    }

    @Test
    public void sharePhotoPostsThePictureAsPng() throws Exception {
        login();
        File picture = new File(activity.getCacheDir(), "score.png");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SNSManager.sharePhoto("http://turnright.example/", "TurnRight", "caption", "description", picture.getPath());
        idle();
        JSONObject photo = list("me/photos").getJSONObject(0);
        // The message joins "#" plus the name, the caption and the description with single spaces.
        assertEquals("#TurnRight caption description", photo.getString("message"));
        assertEquals("http://turnright.example/", photo.getString("link"));
        byte[] png = (byte[]) photo.get("photo");
        // Bytes 1 to 3 of every PNG file are the letters PNG, so the uploaded picture kept its
        // format.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
    }

    @Test
    public void autoPostAsksForPublishPermissionsThenPosts() throws Exception {
        login();
        SNSManager.autoPost("I scored 10", "http://turnright.example/", "TurnRight", "caption", "description", null);
        // The first post asks for publish permission with REQUEST_CODE_PERMISSION; after a cancel,
        // reading the feed returns an error.
        assertEquals(SNSManager.REQUEST_CODE_PERMISSION, answer(Activity.RESULT_CANCELED));
        assertNotNull(graph("me/feed", HttpMethod.GET).getError());

        SNSManager.autoPost("I scored 20", "http://turnright.example/", "TurnRight", "caption", "description", null);
        assertEquals(SNSManager.REQUEST_CODE_PERMISSION, answer(Activity.RESULT_OK));
        assertTrue(received().contains("8 "));
        assertEquals("I scored 20", list("me/feed").getJSONObject(0).getString("message"));

        // With permission granted, no screen is started this time; the post goes out, sends "8 "
        // and the feed holds two posts.
        SNSManager.autoPost("I scored 30", "http://turnright.example/", "TurnRight", "caption", "description", null);
        assertEquals(Arrays.asList("8 "), received());
        assertEquals(2, list("me/feed").length());
    }

    @Test
    public void recreatedActivityKeepsTheOpenSession() throws Exception {
        login();
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved).pause().stop().destroy();
        // The static session is cleared after the old activity is destroyed, so only the saved
        // bundle can bring the open session back in the new one.
        freshFacebook();
        controller = Robolectric.buildActivity(turnright.class).setup(saved);
        assertTrue(SNSManager.isLoggedInFacebook());
    }

    @Test
    public void openLinkStartsAViewIntent() {
        SNSManager.openLink("http://turnright.example/");
        // The link must go out as an ACTION_VIEW intent whose data is the same URI.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://turnright.example/"), intent.getData());
    }
}
