package blob.stripmodel;

/**
 * What the header of a channel strip shows: whether the strip is a linked pair.
 */
public class HeaderInfo
{
  public boolean linked;
}
