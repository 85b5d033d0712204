/*
 * Binds a list of AppListResponse.AppItem entries to RecyclerView rows. Each row shows the title,
 * and an icon that Glide loads with a placeholder. Tapping the card or the install button opens
 * that app's store page. onCreateViewHolder inflates moreapp_list_item and the holder looks up its
 * views once. onBindViewHolder then fills them for each position.
 */
package com.mirato.sharevideosstatusdownloader.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.data.remote.api.AppListResponse;

import com.bumptech.glide.Glide;
import com.mirato.sharevideosstatusdownloader.R;

import java.util.List;

/** @noinspection ALL*/
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MoreAppViewHolder> {
    /**
     * The list is held by reference and read by position, so its size and order decide what each
     * row shows.
     */
    List<AppListResponse. AppItem> apps;
    Context context;


    public MoreAppsAdapter(Context context, List<AppListResponse. AppItem> items) {
        this.context = context;
        this.apps = items;
        // The list must not be null, because size() is called on it here.
        Log.e("TAG", "11111 :::: " + apps.size());
        Log.e("TAG", "22222 :::: " + apps.size());
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MoreAppViewHolder viewHolder, int position) {
        // Final so that the two click listeners below capture this row's item, not whatever the
        // holder is rebound to later.
        final  AppListResponse.AppItem item = apps.get(position);

        // Selecting the title lets a TextView set to marquee ellipsizing scroll its text; whether
        // it scrolls depends on the layout.
        viewHolder.titleView.setSelected(true);
        viewHolder.titleView.setText(item.getTitle());
        Glide.with(context).load(item.getIcon()).placeholder(R.drawable.ic_launcher_background).into(viewHolder.icon);

        // The card and the install button do the same thing, so a tap anywhere on the card counts
        // as an install request.
        viewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreListing(context, item.getPackageName());
            }
        });

        viewHolder.installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreListing(context, item.getPackageName());
            }
        });
    }

    @NonNull
    @Override
    public MoreAppViewHolder onCreateViewHolder(@NonNull ViewGroup viesGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viesGroup.getContext());
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the layout params resolve.
        View listItem = inflater.inflate(R.layout.moreapp_list_item, viesGroup,false);
        MoreAppViewHolder viewHolder = new MoreAppViewHolder(listItem);
        return viewHolder;
    }

    /**
     * Tries the market: scheme first. If no activity handles it, the same package id goes to the
     * https store page; a failure there is not caught.
     */
    public void openStoreListing(Context context, String packageName) {
        try {
            context.startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)
                    ));
        } catch (ActivityNotFoundException e) {
            //fallback to web
            e.printStackTrace();
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }


    /**
     * Holds row views found once per inflated row, so binding does no repeated findViewById
     * lookups.
     */
    public class MoreAppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public Button installButton;
        public TextView titleView;
        public CardView card;

        public MoreAppViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.rv_imageView);
            this.installButton = (Button) itemView.findViewById(R.id.btn_ins);
            this.titleView = (TextView) itemView.findViewById(R.id.rv_textView);
            RelativeLayout relativeLayout = itemView.findViewById(R.id.relativeLayout);
            this.card = itemView.findViewById(R.id.cv_img);
        }
    }

}
