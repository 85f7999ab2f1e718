package blob.anim;

import blob.config.ApplicationContext;
import blob.osc2.MessageCodec;

/**
 * A family of console models that share one protocol: its settings, the codec of its messages,
 * the session it opens with a console and the index of each model name among its models.
 */
public abstract class ModelFamily {
  protected final ApplicationContext context;
  protected final MessageCodec codec;

  protected ModelFamily(ApplicationContext context, MessageCodec codec) {
    this.context = context;
    this.codec = codec;
  }

  public abstract Session<?, ?> createSession();

  /**
   * The index of the model name among the family's models; -1 for a name it does not know.
   */
  public abstract int lookupModel(String model);
}
