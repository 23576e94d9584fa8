package com.ralnedor.moneyspot;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Start screen: a toolbar showing the coin balance over three tabs, Home (OneFragment), Cash Out
 * (TwoFragment) and Help (ThreeFragment). The balance is the "saveCoins" string in the default
 * shared preferences.
 */
public class MainScreen extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    // The fragments read and set the balance shown here.
    public TextView mainCoinsTextView;
    private Toolbar mainToolbar;
    private ViewPager mainViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);

        mainToolbar = findViewById(R.id.toolbarMain);
        mainCoinsTextView = findViewById(R.id.coinsTextView);
        mainViewPager = findViewById(R.id.viewPager);

        setSupportActionBar(mainToolbar);

        // On the first run the wallet starts empty, so every later read parses an integer.
        if (OneFragment.retreiveSaveMethod("saveCoins", getApplicationContext()) == null) {
            OneFragment.saveMethod("saveCoins", "0", getApplicationContext());
        }

        final Fragment[] tabFragments = {new OneFragment(), new TwoFragment(), new ThreeFragment()};
        final String[] tabTitles = {"Home", "Cash Out", "Help"};
        mainViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return tabFragments[position];
            }

            @Override
            public int getCount() {
                return tabFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The games save "saveCoins" themselves, so the balance is read again on every return.
        mainCoinsTextView.setText(OneFragment.retreiveSaveMethod("saveCoins", getApplicationContext()));
        // A cash-out that the database confirms after the screen was made again is shown too.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if ("saveCoins".equals(key)) {
            mainCoinsTextView.setText(preferences.getString(key, null));
        }
    }
}
