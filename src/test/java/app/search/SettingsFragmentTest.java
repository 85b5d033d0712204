/*
 * Checks that the Settings share row starts an intent wrapping a send intent whose text ends in
 * the store details link for the app's own package.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mirato.sharevideosstatusdownloader.AppTest;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.activities.RrMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsFragmentTest extends AppTest {
    @Test
    public void shareRowSendsTheStoreLink() {
        RrMainActivity main = Robolectric.buildActivity(RrMainActivity.class).setup().get();
        main.findViewById(R.id.nav_settings).performClick();
        idle(100);
        main.findViewById(R.id.share).performClick();
        // The started intent carries the actual send intent in its EXTRA_INTENT.
        Intent send = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + main.getPackageName()));
    }
}
