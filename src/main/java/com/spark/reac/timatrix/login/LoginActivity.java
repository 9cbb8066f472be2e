/*
 * Hosts a two-page pager that holds a login form and a registration form. The user switches pages
 * by tapping the tab labels or by swiping, and onClick and onPageSelected keep the tab styling in
 * step with the page. Email login and registration check the fields in order and show the first
 * failure through InputErrorDailog. When every check passes, they post a field map with device
 * details through ApiClient and pass the reply to a callback that gets this activity. Google and
 * Facebook login first open ThirdPartyDailog under request code 111, and onActivityResult then
 * routes to that provider's sign-in flow. onCreate reads the stored remember-me flag and saved
 * credentials from SharedPreferences.
 */
package com.spark.reac.timatrix.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.ui.adapter.ViewPagerAdapter;
import app.loading.LoadingDialog;
import app.login.EmailLoginCallback;
import app.login.FacebookLoginCallback;
import app.login.FacebookLoginResultCallback;
import app.login.RegisterCallback;
import app.login.ThirdPartyLoginCallback;
import app.util.TimeFormat;
import net.ellazo.ApiClient;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.dailog.InputErrorDailog;
import com.spark.reac.timatrix.dailog.ThirdPartyDailog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own click, check-change and page-change listener, so each handler dispatches on the
 * view id or the page position. All widgets and fields are set in onCreate, so every handler
 * assumes onCreate has already run.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    public static final String TAG = LoginActivity.class.getSimpleName();
    public ViewPager viewPager;
    public TextView loginTab;
    public TextView registerTab;

    @Override
    public void onClick(View v){
        // The register and login tabs both move the pager and restyle the two labels. When the
        // page actually changes, the pager also calls onPageSelected, which applies the same
        // colours and underline drawables. Both places must be kept in step.
        switch(v.getId()){
            case R.id.back_ib:
                finish();
                break;
            case R.id.register_tv:
                viewPager.setCurrentItem(1);
                registerTab.setTextColor(getResources().getColor(R.color.white));
                registerTab.setCompoundDrawablesWithIntrinsicBounds(null,null,null,getResources().getDrawable(R.drawable.line_white));
                loginTab.setTextColor(getResources().getColor(R.color.text_gray));
                loginTab.setCompoundDrawablesWithIntrinsicBounds(null,null,null,getResources().getDrawable(R.drawable.line_gray));
                break;
            case R.id.login_tv:
                viewPager.setCurrentItem(0);
                loginTab.setTextColor(getResources().getColor(R.color.white));
                loginTab.setCompoundDrawablesWithIntrinsicBounds(null,null,null,getResources().getDrawable(R.drawable.line_white));
                registerTab.setTextColor(getResources().getColor(R.color.text_gray));
                registerTab.setCompoundDrawablesWithIntrinsicBounds(null,null,null,getResources().getDrawable(R.drawable.line_gray));
                break;
            case R.id.login_bt:
                attemptLogin();
                break;
            case R.id.forget_psw_tv:
                Intent resetPasswordIntent = new Intent(this,ResetPasswordActivity.class);
                startActivity(resetPasswordIntent);
                break;
            case R.id.register_bt:
                register();
                break;
            case R.id.login_google_bt:
                // The type extra tells the dialog which provider was chosen: 1 for Google, 2 for
                // Facebook. The dialog's answer comes back under request code 111, and
                // onActivityResult reads the same extra back to pick the sign-in flow.
                Intent googleDailog = new Intent(this, ThirdPartyDailog.class);
                googleDailog.putExtra("ThirdPartyDailog.DAILOG_TYPE_EXTRA", 1);
                startActivityForResult(googleDailog, 111);
                break;
            case R.id.login_facebook_bt:
                Intent facebookDailog = new Intent(this,ThirdPartyDailog.class);
                facebookDailog.putExtra("ThirdPartyDailog.DAILOG_TYPE_EXTRA", 2);
                startActivityForResult(facebookDailog, 111);
                break;
        }
    }
    /*********************登入********************/
    public View loginPage;
    /**
     * onCreate sets its starting state from the stored remember-me flag. This activity is
     * registered as its change listener, but onCheckedChanged has no case for its id, so toggling
     * it triggers nothing in this class.
     */
    public CheckBox rememberMeCb;//记住密码
    /**
     * Static accessor that lets code outside this class read the remember-me box of a given
     * activity instance.
     */
    public static CheckBox getRememberMeCheckBox(LoginActivity loginActivity){
        return loginActivity.rememberMeCb;
    }
    public EditText loginEmailEt;
    public EditText loginPasswordEt;
    public CheckBox loginPasswordVisibleCb;

    /**
     * Reads both login fields and stops at the first failing check, showing that check's message
     * through InputErrorDailog with request code 2. Only when every check passes does it build the
     * request body and post it.
     */
    public void attemptLogin(){
        //GetData
        String email = loginEmailEt.getText().toString();
        String password = loginPasswordEt.getText().toString();
        if(!TimeFormat.DateListHelper.isValidEmail(email)){
            Intent inputErrorDailog = new Intent(this,InputErrorDailog.class);
            inputErrorDailog.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA",getResources().getString(R.string.Invalid_email_or_password));
            startActivityForResult(inputErrorDailog, 2);
            return;
        }else if(TextUtils.isEmpty(email)){
            Intent inputErrorDailog = new Intent(this,InputErrorDailog.class);
            inputErrorDailog.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA",getResources().getString(R.string.Empty_input));
            startActivityForResult(inputErrorDailog, 2);
            return;
        }else if(TextUtils.isEmpty(password)){
            Intent inputErrorDailog = new Intent(this,InputErrorDailog.class);
            inputErrorDailog.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA",getResources().getString(R.string.Empty_input));
            startActivityForResult(inputErrorDailog, 2);
            return;
        }else {
            //通过api登录登录
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String deviceName = Build.MODEL;
            Map<String, String> input = new HashMap<>();
            input.put("email", email);
            input.put("password", password);
            input.put("device_type", "android");
            input.put("device_id", deviceId);
            input.put("device_name", deviceName);
            input.put("notification_token", " ");
            // The loading dialog is shown before the post. The callback receives this activity in
            // two roles plus the entered email and password, which it can get only from here.
            LoadingDialog.showLoadingCancelable(this, false);
            ApiClient.getInstance().post("http://203.0.113.10:7083/user/login", new EmailLoginCallback(this, this,email,password), input);
        }
    }
    /*********************注册********************/
    public View registerPage;
    public EditText registerNameEt;
    public EditText registerEmailEt;
    public EditText registerPasswordEt;
    public EditText registerConfirmPasswordEt;
    public CheckBox registerPasswordVisibleCb;
    public CheckBox registerConfirmPasswordVisibleCb;

    /**
     * Checks the fields in this order: email present, email format, password present, password at
     * least 6 characters, isValidPassword, confirmation present, confirmation equal to password.
     * The first failure shows its message with request code 2 and returns. For example, a
     * 5-character password stops at the length check before isValidPassword is called. The name
     * field is never checked and is sent as entered, even if empty.
     */
    public void register(){
        String name = registerNameEt.getText().toString();
        String email = registerEmailEt.getText().toString();
        String password = registerPasswordEt.getText().toString();
        String confirmPassword = registerConfirmPasswordEt.getText().toString();
        if (email.isEmpty()) {
            Intent inputErrorDailog = new Intent(this,InputErrorDailog.class);
            inputErrorDailog.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA",getResources().getString(R.string.Empty_input));
            startActivityForResult(inputErrorDailog, 2);
            return;
        }else if(!TimeFormat.DateListHelper.isValidEmail(email)){
            Intent inputErrorDailog = new Intent(this,InputErrorDailog.class);
            inputErrorDailog.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA",getResources().getString(R.string.Invalid_email));
            startActivityForResult(inputErrorDailog, 2);
            return;
        }else if(password.isEmpty()){
            Intent inputErrorDailog = new Intent(this,InputErrorDailog.class);
            inputErrorDailog.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA",getResources().getString(R.string.Empty_input));
            startActivityForResult(inputErrorDailog, 2);
            return;
        }else if(password.length() < 6 ){
            Intent inputErrorDailog = new Intent(this,InputErrorDailog.class);
            inputErrorDailog.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA",getResources().getString(R.string.Invalid_password));
            startActivityForResult(inputErrorDailog, 2);
            return;
        }else if(!TimeFormat.DateListHelper.isValidPassword(password)){
            Intent inputErrorDailog = new Intent(this,InputErrorDailog.class);
            inputErrorDailog.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA",getResources().getString(R.string.Invalid_password));
            startActivityForResult(inputErrorDailog, 2);
            return;
        }else if (confirmPassword.isEmpty()) {
            Intent inputErrorDailog = new Intent(this,InputErrorDailog.class);
            inputErrorDailog.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA",getResources().getString(R.string.Empty_input));
            startActivityForResult(inputErrorDailog, 2);
            return;
        }else if (!password.equals(confirmPassword)) {
            Intent inputErrorDailog = new Intent(this,InputErrorDailog.class);
            inputErrorDailog.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA",getResources().getString(R.string.Passwords_do_not_match));
            startActivityForResult(inputErrorDailog, 2);
            return;
        }else {

            //与后端对接
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String deviceName = Build.MODEL;
            Map<String, String> input = new HashMap<>();
            input.put("username", name);
            input.put("email", email);
            input.put("password", password);
            input.put("device_type", "Android");
            input.put("device_id", deviceId);
            input.put("device_name", deviceName);
            input.put("lang", Locale.getDefault().getCountry());
            input.put("notification_token", " ");

            // RegisterCallback gets this activity in both its roles, and none of the entered
            // values are passed to it.
            LoadingDialog.showLoadingCancelable(this, false);
            ApiClient.getInstance().post("http://203.0.113.10:7083/user/register", new RegisterCallback(this,this), input);
        }
    }
    /*********************第三方********************/
    public CallbackManager callbackManager;//facebook授权登陆
    /**
     * Built in onCreate with profile and email requested. Its sign-in intent is started under
     * request code 0.
     */
    public GoogleSignInClient googleSignInClient;//Google授权登陆
    /*********************共有********************/
    public SharedPreferences sharedPreferences;

    /*********************重写********************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //常用变量,组件,回调初始化
        sharedPreferences = getApplicationContext().getSharedPreferences("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR", Context.MODE_PRIVATE);
        viewPager = findViewById(R.id.viewPager);
        loginTab = findViewById(R.id.login_tv);
        registerTab = findViewById(R.id.register_tv);
        loginTab.setOnClickListener(this);
        registerTab.setOnClickListener(this);

        findViewById(R.id.back_ib).setOnClickListener(this);

        // Both pages are inflated without a parent and given to ViewPagerAdapter in list order.
        // Index 0 is therefore the login page and index 1 the register page, which matches the
        // positions used in onClick and onPageSelected.
        ArrayList<View> views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        loginPage = inflater.inflate(R.layout.pager_layout_login,null);
        registerPage = inflater.inflate(R.layout.pager_layout_register,null);
        views.add(loginPage);
        views.add(registerPage);
        //登入组件
        loginEmailEt = loginPage.findViewById(R.id.login_email_et);
        loginPasswordEt = loginPage.findViewById(R.id.login_psw_et);
        loginPasswordVisibleCb = loginPage.findViewById(R.id.login_pw_visible_cb);
        rememberMeCb = loginPage.findViewById(R.id.remember_me_cb);//记住密码
        loginPasswordVisibleCb.setOnCheckedChangeListener(this);
        rememberMeCb.setOnCheckedChangeListener(this);
        //登入按钮
        loginPage.findViewById(R.id.login_bt).setOnClickListener(this);
        loginPage.findViewById(R.id.forget_psw_tv).setOnClickListener(this);
        loginPage.findViewById(R.id.login_google_bt).setOnClickListener(this);
        loginPage.findViewById(R.id.login_facebook_bt).setOnClickListener(this);

        // Saved credentials prefill the form when the stored remember-me flag is true or when the
        // starting intent sets VISIBLE_EMAI_PAW. Missing values default to empty strings.
        boolean remember = sharedPreferences.getBoolean("com.spark.reac.timatrix.PREF_REMEMBER_ME", false);//记住密码:默认不记住
        Log.e(TAG,"记住密码："+remember);
        boolean changeAccount = getIntent().getBooleanExtra("ProfileActivity.VISIBLE_EMAI_PAW", false);
        if(remember || changeAccount) {
            String savedEmail = sharedPreferences.getString("com.spark.reac.timatrix.PREF_EMAIL", "");
            String savedPassword = sharedPreferences.getString("com.spark.reac.timatrix.PREF_PASSWORD", "");
            loginEmailEt.setText(savedEmail);
            loginPasswordEt.setText(savedPassword);
        }
        // The checkbox shows only the stored flag. After a launch with VISIBLE_EMAI_PAW, the
        // fields can be filled while the box stays unchecked.
        rememberMeCb.setChecked(remember);
        loginEmailEt.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);//邮箱输入
        //CheckBox切换登入PSW的可见性
        if(loginPasswordVisibleCb.isChecked())
            loginPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        else
            loginPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // With the branch above, this applies the visibility checkbox's starting state to the
        // field, because onCheckedChanged only runs on later toggles. The cursor is then placed
        // after the last character.
        loginPasswordEt.setSelection(loginPasswordEt.getText().length());

        //注册组件
        registerNameEt = registerPage.findViewById(R.id.register_name_et);
        registerEmailEt = registerPage.findViewById(R.id.register_email_et);
        registerPasswordEt = registerPage.findViewById(R.id.register_psw_et);
        registerConfirmPasswordEt = registerPage.findViewById(R.id.register_confirm_psw_et);
        registerPasswordVisibleCb = registerPage.findViewById(R.id.register_psw_visible_cb);
        registerConfirmPasswordVisibleCb = registerPage.findViewById(R.id.register_confirm_psw_visible_cb);
        registerPasswordVisibleCb.setOnCheckedChangeListener(this);
        registerConfirmPasswordVisibleCb.setOnCheckedChangeListener(this);
        //注册按钮
        registerPage.findViewById(R.id.register_bt).setOnClickListener(this);
        //CheckBox切换注册PSW的可见性
        if(registerPasswordVisibleCb.isChecked())
            registerPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        else
            registerPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Does the same starting-state step for the registration password field, and then below
        // for the confirmation field.
        registerPasswordEt.setSelection(registerPasswordEt.getText().length());
        if(registerConfirmPasswordVisibleCb.isChecked())
            registerConfirmPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        else
            registerConfirmPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        registerConfirmPasswordEt.setSelection(registerConfirmPasswordEt.getText().length());

        // The page-change listener is added after the adapter and the first page are set, so
        // onPageSelected only runs for later page changes. The tabs start with the styling the
        // layout gives them.
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        Log.e(TAG,"viewPager:"+viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);

        // The Facebook result callback is registered on each creation of the activity.
        // LoginManager delivers login outcomes to it once callbackManager receives them from
        // onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,new FacebookLoginResultCallback(this));

        //Google登录选项
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.DEFAULT_SIGN_IN;
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(defaultOptions);
        builder.requestProfile();
        builder.requestEmail();
        GoogleSignInOptions gso = builder.build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A true extra shows the link-sent message through InputErrorDailog, a false extra shows a
        // toast, and an absent extra shows nothing.
        if(requestCode == 3 && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra("ResendActivationLinDailog.RESULT_EXTRA", false)) {
                Intent intent = new Intent(this, InputErrorDailog.class);
                intent.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA", getResources().getString(R.string.An_activation_link_has_been_sent_to_your_email));
                startActivityForResult(intent, 2);
            } else if (data.hasExtra("ResendActivationLinDailog.RESULT_EXTRA")) {
                Toast.makeText(this, "erro", Toast.LENGTH_LONG).show();
            }
        }else if(requestCode == 111 && resultCode == 89760){
            int type = data.getIntExtra("ThirdPartyDailog.DAILOG_TYPE_EXTRA",1);
            if(data.getBooleanExtra("ThirdPartyDailog.RESULT_STATUS", false)) {
                if(type == 1) {
                    //按客户端的实现类型选择Google登录的Intent
                    Intent signInIntent = googleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, 0);
                }else if(type == 2){
                    Log.e(TAG,"登录 Facebook");
                    // A current, unexpired Facebook token goes straight to loginWithFacebook.
                    // Otherwise LoginManager opens its login flow asking for public_profile,
                    // user_friends and email, and that outcome returns through callbackManager in
                    // the last branch below.
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                    if(isLoggedIn){
                        Log.e(TAG,"Facebook 已登录");
                        loginWithFacebook(accessToken);
                    }else{
                        Log.e(TAG,"登录 Facebook");
                        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
                    }
                }
            }
        }else if(requestCode == 0){//google登录
            // On ApiException only the status code is logged and handleGoogleSignInAccount gets
            // null, which does nothing. No loading dialog or request follows a failed sign-in.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                handleGoogleSignInAccount(task.getResult(ApiException.class));
            } catch (ApiException e) {
                Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
                handleGoogleSignInAccount(null);
            }
        }else{//facebook登录
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*********************第三方********************/
    public final void handleGoogleSignInAccount(GoogleSignInAccount account) {
        if(account != null) {
            String personName = account.getDisplayName(); //显示名称
            String personGivenName = account.getGivenName();
            String personFamilyName = account.getFamilyName();
            String personEmail = account.getEmail();//email地址
            String personId = account.getId();//标识帐户的ID
            Uri personPhoto = account.getPhotoUrl();

            Log.e(TAG, "personName:" + personName + "\npersonGivenName:" + personGivenName + "\npersonFamilyName:" + personFamilyName + "\npersonEmail:" + personEmail + "\npersonId:" + personId);

            loginWithThirdParty(personId,personName,personEmail,1);
        }
    }
    /**
     * Asks the Graph API for the listed profile fields with the given token. The request runs
     * asynchronously, and FacebookLoginCallback receives the response along with the same token.
     */
    public void loginWithFacebook(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new FacebookLoginCallback(this,accessToken));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /*********************共有********************/
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each visibility box switches only its own field between plain and masked text, then
        // moves the cursor back to the end. The remember-me box also reports here but has no case.
        switch (compoundButton.getId()){
            case R.id.login_pw_visible_cb:
                if(isChecked)
                    loginPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    loginPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                loginPasswordEt.setSelection(loginPasswordEt.getText().length());
                break;
            case R.id.register_confirm_psw_visible_cb:
                if(isChecked)
                    registerConfirmPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    registerConfirmPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                registerConfirmPasswordEt.setSelection(registerConfirmPasswordEt.getText().length());
                break;
            case R.id.register_psw_visible_cb:
                if(isChecked)
                    registerPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    registerPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                registerPasswordEt.setSelection(registerPasswordEt.getText().length());
                break;
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Position 0 highlights the login tab and 1 the register tab, using the same colours and
        // underline drawables as onClick. Any other position changes nothing.
        if(position == 0){
            loginTab.setTextColor(getResources().getColor(R.color.white));
            loginTab.setCompoundDrawablesWithIntrinsicBounds(null,null,null,getResources().getDrawable(R.drawable.line_white));
            registerTab.setTextColor(getResources().getColor(R.color.text_gray));
            registerTab.setCompoundDrawablesWithIntrinsicBounds(null,null,null,getResources().getDrawable(R.drawable.line_gray));
        }else if(position == 1){
            registerTab.setTextColor(getResources().getColor(R.color.white));
            registerTab.setCompoundDrawablesWithIntrinsicBounds(null,null,null,getResources().getDrawable(R.drawable.line_white));
            loginTab.setTextColor(getResources().getColor(R.color.text_gray));
            loginTab.setCompoundDrawablesWithIntrinsicBounds(null,null,null,getResources().getDrawable(R.drawable.line_gray));
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {}

    /**************************Api*****************************/
    public void loginWithThirdParty(String tokenStr,String name,String email,int provider){
        String tokenURL;
        String token = "";
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceName = Build.MODEL;
        Map<String, String> data = new HashMap<>();
        if(provider == 1){
            token = "id_token";
            tokenURL = "http://203.0.113.10:7083/user/login/google";
            data.put(token,tokenStr);
        }else if(provider == 2) {
            token = "access_token";
            tokenURL = "http://203.0.113.10:7083/user/login/facebook";
            data.put(token,tokenStr);
        }else
            tokenURL = "";

        // The shared fields are added after the token, so every provider sends the same device
        // details. lang is the default locale's country code.
        data.put("username",name);
        data.put("lang", Locale.getDefault().getCountry());
        data.put("device_type", "android");
        data.put("device_id", deviceId);
        data.put("device_name", deviceName);
        data.put("notification_token", " ");

        LoadingDialog.showLoadingCancelable(this, false);
        ApiClient.getInstance().post(tokenURL, new ThirdPartyLoginCallback(this, this,email), data);
    }

}
