package app.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirato.sharevideosstatusdownloader.AppTest;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.activities.RrMainActivity;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AutoPlayerFragmentTest extends AppTest {
    @Test
    public void fetchesTheConfigKeyThenShowsTheVideos() {
        AutoPlayerFragment.player = null;
        serve("/config", "{\"items\":[{\"value\":\"feedKey\"}]}");
        serveVideos(3, "One", "Two", "Three");
        List<HttpUrl> asked = new CopyOnWriteArrayList<>();
        routes.put("/videos", routes.get("/videos").compose(request -> {
            asked.add(request.getRequestUrl());
            return request;
        }));
        // Home starts offline, so no answer of its own can arrive after the feed has replaced it.
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        goOffline();
        RrMainActivity main = Robolectric.buildActivity(RrMainActivity.class).setup().get();
        shadowOf(manager).setActiveNetworkInfo(online);
        main.findViewById(R.id.nav_feed).performClick();
        idle(100);
        AutoPlayerFragment feed = (AutoPlayerFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        runUntil(() -> feed.adapter != null);
        idle(100);
        assertEquals("feedKey", asked.get(0).queryParameter("key"));
        assertEquals("1", asked.get(0).queryParameter("page"));
        RecyclerView list = feed.getView().findViewById(R.id.recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.song_title);
        assertEquals("One", title.getText().toString());
        assertEquals(contentServer.url("/media/0.mp4").toString(),
                AutoPlayerFragment.player.getCurrentMediaItem().playbackProperties.uri.toString());
    }
}
