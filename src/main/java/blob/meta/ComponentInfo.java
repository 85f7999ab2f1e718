package blob.meta;

/**
 * How a component is filed and shown: the key it is found by, its title and the number of columns
 * it spans.
 */
public class ComponentInfo {
    public String key;
    public String title;
    public int span = 1;
}
