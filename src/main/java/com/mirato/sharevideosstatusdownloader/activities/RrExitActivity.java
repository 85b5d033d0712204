package com.mirato.sharevideosstatusdownloader.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirato.sharevideosstatusdownloader.R;

/**
 * Exit screen that RrStartActivity opens for a result on back when online. It lists the "more
 * apps"; Exit returns RESULT_OK with an intent so the start screen closes, Cancel returns to it.
 */
public class RrExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        RecyclerView moreAppsRecycler = findViewById(R.id.exit_more_apps);
        // Three apps per row.
        moreAppsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // Shows SplashActivity.appList as it is when this screen opens.
        moreAppsRecycler.setAdapter(new MoreAppsAdapter(this, SplashActivity.appList));

        // The system back key also leaves RESULT_CANCELED, as Cancel does.
        Button exitButton = findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RrStartActivity finishes only on RESULT_OK with a non-null intent.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

        Button cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result stays RESULT_CANCELED, so the start screen stays open.
                finish();
            }
        });
    }
}
