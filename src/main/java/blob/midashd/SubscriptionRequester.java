/*
 * Sends a parameter request to the console each time an identifier is given, asking for a
 * subscription under that name that is enabled unless paused. The two numbers go to the base
 * subscription unchanged.
 */
package blob.midashd;

import blob.subscription.BaseSubscription;

import serialisation.EventOuterClass;
import serialisation.ParameterRequestOuterClass;

/** Sends parameter subscription requests to the console. **/
public final class SubscriptionRequester extends BaseSubscription {
  private final MidasHdConnection connection;
  
  /** Creates a new Subscription handler. **/
  public SubscriptionRequester(MidasHdConnection connection) {
    super(8000, 500);
    this.connection = connection;
  }
  
  @Override
  public final void onIdentify(String identifier) {
    super.onIdentify(identifier);
    
    // The subscribe part and the identifier go out together in a single event on the main
    // connection.
    EventOuterClass.Event event = EventOuterClass.Event.newBuilder().setParameterRequest(
      ParameterRequestOuterClass.ParameterRequest.newBuilder()
      .setSubscribe(ParameterRequestOuterClass.ParameterRequest.Subscribe.newBuilder()
        .setEnabled(!paused).build())
      .setIdentifier(ParameterRequestOuterClass.ParameterRequest.Identifier.newBuilder()
        .setName(identifier).build())).build();
    
    connection.sendEvent(event);
  }
}
