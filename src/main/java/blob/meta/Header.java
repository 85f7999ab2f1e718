package blob.meta;

/**
 * The heading of a page: its id, its title and where it sorts among the pages.
 */
public class Header {
    public String id;
    public String title;
    public int order;
}
