package com.mirato.sharevideosstatusdownloader.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import com.mirato.sharevideosstatusdownloader.R;

/** @noinspection ALL*/
public class RatingDialog extends Dialog {

    /**
     * Posted back to its target when a button is pressed, carrying the button's view ID in arg1;
     * each Message may only be sent once.
     */
    private Message message;
    RatingBar ratingBar;
    /**
     * Creates a rating dialog.
     */
    public RatingDialog(Context ctx, Message msg) {
        super(ctx);
        setContentView(R.layout.rating_dialog);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The star rating is rounded to a whole number and written into the shared
                // MyApplication.rating on every change, before submit or cancel is pressed.
                MyApplication.rating = Math.round(Float.valueOf(ratingBar.getRating()));
            }
        });
        final Button submitBtn = (Button) findViewById(R.id.button_submit);
        submitBtn.setOnClickListener(submitListener);
        final Button cancelBtn = (Button) findViewById(R.id.button_cancel);
        cancelBtn.setOnClickListener(cancelListener);
        message = msg;
    }

    /**
     * Handles the submit button being clicked.
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        public void onClick(final View view) {
            sendResult(R.id.button_submit);
        }
    };

    /**
     * Handles the cancel button being clicked.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        public void onClick(final View view) {
            sendResult(R.id.button_cancel);
        }
    };

    /**
     * Sends the result of the dialog's activity.
     *
     * @param which Indicates what the user wants to do: submit or cancel.
     */
    private void sendResult(final int which) {
        // The receiver tells submit from cancel by comparing arg1 to R.id.button_submit or
        // R.id.button_cancel.
        message.arg1 = which;
        message.sendToTarget();
        dismiss();
    }
}
