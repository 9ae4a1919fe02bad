package com.valmelio.app.ui;

import com.valmelio.app.R;

/**
 * Privacy policy screen: the agreement screen with the privacy text.
 */
public class YsActivity extends XyActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_ys;
    }

    @Override
    protected String getDefaultTitle() {
        return "隐私政策";
    }

    @Override
    protected int getTextId() {
        return R.string.yszc;
    }
}
