/*
 * Gson fills these private fields from the apps response body; the getters are their only readers,
 * and each AppItem holds a title, icon and package name.
 */
package app.data.remote.api;

import java.util.List;

/**
 * Body of GET apps: the publisher's other apps.
 */
public class AppListResponse {
    /**
     * Stays null when the body has no apps field.
     */
    private List<AppItem> apps;

    public List<AppItem> getApps() {
        return apps;
    }

    public static class AppItem {
        private String title;
        private String icon;
        private String packageName;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
