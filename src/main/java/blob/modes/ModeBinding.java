package blob.modes;

import blob.handler2.HandlerRegistry;
import blob.model2.ValueModel;
import blob.slots.SlotRef;

/**
 * Ties the mode and the mode group of a source to their keys at the console; a binding of a slot
 * knows the slot.
 */
public class ModeBinding
{
  public final HandlerRegistry registry;
  public final String groupKey;
  public final String modeKey;
  private final ValueModel<Integer> group;
  private final ValueModel<Integer> mode;
  public SlotRef slot;
  public int id;

  public ModeBinding(HandlerRegistry registry, String groupKey, String modeKey, ValueModel<Integer> group, ValueModel<Integer> mode)
  {
    this.registry = registry;
    this.groupKey = groupKey;
    this.modeKey = modeKey;
    this.group = group;
    this.mode = mode;
  }

  public final ValueModel<Integer> modeValue()
  {
    return mode;
  }

  public final ValueModel<Integer> groupValue()
  {
    return group;
  }
}
