package blob.modes;

import blob.model2.ValueModel;

/**
 * Something whose mode and mode group are selected.
 */
public interface SelectionSource
{
  ValueModel<Integer> selectedMode();

  ValueModel<Integer> selectedGroup();

  String title();
}
