package app.model;

/**
 * One video category from the server's /categories list.
 */
public class Category {
    /**
     * Gson reads these by field name, so a rename breaks parsing.
     */
    public int id;
    public String title;

    public Category(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
