package blob.node;

import blob.data.DataGroup;

/**
 * One input of a mix section: its switch, the source it selects and its level, as parameters of
 * the group.
 */
public class MixInput extends DataGroup {
  public MixInput(String id) {
    super(id);
  }
}
