/*
 * User name and password pair, set by the constructor and kept in public mutable fields.
 */
package blob.model;

import blob.serial.Label;

public class Credentials {
    public Credentials(String user, String password) {
        this.user = user;
        this.password = password;
    }

    @Label
    public String user;
    @Label
    public String password;
}
