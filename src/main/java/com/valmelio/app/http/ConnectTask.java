/*
 * Base callback for one network request. Constructing it shows a loading dialog for the given
 * activity, and both onSuccess and onFailure end in showErrorTips, which closes that dialog.
 * rsType holds the generic result type and is exposed through doGetBackClass for whoever parses
 * the response. Subclasses that override onSuccess or onFailure need to call super, or the loading
 * dialog stays open.
 */
package com.valmelio.app.http;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.valmelio.app.Tools.StringUtil;

public abstract class ConnectTask<T> {
    private Context mContext;
    protected Activity mActivity;

    protected TypeToken<T> rsType;

    private DialogManager instance;

    public ConnectTask(TypeToken<T> rsType, Activity context) {
        // The same activity serves as both the dialog context and mActivity, so both are null or
        // both are set.
        this.mContext = context;
        this.mActivity = context;
        this.rsType = rsType;
        instance = DialogManager.getInstance();
        // The dialog appears as soon as the task is created, before any request is sent.
        openLoading();
    }

    public void openLoading() {
        if (mContext != null) {
            instance.show(mContext);
        }
    }

    public void closeLoading() {
        if (mContext != null) {
            instance.dismiss(mContext);
        }
    }


    public void onSuccess(T rsBean, int errorCode, String msg) {

        showErrorTips(errorCode, msg);
    }

    public void onFailure(int error, String msg) {
        showErrorTips(error, msg);
    }


    public void showErrorTips(int errorCode, String msg) {

        // The dialog is closed first, so every success and failure ends the loading state before
        // the code-specific switch.
        closeLoading();
        if(mActivity == null){
            return;
        }

        switch (errorCode) {
            case 1:
                break;

            case 200:
                break;

            case 1111:
            case 404:
            case 406:
            case 408:
            case 500:
            case 5001:
                break;

            default:
                if (!StringUtil.isEmpty(msg)) {
                    if ("用户不存在".equals(msg)) {
                    }
                }
                break;
        }
    }

    public TypeToken<T> doGetBackClass() {
        return rsType;
    }

}
