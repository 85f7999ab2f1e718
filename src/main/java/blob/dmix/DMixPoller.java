/*
 * Periodic handle, set up with 10000 in its base constructor, that flushes the client's
 * accumulated request on each tick and then re-arms itself.
 */
package blob.dmix;

import blob.config.ApplicationContext;
import blob.zl.ControlHandle;

public final class DMixPoller extends ControlHandle
{
  private final DMixClient owner;


  public DMixPoller(DMixClient owner)
  {
    super(10000);

    this.owner = owner;
  }


  @Override
  public final void onTick()
  {
    // Send the collected request and start a fresh one
    owner.send(owner.request);
    owner.request = new ApplicationContext();

    resetTimeout();
  }


  @Override
  public final void stop()
  {
  }
}
