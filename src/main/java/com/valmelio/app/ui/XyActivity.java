/*
 * Shows a fixed agreement text under a top bar with a back button. The title comes from the
 * "title" extra when it is given and not empty, and from getDefaultTitle otherwise. The text
 * resource comes from getTextId. YsActivity overrides both hooks and the layout to reuse this
 * screen for the privacy policy.
 */
package com.valmelio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmelio.app.R;
import com.valmelio.app.Tools.StringUtil;
import com.valmelio.app.base.BaseActivity;

/**
 * Service agreement screen, titled with the "title" extra.
 */
public class XyActivity extends BaseActivity {

    private TextView top_bar_titleTv;
    private LinearLayout top_bar_left_back;
    private String title;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_xy;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // This runs only when the intent has extras; otherwise title stays null and the default
        // title is used.
        title = extras.getString("title");
    }

    @Override
    protected void initView() {
        top_bar_titleTv = (TextView) findViewById(R.id.top_bar_titleTv);
        top_bar_titleTv.setText(StringUtil.isEmpty(title) ? getDefaultTitle() : title);
        top_bar_left_back = (LinearLayout) findViewById(R.id.top_bar_left_back);
        top_bar_left_back.setOnClickListener(this);
        ((TextView) findViewById(R.id.agreement_text)).setText(getTextId());
    }

    protected String getDefaultTitle() {
        return "服务协议";
    }

    protected int getTextId() {
        return R.string.fwxy;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The back button is the only view registered here, so a click on it closes the screen.
        if (v.getId() == R.id.top_bar_left_back) {
            finish();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
