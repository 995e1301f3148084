// Stand-in for a Facebook Graph API request; nothing is sent. On the main looper it answers from
// the access token: /me with the user's id, name and picture, /me/friends with an empty list, and
// an error without a valid token or for another path.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    /**
     * The parameters and the method are dropped in this stub, and the answer depends only on the
     * token and the path.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", null, HttpMethod.GET, response -> callback.onCompleted(response.getJSONObject(), response));
    }

    /**
     * The body is empty in this stub, so fields asked for change nothing, unlike Facebook's
     * request, which sends its parameters.
     */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(execute()));
    }

    private GraphResponse execute() {
        if (accessToken == null || accessToken.isExpired()) {
            return new GraphResponse(null, new FacebookRequestError("An active access token must be used"));
        }
        try {
            String userId = accessToken.getUserId();
            if ("/me".equals(graphPath)) {
                JSONObject picture = new JSONObject().put("data", new JSONObject().put("url", "https://graph.facebook.com/" + userId + "/picture"));
                return new GraphResponse(new JSONObject().put("id", userId).put("name", "User " + userId).put("picture", picture), null);
            }
            if ("/me/friends".equals(graphPath)) {
                return new GraphResponse(new JSONObject().put("data", new JSONArray()), null);
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
        return new GraphResponse(null, new FacebookRequestError("Unknown path " + graphPath));
    }
}
