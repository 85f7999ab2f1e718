package blob.modes;

import blob.util.Pair;

import java.util.ArrayList;

/**
 * The mode groups that a slot can choose from.
 */
public class ModeCatalog<T extends Mode> extends ArrayList<ModeGroup<T>>
{
  /**
   * The group of the given id and its mode of the given id, or null when there is none.
   */
  public final Pair<ModeGroup<T>, T> find(Integer mode, Integer group)
  {
    if (mode == null || group == null) return null;
    for (ModeGroup<T> g : this)
    {
      if (g.id != group) continue;
      for (T m : g.modes)
      {
        if (m.id == mode) return new Pair<>(g, m);
      }
    }
    return null;
  }
}
