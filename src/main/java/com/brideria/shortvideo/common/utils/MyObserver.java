/*
 * Turns each string response body into a call to one of two abstract callbacks, onSuccess or
 * onError, by reading the JSON "code" and "message" fields. Subclasses supply only those two
 * methods, and doOnNext does all the dispatching. Every path other than code 200 also shows an
 * error toast through the library's context. Codes 401, 402 and 403 go further: they wipe stored
 * preferences, close all activities through AppManager and open LoginActivity. Errors that arrive
 * through doOnError are passed to onError with no toast, so any message to the user there is left
 * to the subclass.
 */
package com.brideria.shortvideo.common.utils;

import android.content.Intent;

import com.allen.library.RxHttpUtils;
import com.allen.library.base.BaseObserver;
import com.brideria.shortvideo.common.AppManager;
import com.brideria.shortvideo.login.activity.LoginActivity;

import es.dmoral.toasty.Toasty;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义观察者
 */

public abstract class MyObserver<T> extends BaseObserver<String> {
    @Override
    public void doOnSubscribe(Disposable d) {

    }

    @Override
    public void doOnNext(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt gives 0 when "code" is missing or not numeric, so such bodies fall to the
            // default branch.
            int errCode = jsonObject.optInt("code");
            String msg = jsonObject.optString("message");
            switch (errCode) {
                case 200://服务器正常返回
                    // The whole raw body goes to onSuccess, not just a data field, so each
                    // subclass parses it itself.
                    onSuccess(json, msg);
                    break;
                case 400:
                    onError(msg);
                    Toasty.error(RxHttpUtils.getContext(),msg).show();
                    break;
                case 401:
                    // onError runs before the session is cleared, so the callback still sees the
                    // stored preferences.
                    onError(msg);
                    Toasty.error(RxHttpUtils.getContext(),msg).show();
                    //注销用户信息
                    SharedPreferencesUtil.getInstance().clearPreference();
                    AppManager.getAppManager().finishAllActivity();
                    // The new-task flag is needed when the context is not an Activity, and after
                    // finishAllActivity there is no task left for the login screen to join.
                    RxHttpUtils.getContext().startActivity(new Intent(RxHttpUtils.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case 402:
                    onError(msg);
                    Toasty.error(RxHttpUtils.getContext(),msg).show();
                    //注销用户信息
                    SharedPreferencesUtil.getInstance().clearPreference();
                    // Same logout sequence as code 401.
                    AppManager.getAppManager().finishAllActivity();
                    RxHttpUtils.getContext().startActivity(new Intent(RxHttpUtils.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case 403:
                    onError(msg);
                    Toasty.error(RxHttpUtils.getContext(),msg).show();
                    //注销用户信息
                    SharedPreferencesUtil.getInstance().clearPreference();
                    // Same logout sequence as code 401.
                    AppManager.getAppManager().finishAllActivity();
                    RxHttpUtils.getContext().startActivity(new Intent(RxHttpUtils.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case 404:
                    // 404 ignores the server message and sends one fixed text to both onError and
                    // the toast.
                    onError("服务器走丢啦！");
                    Toasty.error(RxHttpUtils.getContext(),"服务器走丢啦！").show();
                    break;

                case 405:
                    onError(msg);
                    Toasty.error(RxHttpUtils.getContext(),msg).show();
                    break;
                case 406:
                    onError(msg);
                    Toasty.error(RxHttpUtils.getContext(),msg).show();
                    break;
                case 410:
                    onError(msg);
                    Toasty.error(RxHttpUtils.getContext(),msg).show();
                    break;
                case 411:
                    onError(msg);
                    Toasty.error(RxHttpUtils.getContext(),msg).show();
                    break;
                case 412:
                    onError(msg);
                    Toasty.error(RxHttpUtils.getContext(),msg).show();
                    break;
                // Any other code lands here, including 0 from a missing or non-numeric field.
                default:
                    onError(msg);
                    Toasty.error(RxHttpUtils.getContext(),msg).show();
                    break;

            }
        } catch (JSONException e) {

            // A body that is not JSON calls onError with the parse message, then shows it as a toast.
            e.printStackTrace();
            onError(e.getMessage());

            Toasty.error(RxHttpUtils.getContext(),e.getMessage()).show();
        }

    }

    @Override
    public void doOnError(String errorMsg) {

        // Failures of the request itself skip both the toast and the logout handling; only the
        // callback runs.
        onError(errorMsg);

    }

    @Override
    public void doOnCompleted() {

    }

    /**
     * Called only for code 200, with the raw JSON body and its message.
     */
    protected abstract void onSuccess(String json, String msg);

    /**
     * Receives the server message, the fixed 404 text, a JSON parse message or the request error
     * string.
     */
    protected abstract void onError(String errorMsg);


}
