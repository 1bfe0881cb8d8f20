/*
 * Entry screen that sends the user to setup until a cycle interval is stored. Otherwise it hosts
 * the home and care fragments in one container, and two tab buttons swap which one is visible.
 */
package com.sq.jingqi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sq.jingqi.R;
import com.sq.jingqi.fragment.CareFragment;
import com.sq.jingqi.fragment.HomeFragment;
import com.sq.jingqi.utils.MySpUtils;

/**
 * 启动页：首页和关爱两个标签。还没有周期数据时先去设置页。
 */
public class MainActivity extends Activity {
    private final HomeFragment homeFragment = new HomeFragment();
    private final CareFragment careFragment = new CareFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored interval of 0 counts as missing, so entering 0 on setup also lands back there;
        // returning before setContentView skips the layout entirely.
        if (MySpUtils.getInt(this, "intervalBetweenTime", 0) == 0) {
            startActivity(new Intent(this, SetupActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        //两个页面都在启动时创建，关爱页才能收到首页的updateView
        getFragmentManager().beginTransaction()
                .add(R.id.main_container, homeFragment)
                .add(R.id.main_container, careFragment)
                .hide(careFragment)
                .commit();
    }

    @OnClick({R.id.main_tab_home, R.id.main_tab_care})
    public void onTabClicked(View view) {
        boolean isHome = view.getId() == R.id.main_tab_home;
        // Only the two bound tab ids reach here; either tap shows one fragment and hides the
        // other, leaving both attached.
        getFragmentManager().beginTransaction()
                .show(isHome ? homeFragment : careFragment)
                .hide(isHome ? careFragment : homeFragment)
                .commit();
    }
}
