/*
 * Holds one StateData made with the holder, which DriverProvider passes to its Transport.
 */
package blob.driver;

import blob.mixer6.StateData;

public final class ServiceHolder {

  public final StateData service = new StateData();

}
