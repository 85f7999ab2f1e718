package blob.modes;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of modes of one owner.
 */
public class ModeGroup<T>
{
  public final Object owner;
  public final int id;
  public final String name;
  public final List<T> modes = new ArrayList<>();

  public ModeGroup(Object owner, int id, String name)
  {
    this.owner = owner;
    this.id = id;
    this.name = name;
  }
}
