/*
 * Turns a Facebook Graph profile reply into a third-party login. When the profile object is
 * present it reads id, name and email and passes them to loginWithThirdParty with type 2; a null
 * object ends without any action.
 */
package app.login;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import com.spark.reac.timatrix.login.LoginActivity;

import org.json.JSONObject;

public class FacebookLoginCallback implements GraphRequest.GraphJSONObjectCallback {
    public final LoginActivity activity;
    public final AccessToken session;

    public FacebookLoginCallback(LoginActivity activity, AccessToken session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        if (object != null) {
            // optString does not throw for a missing field, so a profile without an email still
            // reaches loginWithThirdParty.
            String facebookId = object.optString("id");
            String email = object.optString("email");
            String first_name   = object.optString("first_name");
            String last_name   = object.optString("last_name");
            String name = object.optString("name");
            Log.e("log", "LoginActivity - email----" + email);
            Log.e("log", "LoginActivity - getLoginInfo::---" + object.toString());
            // The user id and token come from the AccessToken given at construction, not from the
            // Graph reply.
            String userid = session.getUserId();
            String accessToken = session.getToken();
            Log.e("log", "LoginActivity - accessToken：：：" + session);
            Log.e("log", "LoginActivity - userid:::" + userid);
            JSONObject picture = object.optJSONObject("picture");
            JSONObject pictureData = picture.optJSONObject("data");
            String pictureUrl = pictureData.optString("url"); // 图像URL
            // Only id, name and email are forwarded; type 2 matches the value LoginInfoCallback
            // passes.
            activity.loginWithThirdParty(facebookId, name, email, 2);
        }
    }
}
