/*
 * Shows one pager page per VideoItem, inflated from item_view_pager with only its title filled in,
 * and appends pages as later results arrive. The static AutoPlayerFragment.isLoadingMore flag is
 * shared with that fragment: startLoading raises it once at least one page exists, and addItems
 * clears it before appending. Between those two calls the flag stays true.
 */
package app.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.VideoItem;
import app.search.AutoPlayerFragment;

import com.google.android.exoplayer2.ui.PlayerView;
import com.mirato.sharevideosstatusdownloader.R;

import java.util.List;

public class PagerVideoAdapter extends RecyclerView.Adapter<PagerVideoAdapter.PagerViewHolder> {
    /**
     * Holds the caller's list itself, not a copy, so addItems appends into that same list.
     */
    List<VideoItem> items;

    public PagerVideoAdapter(Context context, List<VideoItem> list) {
        this.items = list;
    }

    private void stopLoading() {
        AutoPlayerFragment.isLoadingMore = false;
    }

    public void startLoading() {
        // Does nothing on an empty pager, so the flag is never raised before the first page is
        // shown.
        if (getItemCount() != 0) {
            AutoPlayerFragment.isLoadingMore = true;
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class PagerViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        /**
         * Of the views looked up here, only the title is kept; the others are held in locals that
         * are dropped when the constructor returns.
         */
        public PagerViewHolder(@NonNull View view) {
            super(view);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_thumb);
            PlayerView playerView = (PlayerView) view.findViewById(R.id.exoplayerView);
            ImageView imageView2 = (ImageView) view.findViewById(R.id.img_play);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.root_view);
            this.title = (TextView) view.findViewById(R.id.song_title);
        }
    }

    @Override
    @NonNull
    public PagerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new PagerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_pager, viewGroup, false));
    }

    /**
     * Clears the loading flag first, then notifies only the new range. For example, 5 pages plus 3
     * new items inserts 3 pages starting at position 5.
     */
    public void addItems(List<VideoItem> list) {
        stopLoading();
        int itemCount = getItemCount();
        int size = list.size();
        this.items.addAll(list);
        String str = "onResponse-----666----: " + this.items.size();
        notifyItemRangeInserted(itemCount, size);
    }

    @Override
    public void onBindViewHolder(@NonNull PagerViewHolder pagerViewHolder, int position) {
        pagerViewHolder.title.setText(this.items.get(position).getTitle());
    }
}
