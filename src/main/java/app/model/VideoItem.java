package app.model;

/**
 * One video: a server item (title, videoUrl, thumbnailUrl), the adapters' loading row, or a
 * downloaded file (its name as the title and its path as the video URL).
 */
public class VideoItem {
    public String title;
    public String videoUrl;
    public String thumbnailUrl;
    public boolean loading;

    /**
     * A loading row has no title or URLs.
     */
    public VideoItem(boolean loading) {
        this.loading = loading;
    }

    /**
     * The path is the first argument but fills videoUrl; the name goes to title.
     */
    public VideoItem(String path, String name) {
        this.title = name;
        this.videoUrl = path;
    }

    public String getTitle() {
        return title;
    }

    public String getDownloadUrl() {
        return videoUrl;
    }

    public String getThumbnail() {
        return thumbnailUrl;
    }

    /**
     * getName and getPath read the same fields as getTitle and getDownloadUrl.
     */
    public String getName() {
        return title;
    }

    public String getPath() {
        return videoUrl;
    }
}
