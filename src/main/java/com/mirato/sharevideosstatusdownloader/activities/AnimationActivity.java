/*
 * Loads a scale-up and a scale-down animation from resources in onCreate and keeps them only in
 * local variables. onStop clears everything queued on the activity's Handler.
 */
package com.mirato.sharevideosstatusdownloader.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.mirato.sharevideosstatusdownloader.R;

public class AnimationActivity extends AppCompatActivity {
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Animation anim_scale_up = AnimationUtils.loadAnimation(this, R.anim.anim_scale_up);
        Animation anim_scale_down = AnimationUtils.loadAnimation(this, R.anim.anim_scale_down);


    }


    @Override
    public void onStop() {
        super.onStop();
        // A null token removes every pending callback and message on this handler, not only those
        // posted with a given token.
        handler.removeCallbacksAndMessages(null);

    }

}
