/*
 * Runs the app's start screen: it shows native ads, a row of other apps, and a start button that
 * leads to RrMainActivity once storage permissions are granted. onCreate builds the exit and
 * ad-loading dialogs, stores the screen height in SplashActivity.screenHeight, finds the views,
 * and starts ad loading only when the network is available. Native ads load in a chain: a Facebook
 * native ad first, then an AdMob native ad if Facebook reports an error, then the static
 * placeholder layout if AdMob fails too. The start button goes through Dexter permission handling
 * and then either a delayed interstitial or RrMainActivity directly. Closing the interstitial
 * reloads it and opens RrMainActivity. Pressing back opens RrExitActivity when online and the
 * local exit dialog when offline.
 */
package com.mirato.sharevideosstatusdownloader.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mirato.sharevideosstatusdownloader.R;

import app.data.remote.api.AppListResponse;

import java.util.ArrayList;
import java.util.List;

public class RrStartActivity extends AppCompatActivity {

    /**
     * Static placeholder shown when no native ad is on screen: it is visible offline and after an
     * AdMob failure, and hidden once a Facebook ad loads or an AdMob ad is shown.
     */
    private FrameLayout bigAdLayout;
    private FrameLayout googleAdsBg;
    /**
     * exitDialog is shown on back press when offline. adLoadingDialog covers the 2-second pause
     * before the interstitial appears.
     */
    public Dialog exitDialog, adLoadingDialog;
    private Space spacer;
    private View viewSpace;

    private LinearLayout moreAppLayout;
    private LinearLayout logoIcons;
    private FrameLayout moreAppBox;


    /**
     * A new instance is created on every loadInterstitialAd call. It stays null when the screen
     * was created offline, because setupAds then skips loading.
     */
    InterstitialAd interstitialAd;

    private NativeAd fbNativeAd;
    private NativeAdLayout fbAdContainer;
    private LinearLayout fbAdView;

    private RecyclerView moreAppsRecycler;
    /**
     * Keeps the AdMob native ad currently shown, so showAdmobAd can destroy it before a newer ad
     * replaces it.
     */
    private UnifiedNativeAd googleNativeAd;

    private void loadFacebookAd() {
        loadFbNativeAd();
    }

    /**
     * Registers each asset view with the AdMob ad view, then fills them. A missing icon is set
     * GONE, while a missing body or call-to-action is set INVISIBLE so its space stays in the
     * layout. setNativeAd is called last, after all asset views are registered.
     */
    private void bindAdmobView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        // One fifth of the screen height, so readScreenHeight must already have run; for example,
        // a 1920 px screen gives a 384 px media view.
        layoutParams.height = SplashActivity.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(layoutParams);
        adView.setMediaView(mediaView);

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // Set other ad assets.

        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }

        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }

        adView.setNativeAd(ad);
    }

    /**
     * The listener is attached after loadAd is called. A failed load is ignored, so
     * showInterstitialOrMain later sees isLoaded false and opens RrMainActivity directly.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppHelper.googleInterstitialId);
        if (!interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        interstitialAd.setAdListener(new AdListener() {
            public void onAdFailedToLoad(LoadAdError adError) {
            }


            // Loads a new interstitial so one can be ready on the next start press, then opens the
            // main screen; this is the only place the interstitial path reaches RrMainActivity.
            public void onAdClosed() {
                loadInterstitialAd();
                startActivity(new Intent(RrStartActivity.this, RrMainActivity.class));
            }
        });
    }

    /**
     * With a non-empty list from SplashActivity, fills a horizontal list. With a null or empty
     * list, the section stays visible when online and is hidden when offline.
     */
    private void setupMoreApps() {
        if (SplashActivity.appList != null && !SplashActivity.appList.isEmpty()) {
            moreAppsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            moreAppsRecycler.setAdapter(new MoreAppsAdapter(this, SplashActivity.appList));
        } else {
            if (AppHelper.isNetworkAvailable(this)) {
                moreAppLayout.setVisibility(View.VISIBLE);
                moreAppBox.setVisibility(View.VISIBLE);
            } else {
                moreAppLayout.setVisibility(View.GONE);
                moreAppBox.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Opens the system details page for this package, so the user can grant permissions that were
     * permanently denied. It is launched with request code 101.
     */
    private void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", this.getPackageName(), (String) null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Writes to a static field shared with SplashActivity. The spacer and both native-ad media
     * views size themselves from it as height / 5.
     */
    private void readScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        SplashActivity.screenHeight = displayMetrics.heightPixels;

    }

    /**
     * Not cancelable, so the user cannot dismiss it during the 2-second wait. The Handler in
     * showInterstitialOrMain dismisses it.
     */
    private void setupAdDialog() {
        adLoadingDialog = new Dialog(this);
        adLoadingDialog.setContentView(R.layout.ads_dialog);
        adLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        adLoadingDialog.setCancelable(false);
    }

    /**
     * Online, starts the Facebook native ad (which falls back to AdMob) and the interstitial.
     * Offline, shows the placeholder and logo icons and hides view_space, and interstitialAd stays
     * null.
     */
    private void setupAds() {
        if (AppHelper.isNetworkAvailable(this)) {
            loadFacebookAd();
            loadInterstitialAd();
        } else {
            bigAdLayout.setVisibility(View.VISIBLE);
            viewSpace.setVisibility(View.GONE);
            logoIcons.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after readScreenHeight, because the spacer height is screenHeight / 5; a 2400 px
     * screen gives a 480 px spacer. It must also run before setupAds and setupMoreApps, which use
     * the fields set here.
     */
    private void initViews() {
        bigAdLayout = findViewById(R.id.lytTempBig);
        googleAdsBg = findViewById(R.id.goggle_ads_bg);
        ScrollView exitAds = findViewById(R.id.exit_ads);

        spacer = findViewById(R.id.space);
        ViewGroup.LayoutParams layoutParams = spacer.getLayoutParams();
        layoutParams.height = SplashActivity.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        spacer.setLayoutParams(layoutParams);

        moreAppsRecycler = findViewById(R.id.moreApp_recyclerView);

        moreAppLayout = findViewById(R.id.moreAppLayout);
        logoIcons = findViewById(R.id.logo_icons);

        moreAppBox = findViewById(R.id.moreAppBox);
        viewSpace = findViewById(R.id.view_space);

    }

    /**
     * Asks for both storage permissions through Dexter. If all are granted, it goes to
     * showInterstitialOrMain when online or straight to RrMainActivity when offline. If any is
     * permanently denied, it shows the settings dialog. Any other denial calls this method again,
     * so the prompt repeats until the user grants or permanently denies.
     */
    private void requestPermissions() {
        Dexter.withActivity(this).
                withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            if (AppHelper.isNetworkAvailable(RrStartActivity.this)) {
                                showInterstitialOrMain();
                            } else {
                                startActivity(new Intent(RrStartActivity.this, RrMainActivity.class));
                            }
                        } else if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDialog();
                        } else
                            requestPermissions();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Continues the request without any custom rationale, so the system prompt
                        // appears again right away.
                        permissionToken.continuePermissionRequest();
                    }
                })
                .withErrorListener(error -> onPermissionError(error))
                .onSameThread()
                .check();
    }

    /**
     * Bottom-anchored, full-width dialog that cannot be cancelled from outside. Cancel just closes
     * it, and submit closes it and opens the app's settings page.
     */
    private void showPermissionDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_permission);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.findViewById(R.id.tvCancel).setOnClickListener(v -> dialog.cancel());
        dialog.findViewById(R.id.tvSubmit).setOnClickListener(view -> onPermissionDialogSubmit(dialog, view));
        dialog.show();
    }

    /**
     * setLayout(-1, -1) makes the window MATCH_PARENT in both directions. Yes dismisses the dialog
     * and finishes the activity, no only dismisses it, and rate opens the store page for this
     * package and then dismisses.
     */
    private void setupExitDialog() {
        exitDialog = new Dialog(this);
        exitDialog.setContentView(R.layout.exit_dialog);
        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        exitDialog.getWindow().setLayout(-1, -1);
        Button yes = exitDialog.findViewById(R.id.btn_yes);
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                exitDialog.dismiss();
                finish();
            }
        });

        Button no = exitDialog.findViewById(R.id.btn_no);
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });

        Button rate = exitDialog.findViewById(R.id.btn_rate);
        rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                exitDialog.dismiss();
            }
        });
    }

    /**
     * Unregisters the ad from any earlier views first, then inflates the big layout without
     * attaching it and adds it to the container by hand.
     */
    private void populateFbAd(NativeAd fbNativeAd) {
        fbNativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(this);
        fbAdView = (LinearLayout) inflater.inflate(R.layout.fb_native_big, fbAdContainer, false);
        fbAdContainer.addView(fbAdView);

        // Looked up on the activity, not inside fbAdView. It is cleared before the options view is
        // added at index 0, so repeated calls keep a single options view.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container_h);
        AdOptionsView adOptionsView = new AdOptionsView(this, fbNativeAd, fbAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = fbAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = fbAdView.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = fbAdView.findViewById(R.id.native_ad_media);

        ViewGroup.LayoutParams layoutParams = nativeAdMedia.getLayoutParams();
        layoutParams.height = SplashActivity.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        nativeAdMedia.setLayoutParams(layoutParams);

        TextView nativeAdSocialContext = fbAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = fbAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = fbAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = fbAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
        nativeAdBody.setText(fbNativeAd.getAdBodyText());
        nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
        sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are clickable. The media and icon views are
        // passed separately so the SDK can render into them.
        fbNativeAd.registerViewForInteraction(fbAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Checks the network again, because it can change after the screen was built. With a loaded
     * interstitial it shows the loading dialog, and after 2000 ms dismisses it and shows the ad;
     * RrMainActivity then opens from onAdClosed. In every other case it opens RrMainActivity
     * immediately.
     */
    private void showInterstitialOrMain() {
        if (AppHelper.isNetworkAvailable(this)) {
            // No interstitial was built when this screen was created offline.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                adLoadingDialog.show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        adLoadingDialog.dismiss();
                        interstitialAd.show();
                    }
                }, 2000);
            } else {
                startActivity(new Intent(this, RrMainActivity.class));
            }

        } else {
            startActivity(new Intent(this, RrMainActivity.class));
        }
    }

    /**
     * Ignores the error details and only shows a short toast.
     */
    private void onPermissionError(DexterError error) {
        Toast.makeText(this, "Error occurred! ", Toast.LENGTH_SHORT).show();
    }

    private void onPermissionDialogSubmit(Dialog dialog, View v) {
        dialog.cancel();
        openAppSettings();
    }

    /**
     * Destroys the previous AdMob ad before storing the new one. If an earlier failure left the
     * frame GONE, it makes the frame visible again and hides the placeholder. The frame is then
     * cleared before the new view is added, so it holds one ad view.
     */
    private void showAdmobAd(FrameLayout adFrame, UnifiedNativeAd ad) {
        if (googleNativeAd != null) {
            googleNativeAd.destroy();
        }
        googleNativeAd = ad;
        if (adFrame.getVisibility() == View.GONE) {
            adFrame.setVisibility(View.VISIBLE);
            bigAdLayout.setVisibility(View.GONE);
        }
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ads_native_google, null);
        bindAdmobView(ad, adView);
        adFrame.removeAllViews();
        adFrame.addView(adView);
    }

    /**
     * The listener is set after loadAd is called. onError passes control to the AdMob loader,
     * which makes AdMob the fallback for any Facebook failure.
     */
    private void loadFbNativeAd() {
        fbAdContainer = findViewById(R.id.native_ad_container);
        /** Create an instance of the Native Ad. */
        fbNativeAd = new NativeAd(this, AppHelper.fbNativeId);
        /** Now call this method to initiate the native ad request. */
        fbNativeAd.loadAd();
        /*
         * Define a callback to get the Native Ad Events
         */
        NativeAdListener fbAdListener = new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Visibility changes before the identity check, so even an ad that does not match
                // fbNativeAd hides the placeholder; only the matching ad gets populated.
                bigAdLayout.setVisibility(View.GONE);
                fbAdContainer.setVisibility(View.VISIBLE);
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return;
                }
                populateFbAd(fbNativeAd);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                loadAdmobNativeAd();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        };
        /*
         * Set the listener for the ad events
         */
        fbNativeAd.setAdListener(fbAdListener);
    }

    /**
     * Loads one AdMob native ad into fl_adplaceholder. On success, showAdmobAd fills the frame. On
     * failure, the placeholder is shown again and the frame is hidden.
     */
    private void loadAdmobNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, AppHelper.googleNativeId);
        FrameLayout adFrame = findViewById(R.id.fl_adplaceholder);
        builder.forUnifiedNativeAd(ad -> showAdmobAd(adFrame, ad));
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(int i) {
                StringBuilder sb = new StringBuilder();
                sb.append("onAdFailedToLoad gg: ");
                sb.append(i);
                bigAdLayout.setVisibility(View.VISIBLE);
                adFrame.setVisibility(View.GONE);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Chooses the action by view id: start begins the permission flow, while share and rate
     * delegate to AppHelper. Any other id does nothing.
     */
    public void clickHandle(View view) {
        int id = view.getId();

        if (id == R.id.start_btn) {
            requestPermissions();
        } else if (id == R.id.share_app) {
            AppHelper.shareApp(this);
        } else if (id == R.id.rate_app) {
            AppHelper.rateApp(this);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Finishes only when request 1 (RrExitActivity, launched from onBackPressed) returns
        // RESULT_OK, which is -1, with non-null data. In every other case the screen stays open.
        if (requestCode == 1 && intent != null && resultCode == -1) {
            finish();
        }
    }

    public void onBackPressed() {
        // Online, defers the exit decision to RrExitActivity through request code 1. Offline, uses
        // the dialog built in setupExitDialog.
        if (AppHelper.isNetworkAvailable(this)) {
            startActivityForResult(new Intent(this, RrExitActivity.class), 1);
        } else {
            exitDialog.show();
        }
    }

    /**
     * The order matters: dialogs come first, readScreenHeight runs before initViews and the ad
     * loads, which size views from the height, and initViews runs before setupAds and
     * setupMoreApps, which use the views it finds.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        setupExitDialog();
        setupAdDialog();

        readScreenHeight();

        initViews();

        setupAds();

        setupMoreApps();

    }

    /**
     * Handles only request code 101. It proceeds when exactly two results arrive and the first one
     * is granted; the second result is not checked. Every other result shows a denial toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 101:
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showInterstitialOrMain();
                } else Toast.makeText(this, " Permission denied.", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    // RecyclerView Adapter for the "More Apps" Recycler in activity_start.xml

    private class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.AppViewHolder> {
        /**
         * Shares the list object with SplashActivity.appList, so its size and items come from that
         * list.
         */
        List<AppListResponse.AppItem> apps;
        Context context;

        public class AppViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView title;
            public Button installButton;
            public CardView card;

            public AppViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.rv_imageView);
                installButton = itemView.findViewById(R.id.btn_ins);
                // The install button is hidden for every row, so the card is the visible click
                // target, though both open the same listing.
                installButton.setVisibility(View.GONE);
                title = itemView.findViewById(R.id.rv_textView);
                RelativeLayout rlContainer = itemView.findViewById(R.id.relativeLayout);
                card = itemView.findViewById(R.id.cv_img);
            }
        }

        public MoreAppsAdapter(Context mContext, List<AppListResponse.AppItem> apps) {
            this.context = mContext;
            this.apps = apps;
            String s = "11111 :::: " + apps.size();
            String s1 = "22222 :::: " + apps.size();
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            final AppListResponse.AppItem item = apps.get(position);
            // Selecting the title lets a marquee-ellipsized TextView scroll long app names.
            holder.title.setSelected(true);
            holder.title.setText(item.getTitle());
            // Glide shows the launcher background drawable until the icon URL loads.
            Glide.with(this.context)
                    .load(item.getIcon())
                    .placeholder(R.drawable.ic_launcher_background)
                    .into(holder.icon);

            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStoreListing(MoreAppsAdapter.this.context, item.getPackageName());
                }
            });

            holder.installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStoreListing(MoreAppsAdapter.this.context, item.getPackageName());
                }
            });
        }

        /**
         * Tries the store app through the market scheme first. If no app can handle that, it
         * catches ActivityNotFoundException and opens the store web page in a viewer instead. The
         * fallback call is not wrapped in its own try.
         */
        public void openStoreListing(Context context, String packageName) {
            try {
                context.startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageName)
                        )
                );
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                context.startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                        )
                );
            }
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passes the parent so layout parameters resolve, but does not attach, since
            // RecyclerView adds the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.moreapp_list_item, parent, false);
            return new AppViewHolder(view);
        }
    }

}
