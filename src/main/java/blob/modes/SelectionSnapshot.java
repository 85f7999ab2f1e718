package blob.modes;

import blob.bindings.PendingValue;
import blob.bindings.ValueGroup;
import blob.model2.ValueModel;

import java.util.Collections;

/**
 * The selection of a source, held while it is changed: the new mode and group are set here, then
 * applied to the source together.
 */
public final class SelectionSnapshot
{
  private final PendingValue<Integer> group;
  private final PendingValue<Integer> mode;

  public SelectionSnapshot(ValueModel<Integer> group, ValueModel<Integer> mode)
  {
    this.group = new PendingValue<>(new ValueGroup<>(Collections.singletonList(group)));
    this.mode = new PendingValue<>(new ValueGroup<>(Collections.singletonList(mode)));
  }

  public PendingValue<Integer> group()
  {
    return group;
  }

  public PendingValue<Integer> mode()
  {
    return mode;
  }

  /**
   * Marks both values as being applied.
   */
  public void apply()
  {
    group.applying = true;
    mode.applying = true;
  }

  /**
   * Hands the new group and mode to the source and ends the change.
   */
  public void finish(Object source)
  {
    group.commit(source);
    mode.commit(source);
    group.applying = false;
    mode.applying = false;
  }
}
