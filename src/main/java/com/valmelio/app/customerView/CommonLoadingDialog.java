/*
 * Builds a small untitled dialog in code, with no layout file: a horizontal row holding a spinner
 * and a label.
 */
package com.valmelio.app.customerView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog shown while a request runs: a spinner and 加载中.
 */
public class CommonLoadingDialog extends Dialog {

    public CommonLoadingDialog(Context context) {
        super(context);
        // This has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Padding values are raw pixels, so the dialog's size varies with screen density.
        layout.setPadding(48, 32, 48, 32);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中");
        text.setPadding(32, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
    }
}
