package app.model;

import java.util.List;

/**
 * Body of GET categories.
 */
public class CategoryResponse {
    /**
     * Null when the body has no "categories" key.
     */
    public List<Category> categories;
}
