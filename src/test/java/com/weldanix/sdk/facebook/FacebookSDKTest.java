/*
 * Robolectric tests of FacebookSDK, judged by the lines logged under the Unity, FacebookEvents and
 * AdQuality tags and by the screens the plug-in starts from the game activity. setUp starts a game
 * through UnityHost, keeps its shadow and initializes the FacebookSDK singleton. answer stands in
 * for the login and share screens: it takes the next started intent, checks its action and hands a
 * result back. logIn uses it to reach a logged-in user 42, and tests that count Unity lines rely
 * on that login also sending one line to Unity.
 */
package com.weldanix.sdk.facebook;

import static com.weldanix.sdk.UnityHost.idle;
import static com.weldanix.sdk.UnityHost.json;
import static com.weldanix.sdk.UnityHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.weldanix.sdk.UnityHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

/**
 * Native graphics mode lets Bitmap.compress write a real PNG file for the photo share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacebookSDKTest {
    private Activity game;
    private ShadowActivity shadowGame;
    private FacebookSDK facebook;

    @Before
    public void setUp() {
        game = UnityHost.start().get();
        shadowGame = shadowOf(game);
        facebook = FacebookSDK.getInstance();
        facebook.initialize();
    }

    /** Plays the Facebook screen that the plug-in started: it answers with the result. */
    private Intent answer(String action, int resultCode, Intent data) {
        // getNextStartedActivity gives null when the plug-in started nothing, so the action check
        // then fails with a NullPointerException.
        Intent started = shadowGame.getNextStartedActivity();
        assertEquals(action, started.getAction());
        // receiveResult delivers the result to the activity's onActivityResult, which is how the
        // plug-in gets the answer.
        shadowGame.receiveResult(started, resultCode, data);
        return started;
    }

    /**
     * Used by tests that need a current user. The login also sends one line to Unity.
     */
    private void logIn() {
        facebook.login("email,public_profile");
        answer(LoginManager.LOGIN_ACTION, Activity.RESULT_OK, new Intent().putExtra("access_token", "token-1").putExtra("user_id", "42"));
    }

    /**
     * A name alone is logged bare, and parameters without a value are logged with 0.0. JSON
     * parameters become a Bundle, and logPurchase uses USD.
     */
    @Test
    public void appEventsAndPurchasesAreLogged() throws Exception {
        facebook.logAppEvent("tutorial_done");
        facebook.logAppEvent("level_up", new JSONObject("{\"level\": 3}"));
        facebook.logAppEvent("spent", 2.5, new JSONObject("{\"item\": \"sword\", \"rare\": true}"));
        facebook.logPurchase(1.99);
        assertEquals(List.of("event tutorial_done", "event level_up 0.0 Bundle[{level=3}]",
                "event spent 2.5 Bundle[{item=sword, rare=true}]", "purchase 1.99 USD"), logs("FacebookEvents"));
    }

    /**
     * The comma-separated permissions reach the login screen as a list extra. Result 0 marks
     * success, and after logout getUserID gives the string null, not a null reference.
     */
    @Test
    public void loginAnswersThroughTheActivityResultAndLogoutForgetsTheUser() throws Exception {
        facebook.login("email,public_profile");
        Intent login = answer(LoginManager.LOGIN_ACTION, Activity.RESULT_OK, new Intent().putExtra("access_token", "token-1").putExtra("user_id", "42"));
        assertEquals(List.of("email", "public_profile"), login.getStringArrayListExtra("permissions"));
        JSONObject result = json(logs("Unity").get(0));
        assertEquals(0, result.getInt("Result"));
        assertEquals("token-1", result.getString("Token"));
        assertEquals("42", result.getString("Uid"));
        assertEquals("42", facebook.getUserID());
        facebook.logout();
        assertEquals("null", facebook.getUserID());
    }

    /**
     * A cancel reaches Unity as OnLoginComplete with an empty payload, and RESULT_OK without data
     * as Result -1. A cached token that is still valid, here expiring a minute later, makes login
     * answer at once with no screen started.
     */
    @Test
    public void loginCancelErrorAndCachedToken() throws Exception {
        facebook.login("email");
        answer(LoginManager.LOGIN_ACTION, Activity.RESULT_CANCELED, null);
        facebook.login("email");
        answer(LoginManager.LOGIN_ACTION, Activity.RESULT_OK, null);
        AccessToken.setCurrentAccessToken(new AccessToken("cached", "7", new Date(System.currentTimeMillis() + 60000)));
        facebook.login("email");
        assertNull(shadowGame.getNextStartedActivity());
        List<String> unity = logs("Unity");
        assertEquals("FacebookSDK.OnLoginComplete ", unity.get(0));
        assertEquals(-1, json(unity.get(1)).getInt("Result"));
        assertEquals("cached", json(unity.get(2)).getString("Token"));
    }

    /**
     * autoLogin keeps the user from the answered login but sends nothing to Unity.
     */
    @Test
    public void autoLoginKeepsTheTokenWithoutTellingUnity() {
        facebook.autoLogin("email");
        answer(LoginManager.LOGIN_ACTION, Activity.RESULT_OK, new Intent().putExtra("access_token", "token-2").putExtra("user_id", "43"));
        assertEquals("43", facebook.getUserID());
        assertTrue(logs("Unity").isEmpty());
    }

    @Test
    public void userInfoAndFriendsNeedALoggedInUser() throws Exception {
        facebook.getUserInfo();
        facebook.getFriends();
        idle();
        logIn();
        facebook.getUserInfo();
        facebook.getFriends();
        idle();
        List<String> unity = logs("Unity");
        assertEquals("FacebookSDK.OnGetUserInfo {\"Status\":\"fail\"}", unity.get(0));
        assertEquals("fail", json(unity.get(1)).getString("Status"));
        JSONObject user = json(unity.get(3));
        assertEquals("success", user.getString("Status"));
        assertEquals("User 42", user.getString("Name"));
        assertEquals("https://graph.facebook.com/42/picture", user.getString("IconUrl"));
        JSONObject friends = json(unity.get(4));
        assertEquals("success", friends.getString("Status"));
        assertEquals(0, friends.getJSONObject("Data").getJSONArray("data").length());
    }

    /**
     * Without the Facebook app installed, the default address is opened. Once a package named
     * com.facebook.katana is installed with that version code, a fb facewebmodal link built from
     * the id 123 is opened instead.
     */
    @Test
    public void followOpensTheFacebookAppWhenInstalledElseTheDefaultUrl() {
        facebook.follow("123", "https://www.facebook.com/weldanix");
        assertEquals("https://www.facebook.com/weldanix", shadowGame.getNextStartedActivity().getDataString());
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        facebookApp.versionCode = 3002850;
        shadowOf(game.getPackageManager()).installPackage(facebookApp);
        facebook.follow("123", "https://www.facebook.com/weldanix");
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/123", shadowGame.getNextStartedActivity().getDataString());
    }

    /**
     * Share type 0 takes a link, 1 a photo path and 2 a video path. RESULT_OK answers success and
     * RESULT_CANCELED answers cancel. A photo path that does not exist starts no screen and
     * answers error.
     */
    @Test
    public void shareOfALinkAPhotoAndAVideoAnswersUnity() throws Exception {
        File photo = new File(game.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File video = new File(game.getCacheDir(), "clip.mp4");
        video.createNewFile();

        facebook.share(0, "https://game.example");
        idle();
        answer(ShareDialog.SHARE_ACTION, Activity.RESULT_OK, null);
        facebook.share(1, photo.getPath());
        idle();
        answer(ShareDialog.SHARE_ACTION, Activity.RESULT_CANCELED, null);
        facebook.share(2, video.getPath());
        idle();
        answer(ShareDialog.SHARE_ACTION, Activity.RESULT_OK, null);
        facebook.share(1, new File(game.getFilesDir(), "missing.png").getPath());
        idle();
        assertNull(shadowGame.getNextStartedActivity());
        assertEquals(List.of("FacebookSDK.OnShare success", "FacebookSDK.OnShare cancel", "FacebookSDK.OnShare success",
                "FacebookSDK.OnShare error"), logs("Unity"));
    }

    /**
     * The common AdQuality with a key logs its initialization, while AdQualitySDK with an empty
     * key only logs an error line.
     */
    @Test
    public void adQualityStartsAndAFailureIsOnlyLogged() {
        com.weldanix.sdk.ads.common.AdQuality.getInstance().initialize("aq-key");
        com.weldanix.sdk.ads.adquality.AdQualitySDK.getInstance().initialize("");
        assertEquals(List.of("initialized aq-key", "AdQuality Initialzie Error"), logs("AdQuality"));
    }
}
