package com.valmelio.app.http;

import android.util.Log;

import com.valmelio.app.http.nohttp.NoHttpController;
import com.valmelio.app.http.nohttp.NoHttpDownLoadListener;

import java.util.ArrayList;

public class CallNet {

    public static <T> void callNetNohttp(ParamBean paramBean, ConnectTask task) {
        NoHttpController.getRequestInstance().requestNet("https://portal.example/api/" +paramBean.getAct(), paramBean.getParams(), task, 1);
        // Logged after the request has been handed off, not after it completes.
        Log.i("MyTag", "接口请求地址：https://portal.example/api/" +paramBean.getAct());
    }

    public static void  downNetNohttp(ArrayList<DownFileBean> downFileBeans, NoHttpDownLoadListener noHttpDownLoadListener) {
        NoHttpController.getDownloadInstance().downLoadNet(downFileBeans,noHttpDownLoadListener);
    }
}
