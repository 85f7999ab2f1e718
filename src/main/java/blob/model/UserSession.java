/*
 * User extended with a session id and an end value, as returned by AppApi.verifySession.
 */
package blob.model;

import blob.serial.Label;

public class UserSession extends User {
    @Label
    public String sid;
    @Label
    public long end;
}
