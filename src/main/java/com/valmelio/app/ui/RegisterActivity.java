/*
 * Registration screen that sends the mobile number, password, the nickname field as parent_id, and
 * an SMS code to the server. It can also request that code, with a 60-second resend countdown. The
 * code button is disabled on click; getCode then either posts the request or re-enables the button
 * for a bad number. A successful reply calls startTask, whose Timer ticks decrement recLen off the
 * UI thread and post a message to the handler. The handler updates the button text and resets
 * everything once the count passes zero. onDestroy stops the timer and drops pending messages.
 */
package com.valmelio.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.valmelio.app.Bean.ResultBean;
import com.valmelio.app.R;
import com.valmelio.app.Tools.StringUtil;
import com.valmelio.app.base.BaseActivity;
import com.valmelio.app.http.CallNet;
import com.valmelio.app.http.ConnectTask;
import com.valmelio.app.http.ParamUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity {

    private TextView top_bar_titleTv;
    private LinearLayout top_bar_left_back;
    private EditText username;
    private EditText nickname;
    private EditText code;
    private TextView register_btn;
    private EditText password;
    private Button mbut_getyzm;
    /**
     * Non-null only while a countdown runs; startTask checks it to tell whether one is active.
     */
    private Timer timer;
    TimerTask task;
    /**
     * Seconds left on the countdown; decremented on the timer thread and reset to 60 by the
     * handler.
     */
    private int recLen = 60;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView() {
        top_bar_titleTv = (TextView) findViewById(R.id.top_bar_titleTv);
        top_bar_titleTv.setText("注册");

        top_bar_left_back = (LinearLayout) findViewById(R.id.top_bar_left_back);
        top_bar_left_back.setOnClickListener(this);

        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        nickname = (EditText) findViewById(R.id.nickname);
        code = (EditText) findViewById(R.id.code_text);


        mbut_getyzm = (Button) findViewById(R.id.mbut_getyzm);
        //设置获取验证码按钮监听
        mbut_getyzm.setOnClickListener(this);

        register_btn = (TextView) findViewById(R.id.register_btn);
        register_btn.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

    }

    /**
     * Checks mobile, password and code for emptiness in that order, stopping at the first empty
     * one with a toast. The nickname field is not checked, so parent_id may be sent empty.
     */
    private void register() {
        String st_mobile = username.getText().toString();
        String st_passwd = password.getText().toString();
        String st_parent_id = nickname.getText().toString();
        String st_code = code.getText().toString();
        if (StringUtil.isEmpty(st_mobile)) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }


        if (StringUtil.isEmpty(st_passwd)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtil.isEmpty(st_code)) {
            Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> map = ParamUtil.init();
        map.put("mobile", st_mobile);
        map.put("pass", st_passwd);
        map.put("parent_id", st_parent_id);
        map.put("code", st_code);

        // The request is asynchronous; the screen closes only when onSuccess receives a non-null
        // result.
        CallNet.callNetNohttp(ParamUtil.create("login/register", map)
                , new ConnectTask<ResultBean>(new TypeToken<ResultBean>() {
                }, RegisterActivity.this) {
                    @Override
                    public void onSuccess(ResultBean data, int code, String jsonStr) {
                        super.onSuccess(data, code, jsonStr);
                        if (data != null) {
                            Log.e("date==", data.toString());
                            Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                            RegisterActivity.this.finish();
                        }
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        Log.d("TAG", error);
                        super.onFailure(code, error);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mbut_getyzm:
                // Disabled at once so repeated taps do not send several code requests while one is
                // pending.
                mbut_getyzm.setEnabled(false);
                getCode();
                break;
            case R.id.register_btn:
                register();
                break;
            case R.id.top_bar_left_back:
                finish();
                break;


        }
    }

    private void getCode() {
        //手机号
        String phone = username.getEditableText().toString();
        // Only the length is checked: any 11 characters pass, and a 10-character entry goes to the
        // else branch.
        if (phone.length() == 11) {

            Map<String, Object> map = ParamUtil.init();
            map.put("mobile", phone);

            CallNet.callNetNohttp(ParamUtil.create("account/mobileCode", map)
                    , new ConnectTask<ResultBean>(new TypeToken<ResultBean>() {
                    }, RegisterActivity.this) {
                        @Override
                        public void onSuccess(ResultBean data, int code, String jsonStr) {
                            super.onSuccess(data, code, jsonStr);
                            if (data != null) {
                                Log.e("date==", data.toString());
                                // Re-enabled here; startTask then disables it again with the
                                // pressed background if no countdown is already running.
                                mbut_getyzm.setEnabled(true);
                                Toast.makeText(RegisterActivity.this, "短信发送成功", Toast.LENGTH_SHORT).show();
                                startTask();

                            }
                        }

                        @Override
                        public void onFailure(int code, String error) {
                            Log.d("TAG", error);
                            // On failure the button returns to its normal, clickable look so the
                            // user can retry.
                            setCodeButBg(true);
                            Toast.makeText(RegisterActivity.this, error, Toast.LENGTH_SHORT).show();
                            super.onFailure(code, error);
                        }
                    });
        } else {
            // 号码无效时恢复按钮，否则按钮一直不可用
            mbut_getyzm.setEnabled(true);
            Toast.makeText(RegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * A fresh task is built on each call but is scheduled only when no timer exists. If a
     * countdown is already running, the button is re-enabled and the new task is never scheduled.
     */
    private void startTask() {
        task = new TimerTask() {
            @Override
            public void run() {
                recLen--;
                Message msg = new Message();
                msg.what = 1;  //消息
                handler.sendMessage(msg);
            }
        };
        if (timer == null) {//任务为空时才去定义
            setCodeButBg(false);//设置按钮色值和点击事件
            timer = new Timer();
            // The first tick comes after one second, then one every second. Starting from recLen
            // 60, the button shows 59 down to 0; on the 61st tick recLen becomes -1, which ends
            // the countdown.
            timer.schedule(task, 1000, 1000); //执行任务操作
        } else {
            setCodeButBg(true);//设置按钮色值和点击事件
        }
    }

    /**
     * Created while the activity object is constructed, so it is bound to that thread's looper;
     * timer ticks reach the views only through this handler.
     */
    final Handler handler = new Handler() {//创建主线程handler

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mbut_getyzm.setText("" + recLen);//每隔一秒文字改变 内容
                // The -1 written just above is replaced within the same call, so it is never
                // visible. timer is nulled so the next startTask can begin a new countdown.
                if (recLen < 0) {//倒计时事件结束，回复button状态
                    recLen = 60;
                    timer.cancel();
                    setCodeButBg(true);
                    mbut_getyzm.setText("获取验证码");
                    timer = null; //将任务进行销毁
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen, so it no longer holds or updates it.
        if (timer != null) {
            timer.cancel();
        }
        // Drops tick messages already queued, so handleMessage does not update the button after
        // the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Enabled state and background always change together: true gives the normal drawable and a
     * clickable button, false gives the pressed drawable and a disabled button.
     */
    private void setCodeButBg(boolean isEnable) {
        if (isEnable) {
            mbut_getyzm.setEnabled(true);
            mbut_getyzm.setBackgroundResource(R.drawable.regitin_login_bg);
        } else {
            mbut_getyzm.setEnabled(false);
            mbut_getyzm.setBackgroundResource(R.drawable.regitin_login_bgpress);

        }
    }


    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
