/*
 * Checks that the photo slider pages over the static WhatsAppImageFragment.statusList, opens at
 * the "position" extra and moves one page to the right on a right arrow.
 */
package com.mirato.sharevideosstatusdownloader.wastatus;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.mirato.sharevideosstatusdownloader.AppTest;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.wastatus.gallery.WhatsAppImageFragment;
import com.mirato.sharevideosstatusdownloader.wastatus.model.StatusItem;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RrPhotoSliderActivityTest extends AppTest {
    @Test
    public void opensAtPositionAndSwipesToTheNext() {
        // statusList is static and shared across tests, so it is cleared before the three items
        // are added.
        WhatsAppImageFragment.statusList.clear();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            WhatsAppImageFragment.statusList.add(new StatusItem("/statuses/" + name, name));
        }
        Intent intent = new Intent(context(), RrPhotoSliderActivity.class).putExtra("position", 1);
        RrPhotoSliderActivity slider = Robolectric.buildActivity(RrPhotoSliderActivity.class, intent).setup().get();
        ViewPager pager = slider.findViewById(R.id.photo_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Opening at position 1 of 3 leaves room to move right.
        assertEquals(1, pager.getCurrentItem());
        pager.arrowScroll(View.FOCUS_RIGHT);
        // arrowScroll moves one page, from 1 to 2.
        assertEquals(2, pager.getCurrentItem());
    }
}
