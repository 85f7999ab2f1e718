package blob.schema2;

/**
 * File-level fields; root is the top group of the schema tree.
 */
public final class Header {
    public String signature="MMSXLIT";
    public String title;
    public String subtitle;
    public String notes="";
    public int flags;
    public int count;

    public Group root;
}
