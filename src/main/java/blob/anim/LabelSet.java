package blob.anim;

/**
 * The four address strings of one group of a channel's labels; a method returns null where the
 * console has no such address.
 */
public interface LabelSet {
  String primary();
  String secondary();
  String tertiary();
  String quaternary();
}
