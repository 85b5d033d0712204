/*
 * Settings screen with two rows: one calls AppHelper.shareApp and the other AppHelper.rateApp,
 * each with the hosting activity.
 */
package app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.activities.AppHelper;

public class SettingsFragment extends Fragment {
    /**
     * Inflated layout, kept so bindViews can find the rows after onCreateView assigns it.
     */
    View rootView;
    private RelativeLayout shareLayout, rateLayout;

    private void setClickListeners() {

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.shareApp(getActivity());
            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.rateApp(getActivity());
            }
        });
    }

    private void bindViews() {
        shareLayout = rootView.findViewById(R.id.share);
        rateLayout = rootView.findViewById(R.id.rate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        // Rows are found before the listeners are attached, since setClickListeners uses both
        // fields.
        bindViews();
        setClickListeners();
        return rootView;
    }
}
