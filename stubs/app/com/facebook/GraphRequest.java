// Stand-in for the Facebook SDK's GraphRequest: "me" answers with the account entered on the login stand-in screen.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main thread. */
    public void executeAsync() {
        // No network call is made, and nothing is returned, where the SDK's executeAsync gives
        // back a GraphRequestAsyncTask.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = me();
                if (callback != null) {
                    callback.onCompleted(me, new GraphResponse(me));
                }
            }
        });
    }

    /** The requested fields the entered account has; null without a valid token. */
    private JSONObject me() {
        if (accessToken == null || accessToken.isExpired()) {
            return null;
        }
        String name = accessToken.name == null ? "" : accessToken.name.trim();
        // first_name and last_name come from splitting the entered name at its first whitespace
        // run, so "Ana Maria Lopez" gives "Ana" and "Maria Lopez", not from a real profile.
        String[] parts = name.split("\\s+", 2);
        JSONObject me = new JSONObject();
        try {
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                switch (field.trim()) {
                    case "id":
                        me.put("id", accessToken.getUserId());
                        break;
                    case "name":
                        me.put("name", name);
                        break;
                    case "email":
                        me.put("email", accessToken.email);
                        break;
                    case "first_name":
                        me.put("first_name", parts[0]);
                        break;
                    case "last_name":
                        me.put("last_name", parts.length > 1 ? parts[1] : "");
                        break;
                    case "picture":
                        // the entered account has no photo
                        me.put("picture", new JSONObject().put("data", new JSONObject().put("is_silhouette", true)));
                        break;
                    default:
                        // fields the entered account does not have are left out
                        break;
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return me;
    }
}
