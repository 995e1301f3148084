/*
 * Wraps the Facebook Android SDK for a Unity game through a lazily created shared instance. It
 * covers app-event and purchase logging, login, user and friends queries, page following and
 * sharing. initialize builds the event logger and callback manager and registers this object with
 * LifeCycle, and onActivityResult passes results into that callback manager, which is where login
 * and share callbacks are dispatched. Asynchronous results go back to the Unity object
 * "FacebookSDK" through UnitySendMessage, as JSON strings or, for sharing, as plain words. The
 * event and purchase methods return quietly while the logger is null, and login methods return
 * while the callback manager is null.
 */
package com.weldanix.sdk.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.weldanix.sdk.framework.ILifeCycle;
import com.weldanix.sdk.framework.LifeCycle;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSDK extends ILifeCycle {

    /**
     * Created on the first getInstance call and reused. The public constructor still allows
     * separate instances, which would hold their own logger and callback manager.
     */
    private static FacebookSDK _instance;

    public static FacebookSDK getInstance() {
        if(_instance == null) {
            _instance = new FacebookSDK();
        }
        return _instance;
    }


    private final String TAG = "FacebookSDK";

    private AppEventsLogger _logger;
    /**
     * Shared by login, autoLogin and the share dialog. Its registered callbacks are driven by the
     * results onActivityResult passes into it.
     */
    private CallbackManager _callbackManager;
    /**
     * Built on the first share and reused, so its share callback is registered only once.
     */
    private ShareDialog shareDialog;


    /**
     * Values for the type argument of share. Any other value makes executeShare do nothing after
     * creating the dialog.
     */
    private  final int SHARE_URL = 0;
    private  final int SHARE_PHOTO = 1;
    private  final int SHARE_VIDEO = 2;

    // Constructor Method
    public FacebookSDK() {
        super();
    }

    public void initialize() {

        try {
            // Each step has its own try, so a failure creating the logger still lets the callback
            // manager be created and the lifecycle registration happen. A failed step leaves its
            // field null, and later methods check for that.
            _logger = AppEventsLogger.newLogger(UnityPlayer.currentActivity);

        } catch (Exception ex) {
            ex.printStackTrace();

        }

        try {
            // Create Facebook call back Manager
            _callbackManager = CallbackManager.Factory.create();
        } catch (Exception ex) {

            ex.printStackTrace();

        }

        // Ties this object into LifeCycle, whose ILifeCycle hooks include the onActivityResult
        // override below.
        LifeCycle.getInstance().add(this);
    }

    public void logAppEvent(String name) {
        if(_logger == null) return;
        _logger.logEvent(name);
    }

    public void logAppEvent(String name, JSONObject data) throws JSONException {
        if(_logger == null) return;
        // Delegates with valueToSum 0, so the event carries its parameters but adds nothing to a
        // summed value.
        this.logAppEvent(name, 0, data);
    }

    public void logAppEvent(String name, double valueToSum, JSONObject data) throws JSONException {
        if(_logger == null) return;
        Bundle parameters = new Bundle();

        // Converts each top-level key through setBundleValue, and data must be non-null. For
        // example, {"level":3,"boss":true} becomes putInt("level",3) and putBoolean("boss",true).
        Iterator<String> keys = data.keys();
        while(keys.hasNext()) {
            String key = keys.next();
            setBundleValue(parameters, key, data.get(key));
        }

        _logger.logEvent(name, valueToSum, parameters);
    }

    /**
     * Only boxed Double, Float, Integer, Long and Boolean keep their type. Anything else is put as
     * its text, so a nested JSONObject or JSONArray goes as its JSON and JSONObject.NULL as "null".
     */
    private void setBundleValue(Bundle parameters, String key, Object value) {
        if(parameters == null) return;
        if(value instanceof Double) {
            parameters.putDouble(key, (Double)value);
        } else if(value instanceof Float) {
            parameters.putFloat(key, (Float)value);
        } else if(value instanceof Integer) {
            parameters.putInt(key, (Integer)value);
        } else if(value instanceof Long) {
            parameters.putLong(key, (Long)value);
        } else if(value instanceof Boolean) {
            parameters.putBoolean(key, (Boolean)value);
        } else {
            parameters.putString(key, String.valueOf(value));
        }
    }

    public void logPurchase(double value) throws Exception {
        if(_logger == null) return;
        // BigDecimal.valueOf uses the double's shortest decimal text, so 0.99 is logged as 0.99
        // rather than its binary expansion. The currency is fixed to US dollars.
        _logger.logPurchase(BigDecimal.valueOf(value),Currency.getInstance(Locale.US));
    }

    public void getUserInfo() {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Without a current, unexpired token, Unity immediately gets {"Status":"fail"} and no
        // request is made.
        if(accessToken != null && !accessToken.isExpired()) {

            GraphRequest request = GraphRequest.newMeRequest(accessToken, (object, response) -> {

                Map<String, String> resultMap = new HashMap<String, String>();
                if(object != null) {
                    String name = object.optString("name");
                    // Reads the picture URL from picture.data.url in the Graph response.
                    String iconUrl = object.optJSONObject("picture").optJSONObject("data").optString("url");
                    resultMap.put("Name", name);
                    resultMap.put("IconUrl", iconUrl);
                    resultMap.put("Status", "success");
                } else {
                    resultMap.put("Status", "fail");
                }
                // The message is {"Name":...,"IconUrl":...,"Status":"success"}, or
                // {"Status":"fail"} when the response carried no object.
                UnityPlayer.UnitySendMessage("FacebookSDK", "OnGetUserInfo", new JSONObject(resultMap).toString());
            });

            Bundle parameters = new Bundle();
            // Limits the /me request to the two fields read in the callback.
            parameters.putString("fields", "name,picture");
            request.setParameters(parameters);
            request.executeAsync();

        } else {
            Map<String, String> resultMap = new HashMap<String, String>();
            resultMap.put("Status", "fail");
            UnityPlayer.UnitySendMessage("FacebookSDK", "OnGetUserInfo", new JSONObject(resultMap).toString());
        }
    }

    public void login(String permissions) {


        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An existing unexpired token short-circuits the flow: Unity gets Result 0 with the cached
        // token and user id, and no dialog is shown.
        if(accessToken != null && !accessToken.isExpired()) {
            Map<String, Object> resultMap = new HashMap<String, Object>();
            resultMap.put("Result", 0);
            resultMap.put("Token", accessToken.getToken());
            resultMap.put("Uid", accessToken.getUserId());
            UnityPlayer.UnitySendMessage("FacebookSDK", "OnLoginComplete", new JSONObject(resultMap).toString());
            return;
        }

        // With no callback manager, the method returns without sending anything to Unity.
        if (_callbackManager == null) return;

        if (permissions != "" && !permissions.isEmpty()) {
            // A new callback is registered on each call before login starts. Its results arrive
            // through onActivityResult into _callbackManager.
            LoginManager.getInstance().registerCallback(_callbackManager, new FacebookCallback<LoginResult>() {

                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.d(TAG, "onscucess");
                    Map<String, Object> resultMap = new HashMap<String, Object>();
                    resultMap.put("Result", 0);
                    resultMap.put("Token", loginResult.getAccessToken().getToken());
                    resultMap.put("Uid", loginResult.getAccessToken().getUserId());
                    UnityPlayer.UnitySendMessage("FacebookSDK", "OnLoginComplete", new JSONObject(resultMap).toString());
                }

                @Override
                public void onCancel() {
                    Log.d(TAG, "cancel");
                    // Cancellation sends an empty string rather than JSON, so the Unity side
                    // receives an empty payload for cancel.
                    UnityPlayer.UnitySendMessage("FacebookSDK", "OnLoginComplete", "");
                }

                @Override
                public void onError(FacebookException exception) {
                    Log.d(TAG, exception.getMessage());

                    Map<String, Object> resultMap = new HashMap<String, Object>();
                    // Errors report Result -1 with an empty token and an empty user id.
                    resultMap.put("Result", -1);
                    resultMap.put("Token", "");
                    resultMap.put("Uid", "");
                    UnityPlayer.UnitySendMessage("FacebookSDK", "OnLoginComplete", new JSONObject(resultMap).toString());
                }

            });


            List<String> permissionList = new ArrayList<String>();
            // Splits comma-separated permissions, so "email,public_profile" becomes
            // ["email","public_profile"]. Entries are not trimmed, so a space after a comma stays
            // part of the next name.
            String[] permissionArray = permissions.split(",");
            for (int i = 0; i < permissionArray.length; ++i) {
                permissionList.add(permissionArray[i]);
            }

            LoginManager.getInstance().logInWithReadPermissions(UnityPlayer.currentActivity, permissionList);

        }
    }

    /**
     * Follows the same flow as login but stays silent: it sends nothing to Unity on any outcome,
     * including when a valid token already exists.
     */
    public void autoLogin(String permissions) {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if(accessToken != null && !accessToken.isExpired()) {
            return;
        }

        if (_callbackManager == null) return;
        if (permissions != "" && !permissions.isEmpty()) {
            // The handlers are empty, so the login outcome shows only through the current
            // AccessToken that getUserID, getUserInfo and login read.
            LoginManager.getInstance().registerCallback(_callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException exception) {
                }

                @Override
                public void onSuccess(LoginResult loginResult) {
                }
            });


            List<String> permissionList = new ArrayList<String>();
            String[] permissionArray = permissions.split(",");
            for (int i = 0; i < permissionArray.length; ++i) {
                permissionList.add(permissionArray[i]);
            }
            LoginManager.getInstance().logInWithReadPermissions(UnityPlayer.currentActivity, permissionList);

        }
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    public String getUserID() {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if(accessToken != null && !accessToken.isExpired()) {
            return accessToken.getUserId();
        }

        // Returns the literal text "null", not a Java null, when there is no valid token.
        return "null";
    }

    public void follow(String facebookId,String DefaultUrl)
    {
        Activity activity = UnityPlayer.currentActivity;
        try {
            String urlToFollow = "https://www.facebook.com/" + facebookId;

            PackageManager packageManager = activity.getPackageManager();
            if (packageManager.getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850) {
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                facebookIntent.setData(Uri.parse("fb://facewebmodal/f?href=" + urlToFollow));
                activity.startActivity(facebookIntent);
            } else {

                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                facebookIntent.setData(Uri.parse("fb://page/" + facebookId));
                activity.startActivity(facebookIntent);
            }
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DefaultUrl)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (_callbackManager == null) return;
        // Hands every activity result to the callback manager, which dispatches it to the login
        // and share callbacks registered on it.
        Log.e(TAG, "facebook onActivityResult resultCode " + resultCode);
        _callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void getFriends()
    {
        // Uses the current token as it stands, and the response is delivered asynchronously to the
        // lambda below.
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                null,
                HttpMethod.GET,
                (GraphResponse response) -> {

                    Map<String, Object> resultMap = new HashMap<String, Object>();
                    if (response.getError() == null) {

                        Log.e(TAG,"get friends success "+response.getJSONObject());
                        Log.e(TAG,"get friends success "+response.getRawResponse());
                        Log.e(TAG,"get friends success "+response.getJSONArray());

                        resultMap.put("Status", "success");
                        // On success, Data holds the response JSONObject itself, so it nests as an
                        // object in the message. On failure, Data is the string "{}".
                        resultMap.put("Data", response.getJSONObject());
                    } else {

                        Log.e(TAG,"get friends error "+response.getError().getErrorMessage());

                        resultMap.put("Status", "fail");
                        resultMap.put("Data", new JSONObject().toString());
                    }
                    UnityPlayer.UnitySendMessage("FacebookSDK", "OnGetFriends", new JSONObject(resultMap).toString());
                }
        );
        request.executeAsync();
    }

    public void share(int type,String path)
    {
        // Handler() binds to the calling thread's Looper, so share must be called on a thread that
        // has one. The dialog then opens 500 ms later on that thread.
        Handler handler = new Handler();
        handler.postDelayed(() -> executeShare(type,path), 500);
    }

    private void executeShare(int type,String path)
    {
        Log.e(TAG, "file path "+ path);

        if (shareDialog == null) {
            // The dialog is bound to the activity that is current at the first share and is kept
            // for later shares.
            shareDialog = new ShareDialog(UnityPlayer.currentActivity);
            shareDialog.registerCallback(_callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Log.d(TAG, "share success");
                    UnityPlayer.UnitySendMessage("FacebookSDK", "OnShare", "success");
                }

                @Override
                public void onCancel() {
                    Log.d(TAG, "share cancel");
                    UnityPlayer.UnitySendMessage("FacebookSDK", "OnShare", "cancel");
                }

                @Override
                public void onError(FacebookException exception) {
                    Log.e(TAG, "share error = "+ exception.getMessage());
                    UnityPlayer.UnitySendMessage("FacebookSDK", "OnShare", "error");
                }

            });
        }


        switch (type)
        {
            case SHARE_URL:
            {
                // For SHARE_URL, path is treated as a link to share, not as a file path.
                Uri contentUrl = Uri.parse(path);
                ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                        .setContentUrl(contentUrl)
                        .build();

                shareDialog.show(shareLinkContent);
                break;
            }
            case SHARE_PHOTO:
            {
                // Decodes the image file into memory, and decodeFile returns null if the file
                // cannot be decoded.
                Bitmap bitmap = BitmapFactory.decodeFile(path);

                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(bitmap)
                        .build();

                SharePhotoContent content = new SharePhotoContent.Builder()
                                .addPhoto(photo)
                                .build();

                shareDialog.show(content);

                break;
            }
            case SHARE_VIDEO:
            {
                File videoFile = new File(path);

                // Shares the video through a content URI from the app's FileProvider with
                // authority "<package>.fileprovider", so the file must lie in a directory that
                // provider exposes.
                String authority = UnityPlayer.currentActivity.getPackageName() + ".fileprovider";
                Uri videoFileUri = FileProvider.getUriForFile(
                        UnityPlayer.currentActivity,
                        authority,
                        videoFile
                );

                ShareVideo video = new ShareVideo.Builder()
                        .setLocalUrl(videoFileUri)
                        .build();

                ShareVideoContent content = new ShareVideoContent.Builder()
                        .setVideo(video)
                        .build();

                shareDialog.show(content);

                break;
            }
        }


    }

}
