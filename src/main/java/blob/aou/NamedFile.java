package blob.aou;

/**
 * A file in a console's file listing: its file name and the title shown for it.
 */
public final class NamedFile {
  public String fileName;
  public String title;
}
