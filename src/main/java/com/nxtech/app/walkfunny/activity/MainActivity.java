/*
 * Hosts the home page. onCreate inflates activity_main, keeps the drawer and tab group, and adds
 * one MainFragment to main_container. After that, each tab change runs onCheckedChanged, which
 * shows or hides that same fragment instance and never replaces it. The fragment is built with
 * this activity, so it can reach the drawer and tabs through it.
 */
package com.nxtech.app.walkfunny.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.widget.RadioGroup;

import com.bbqj.walk.fun.tool.health.R;

import c.c.a.a.fragment.MainFragment;

public class MainActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

    public DrawerLayout drawerLayout;
    public RadioGroup tabGroup;
    public MainFragment mainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.main_drawer);
        tabGroup = findViewById(R.id.main_tabs);
        tabGroup.setOnCheckedChangeListener(this);
        // Kept in a field so that onCheckedChanged toggles this exact instance, the one added to
        // main_container below.
        mainFragment = new MainFragment(this);
        getFragmentManager().beginTransaction().add(R.id.main_container, mainFragment).commit();
    }

    /**
     * The home tab shows the home page; any other tab hides it.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (checkedId == R.id.main_tab_one) {
            transaction.show(mainFragment);
        } else {
            transaction.hide(mainFragment);
        }
        transaction.commit();
    }
}
