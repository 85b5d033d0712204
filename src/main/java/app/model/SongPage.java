package app.model;

import java.util.List;

/**
 * One page of GET videos. viewType carries the server's page size.
 */
public class SongPage {
    /**
     * Null when the body has no "songList" key.
     */
    public List<VideoItem> songList;
    public int totalPage;
    public int viewType;
}
