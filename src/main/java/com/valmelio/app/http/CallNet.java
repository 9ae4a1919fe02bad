/*
 * Sends API requests and file downloads through the NoHttp controllers. Each request address is a
 * base path followed by the action name carried in a ParamBean.
 */
package com.valmelio.app.http;

import android.util.Log;

import com.valmelio.app.http.nohttp.NoHttpController;
import com.valmelio.app.http.nohttp.NoHttpDownLoadListener;

import java.util.ArrayList;

public class CallNet {

    public static <T> void callNetNohttp(ParamBean paramBean, ConnectTask task) {
        // The setting valmelio.api points the app at another server, such as the portal stand-in.
        String api = System.getProperty("valmelio.api", "https://portal.example/api/");
        // The base and the act are joined with no separator, so either the base must end with a
        // slash or the act must supply one.
        NoHttpController.getRequestInstance().requestNet(api +paramBean.getAct(), paramBean.getParams(), task, 1);
        Log.i("MyTag", "接口请求地址：" + api +paramBean.getAct());
    }

    public static void  downNetNohttp(ArrayList<DownFileBean> downFileBeans, NoHttpDownLoadListener noHttpDownLoadListener) {
        // The download list and listener go straight to the download controller instance.
        NoHttpController.getDownloadInstance().downLoadNet(downFileBeans,noHttpDownLoadListener);
    }
}
