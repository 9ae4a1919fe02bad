/*
 * Runs the login screen: it reads a mobile number and password, requires the service-agreement
 * checkbox, and posts both to login/accountLogin through CallNet. The checkbox state is kept
 * through SpTools: initView reads it to restore the tick, and each toggle writes it, so acceptance
 * persists across visits. On a response that carries a user, the result is saved via saveLogin and
 * the main screen opens; on failure the server message is shown as a toast. The back bar, login
 * and register views are wired in initView to the activity's onClick.
 */
package com.valmelio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.valmelio.app.Bean.UserBean;
import com.valmelio.app.MainActivity;
import com.valmelio.app.R;
import com.valmelio.app.Tools.StringUtil;
import com.valmelio.app.base.ApplicationContext;
import com.valmelio.app.base.BaseActivity;
import com.valmelio.app.http.CallNet;
import com.valmelio.app.http.ConnectTask;
import com.valmelio.app.http.ParamUtil;

import java.util.Map;

//登录页面

public class LoginActivity extends BaseActivity {
    private TextView top_bar_titleTv;
    private LinearLayout top_bar_left_back;
    private EditText username;
    private EditText password;
    private TextView login_btn;
    private TextView register;
    private TextView forgetpassowrd;
    /**
     * Its selected state is the only record of whether the agreement is accepted, and login checks
     * it first.
     */
    private ImageView agreen_fwxy;
    private TextView mtxt_xieyi, mtxt_zhengce;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        top_bar_titleTv = (TextView) findViewById(R.id.top_bar_titleTv);
        top_bar_titleTv.setText("登录");
        top_bar_left_back = (LinearLayout) findViewById(R.id.top_bar_left_back);
        top_bar_left_back.setOnClickListener(this);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);

        login_btn = (TextView) findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);

        register = (TextView) findViewById(R.id.register);
        register.setOnClickListener(this);
        forgetpassowrd = (TextView) findViewById(R.id.forgetpassowrd);
        forgetpassowrd.setOnClickListener(this);

        agreen_fwxy = (ImageView) findViewById(R.id.agreen_fwxy);
        // Restores the tick from the saved flag; when the flag is false the view stays unselected
        // with the image the layout gives it.
        if (ApplicationContext.getInstance().getSpTools().getYhxy()) {
            agreen_fwxy.setSelected(true);
            agreen_fwxy.setImageDrawable(getResources().getDrawable(R.drawable.check));
        }
        agreen_fwxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new selection is saved at once, so a later visit to this screen restores it.
                v.setSelected(!v.isSelected());
                if (agreen_fwxy.isSelected()) {
                    ApplicationContext.getInstance().getSpTools().saveYhxy(true);
                    agreen_fwxy.setImageDrawable(getResources().getDrawable(R.drawable.check));
                } else {
                    ApplicationContext.getInstance().getSpTools().saveYhxy(false);
                    agreen_fwxy.setImageDrawable(getResources().getDrawable(R.drawable.uncheck));
                }
            }
        });

        mtxt_xieyi = (TextView) findViewById(R.id.mtxt_xieyi);
        // The agreement link opens XyActivity and the policy link YsActivity, with no extras.
        mtxt_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, XyActivity.class);
                startActivity(intent);
            }
        });
        mtxt_zhengce = (TextView) findViewById(R.id.mtxt_zhengce);
        mtxt_zhengce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, YsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.top_bar_left_back) {
            finish();
        } else if (id == R.id.login_btn) {
            login();
        } else if (id == R.id.register) {
            startActivity(new Intent(this, RegisterActivity.class));
        }
    }

    private void login() {
        // Checks run in order: agreement, then mobile, then password. The first one that fails
        // shows a toast and stops, so an empty form without the tick reports only the agreement.
        if (!agreen_fwxy.isSelected()) {
            Toast.makeText(LoginActivity.this, "请先勾选服务协议", Toast.LENGTH_SHORT).show();
            return;
        }
        String mobile = username.getText().toString();
        String pass = password.getText().toString();
        if (StringUtil.isEmpty(mobile)) {
            Toast.makeText(LoginActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtil.isEmpty(pass)) {
            Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The credentials are added to the map from ParamUtil.init, and ParamUtil.create pairs
        // that map with the endpoint path for CallNet.
        Map<String, Object> params = ParamUtil.init();
        params.put("mobile", mobile);
        params.put("pass", pass);
        // The TypeToken names UserBean as the type the task decodes the payload into.
        CallNet.callNetNohttp(ParamUtil.create("login/accountLogin", params), new ConnectTask<UserBean>(new TypeToken<UserBean>() {
        }, this) {
            @Override
            public void onSuccess(UserBean result, int code, String msg) {
                super.onSuccess(result, code, msg);
                // A null result saves nothing, shows no toast and leaves the user on this screen.
                if (result != null) {
                    ApplicationContext.getInstance().getSpTools().saveLogin(result);
                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    // This screen is not finished here, so it stays on the back stack beneath the
                    // main screen.
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // The logged and toasted msg comes straight from the failure callback and can be
                // empty, which gives a blank toast.
                Log.d("TAG", msg);
                super.onFailure(errorCode, msg);
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

}
