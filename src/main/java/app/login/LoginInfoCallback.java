package app.login;

import android.util.Log;

import c.c.F;
import c.c.J;
import c.c.b_2;
import c.c.e.L;

import com.spark.reac.timatrix.login.LoginActivity;

import org.json.JSONObject;

public class LoginInfoCallback implements F.c_2 {
    public final LoginActivityHolder activityHolder;
    public final L session;

    public LoginInfoCallback(LoginActivityHolder activityHolder, L session) {
        this.activityHolder = activityHolder;
        this.session = session;
    }

    @Override
    public void a(JSONObject object, J response) {
        if (object != null) {
            String facebookId = object.optString("id");
            String email = object.optString("email");
            String first_name   = object.optString("first_name");
            String last_name   = object.optString("last_name");
            String name = object.optString("name");
            Log.e("log", "LoginActivity - email----" + email);
            Log.e("log", "LoginActivity - getLoginInfo::---" + object.toString());
            b_2 accessToken = session.Jva;
            String userid = accessToken.Ava;
            Log.e("log", "LoginActivity - accessToken：：：" + accessToken);
            Log.e("log", "LoginActivity - userid:::" + userid);
            JSONObject object1 = object.optJSONObject("picture");
            JSONObject j = object1.optJSONObject("data");
            String headimgurl = j.optString("url"); // 图像URL
            LoginActivity activity = activityHolder.activity;
            activity.loginWithThirdParty(facebookId, name, email, 2);
        }
    }
}
