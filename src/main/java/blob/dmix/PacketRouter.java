package blob.dmix;

import blob.handler2.HandlerRegistry;
import blob.message.KeyValue;
import blob.model2.ValueModel;

/**
 * Hands each keyed value from the mixer to the model registered under its key, and queues the
 * values changed here into the client's next request.
 */
public final class PacketRouter extends HandlerRegistry
{
  public final void dispatch(final KeyValue keyValue)
  {
    findModel(keyValue);
  }


  @Override
  public final <T> void onAdded(final ValueModel<T> model)
  {
    ((DMixClient) context.getSettings()).request.putValue(model.getLabel(), model.getValue());
  }
}
