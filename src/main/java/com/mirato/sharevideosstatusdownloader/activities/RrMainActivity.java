package com.mirato.sharevideosstatusdownloader.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mirato.sharevideosstatusdownloader.R;

import app.search.AutoPlayerFragment;
import app.search.DownloadTabsFragment;
import app.search.HomeFragment;
import app.search.SettingsFragment;
import app.search.StatusFragment;
import app.utils.Prefs;

import java.util.UUID;

/**
 * Main screen: a bottom navigation bar switches the container between Home, Feed, Status,
 * Downloads and Settings. It starts on Home.
 */
public class RrMainActivity extends AppCompatActivity {

    /**
     * Called before each server request. The request reads its token from Prefs file "REF_TOKEN",
     * key "TOKEN"; this install's token (a random UUID) is stored there the first time.
     */
    public static void prepareRequest(Context context) {
        // An empty string marks "no token", since Prefs.getString gives "" for a missing key; the
        // token then lasts until the app's data is cleared.
        if (Prefs.getString(context, "REF_TOKEN", "TOKEN").isEmpty()) {
            Prefs.putString(context, "REF_TOKEN", "TOKEN", UUID.randomUUID().toString());
        }
    }

    // Each selection builds a new fragment and replaces the one in the container.
    private void showFragment(Fragment fragment) {
        // commit runs on the next pass of the main looper, and throws once the activity has saved
        // its state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment)
                .commit();
    }

    private boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            showFragment(new HomeFragment());
        } else if (id == R.id.nav_feed) {
            showFragment(new AutoPlayerFragment());
        } else if (id == R.id.nav_status) {
            showFragment(new StatusFragment());
        } else if (id == R.id.nav_downloads) {
            showFragment(new DownloadTabsFragment());
        } else if (id == R.id.nav_settings) {
            showFragment(new SettingsFragment());
        }
        // Returning true shows the item as selected, even for an id that matched no branch.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        // With no reselection listener set, tapping the current tab also lands here and builds a
        // new fragment.
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                return RrMainActivity.this.onNavigationItemSelected(item);
            }
        });

        // After a recreation the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }
}
