package blob.gauge;

import blob.model2.ValueModel;

/**
 * Sends equalizer values to the console again.
 */
public final class EqSender {
  private EqSender() {
  }

  /**
   * Sets the model to its own value with a source, so that it goes out to the console.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public static void send(ValueModel model) {
    model.update(model.getValue(), EqSender.class);
  }
}
