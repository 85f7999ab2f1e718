package blob.gauge;

import blob.model2.ValueModel;

/**
 * The filters of one input, such as the key filter of a side-chain, switched on and off together.
 */
public class FilterGroup {
  private ValueModel<Boolean> enabled;
  private Filter[] filters = new Filter[0];

  public void setEnabled(ValueModel<Boolean> enabled) {
    this.enabled = enabled;
  }

  public ValueModel<Boolean> getEnabled() {
    return enabled;
  }

  public void setFilters(Filter[] filters) {
    this.filters = filters == null ? new Filter[0] : filters;
  }

  public boolean isEnabled() {
    return enabled != null && Boolean.TRUE.equals(enabled.getValue());
  }
}
