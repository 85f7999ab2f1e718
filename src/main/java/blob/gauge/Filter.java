package blob.gauge;

import blob.model2.ValueModel;

/**
 * One filter of a filter group: the models of its frequency, quality and type.
 */
public interface Filter {
  ValueModel<Float> getFrequency();

  ValueModel<Integer> getType();
}
