/*
 * Handles the profile the same way as FacebookLoginCallback but is built from a LoginResult. It
 * reads id, name and email from the Graph reply and calls loginWithThirdParty with type 2 on the
 * activity held by the FacebookLoginResultCallback. A null profile object does nothing.
 */
package app.login;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

public class LoginInfoCallback implements GraphRequest.GraphJSONObjectCallback {
    /**
     * Used only to reach its activity field.
     */
    public final FacebookLoginResultCallback loginCallback;
    public final LoginResult session;

    public LoginInfoCallback(FacebookLoginResultCallback loginCallback, LoginResult session) {
        this.loginCallback = loginCallback;
        this.session = session;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        if (object != null) {
            String facebookId = object.optString("id");
            String email = object.optString("email");
            String first_name   = object.optString("first_name");
            String last_name   = object.optString("last_name");
            String name = object.optString("name");
            Log.e("log", "LoginActivity - email----" + email);
            Log.e("log", "LoginActivity - getLoginInfo::---" + object.toString());
            // The AccessToken is taken from the LoginResult, so the logged user id comes from that
            // result rather than from the Graph reply.
            AccessToken accessToken = session.getAccessToken();
            String userid = accessToken.getUserId();
            Log.e("log", "LoginActivity - accessToken：：：" + accessToken);
            Log.e("log", "LoginActivity - userid:::" + userid);
            JSONObject picture = object.optJSONObject("picture");
            JSONObject pictureData = picture.optJSONObject("data");
            String pictureUrl = pictureData.optString("url"); // 图像URL
            // Forwards the same fields and type 2 as FacebookLoginCallback.
            loginCallback.activity.loginWithThirdParty(facebookId, name, email, 2);
        }
    }
}
