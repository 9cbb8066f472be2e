/*
 * Handles the reply to a resend request as a raw string, because the type argument is String and
 * Gson is not used. A JSON object that has error_code reports false, and any other object reports
 * true. Both cases stop the loading dialog, return RESULT_OK with that boolean extra and finish
 * the dailog screen. A network or HTTP failure instead stops loading and shows a long toast,
 * leaving the screen open.
 */
package app.loading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import net.ellazo.ApiCallback;

import com.spark.reac.timatrix.dailog.ResendActivationLinDailog;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ResendActivationCallback extends ApiCallback<String> {
    public final ResendActivationLinDailog dailog;

    public ResendActivationCallback(ResendActivationLinDailog dailog , Context context) {
        super(context);
        this.dailog = dailog;
    }

    @Override
    public void onSuccess(Call call, Response response, String result) {
        Log.e(ResendActivationLinDailog.getTag(dailog), "onSuccess = "+result);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            // Only the presence of the key decides. error_code is read after stopLoading, so a
            // non-integer value throws into the catch with loading already stopped and the screen
            // still open.
            if (jsonObject.has("error_code")){
                LoadingDialog.stopLoading();
                int code  = jsonObject.getInt("error_code");
                String message = jsonObject.getString("error_message");
                Intent intent = new Intent();
                intent.putExtra("ResendActivationLinDailog.RESULT_EXTRA",false);
                dailog.setResult(Activity.RESULT_OK,intent);
                dailog.finish();
            }else{
                LoadingDialog.stopLoading();
                Intent intent = new Intent();
                intent.putExtra("ResendActivationLinDailog.RESULT_EXTRA",true);
                dailog.setResult(Activity.RESULT_OK,intent);
                dailog.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Call call, int code , Exception exception) {
        Log.e(ResendActivationLinDailog.getTag(dailog),"Exception = "+exception.getMessage());
        LoadingDialog.stopLoading();
        Toast.makeText(dailog,"错误，请重试！",Toast.LENGTH_LONG).show();
    }
}
