/*
 * Hosts a two-tab pager of status video and image galleries. It also starts a notification
 * service, found by class name, when that service is not running, and creates status folders under
 * external storage. onCreateView does all of this in order: inflate and bind, attach the pager and
 * tabs, start the service, then create the folders. A missing service class is only printed, and
 * the screen still appears.
 */
package app.search;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.wastatus.gallery.WhatsAppImageFragment;
import com.mirato.sharevideosstatusdownloader.wastatus.gallery.WhatsAppVideoFragment;

import java.io.File;
import java.util.ArrayList;

public class StatusFragment extends Fragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    ArrayList<String> tabTitles;
    View rootView;
    Context context;

    private void bindViews() {
        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.tabs);
    }

    /**
     * Compares the given class name with each running service's component class name and returns
     * true on the first match. On Android 8.0 and later, getRunningServices lists only the
     * caller's own services.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void startStatusService(Intent intent) {
        // Uses the context captured in onCreateView.
        context.startService(intent);
    }

    /**
     * Creates three hidden .Statuses folders and a StorySaver folder under the external storage
     * root. The first three are made only when no directory exists at the path. The last is
     * requested every time, and mkdirs just returns false when it already exists.
     */
    public void createStatusFolders() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(Environment.getExternalStorageDirectory() + File.separator);
        stringBuffer.append("WhatsApp/Media/.Statuses");
        File file = new File(stringBuffer.toString());
        if (!file.isDirectory()) {
            file.mkdirs();
        }

        StringBuffer stringBuffer2 = new StringBuffer();
        stringBuffer2.append(Environment.getExternalStorageDirectory() + File.separator);
        stringBuffer2.append("WhatsApp Business/Media/.Statuses");
        File file2 = new File(stringBuffer2.toString());
        if (!file2.isDirectory()) {
            file2.mkdirs();
        }

        StringBuffer stringBuffer3 = new StringBuffer();
        stringBuffer3.append(Environment.getExternalStorageDirectory() + File.separator);
        stringBuffer3.append("GBWhatsApp/Media/.Statuses");
        File file3 = new File(stringBuffer3.toString());
        if (!file3.isDirectory()) {
            file3.mkdirs();
        }

        StringBuffer stringBuffer4 = new StringBuffer();
        stringBuffer4.append(Environment.getExternalStorageDirectory() + File.separator);
        stringBuffer4.append("StorySaver/");
        File file4 = new File(stringBuffer4.toString());
        file4.mkdirs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_whatsapp_status, container, false);
        context = getContext();
        tabTitles = new ArrayList<>();
        tabTitles.add("Video");
        tabTitles.add("Image");

        bindViews();

        StatusPagerAdapter adapter = new StatusPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Tabs are linked after the adapter is set, so they take their titles from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        try {
            // Looked up by name at run time. If the class is absent, the ClassNotFoundException is
            // printed and the view is still returned.
            Class<?> statusService = Class.forName("com.whatsappstatus.saver.service.NotificationService");
            if (!isServiceRunning(statusService)) {
                startStatusService(new Intent(getActivity(), statusService));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // Any other failure while checking for or starting the service ends onCreateView with
            // a NoClassDefFoundError carrying the same message.
            throw new NoClassDefFoundError(e.getMessage());
        }
        createStatusFolders();
        return rootView;
    }

    /**
     * Fixed two-page adapter with Video at 0 and Image at 1. The one-argument constructor uses
     * FragmentStatePagerAdapter's default behavior.
     */
    private class StatusPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] titles = {"Video", "Image"};

        public StatusPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only positions 0 and 1 are valid, matching getCount() returning 2.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // A new gallery fragment is built each time the pager needs the page; the
                    // state adapter may destroy pages that are off screen and recreate them later.
                    return new WhatsAppVideoFragment();
                case 1:
                    return new WhatsAppImageFragment();
            }
            // Not reached for the two positions reported by getCount().
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
