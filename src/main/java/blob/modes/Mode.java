package blob.modes;

import blob.sources.Source;
import blob.util.Pair;

/**
 * One mode a slot can run in: its id, whether it is the active one, the source it is bound to, if
 * any, and the route that it needs, if any.
 */
public class Mode
{
  public final int id;
  public final boolean active;
  public final Source source;
  public final Pair<?, ?> route;

  public Mode(int id, boolean active, Source source, Pair<?, ?> route)
  {
    this.id = id;
    this.active = active;
    this.source = source;
    this.route = route;
  }
}
