/*
 * Hosts four tab fragments in one container and switches between them. initView builds two arrays
 * in matching order, so index i of fragments belongs to index i of tabs. It registers the activity
 * as each tab's click listener and shows index 0. onClick maps the clicked view back to its index
 * and passes it to showTab, which uses current as the single record of which tab is visible.
 */
package com.valmelio.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.valmelio.app.base.BaseActivity;
import com.valmelio.app.fragment.DeviceFragment;
import com.valmelio.app.fragment.MineFragment;
import com.valmelio.app.fragment.ProductionFragment;
import com.valmelio.app.fragment.QualityFragment;

/**
 * The start: four tabs, the home tab first. A tab click shows its fragment and hides the one shown.
 */
public class MainActivity extends BaseActivity {

    private Fragment[] fragments;
    private TextView[] tabs;
    /**
     * -1 means nothing is shown yet, so the first showTab call has nothing to hide or recolor.
     */
    private int current = -1;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView() {
        fragments = new Fragment[]{DeviceFragment.newInstance(), QualityFragment.newInstance(),
                ProductionFragment.newInstance(), MineFragment.newInstance()};
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_device), (TextView) findViewById(R.id.tab_quality),
                (TextView) findViewById(R.id.tab_production), (TextView) findViewById(R.id.tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tabs are matched by identity; a click on any other view matches nothing and has no
        // effect.
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // Clicking the visible tab again does nothing, so no empty transaction is committed.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
            tabs[current].setTextColor(getResources().getColor(R.color.tab_normal));
        }
        // A fragment is added only the first time its tab is chosen and is just shown afterwards,
        // so each tab keeps its fragment and view state; going 0, then 2, then 0 adds 2, then
        // hides it and shows the already added 0.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_container, fragments[index]);
        }
        transaction.commit();
        tabs[index].setTextColor(getResources().getColor(R.color.color_activity_blue_bg));
        current = index;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
