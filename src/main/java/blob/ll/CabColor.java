package blob.ll;

/**
 * A colour that a cabinet path is addressed by: the group it belongs to and its code in that group.
 */
public interface CabColor {
  int group();

  int code();
}
