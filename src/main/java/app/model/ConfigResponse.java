package app.model;

import java.util.List;

/**
 * Body of GET config; the first item's value is the key sent with each video request.
 */
public class ConfigResponse {
    /**
     * Null when the body has no "items" key, and may be empty.
     */
    public List<Item> items;

    public static class Item {
        public String value;
    }
}
