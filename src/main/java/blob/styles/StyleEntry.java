package blob.styles;

/**
 * One style class that the theme editor offers: its selector, the name it is listed under and its
 * help text.
 */
public final class StyleEntry {
    public final String selector;
    public String name;
    public String description;

    public StyleEntry(String selector, String name, String description) {
        this.selector = selector;
        this.name = name;
        this.description = description;
    }

    @Override
    public String toString() {
        return name;
    }
}
