/*
 * Account data: name, email, a permission level as an int, and whether the email is confirmed.
 */
package blob.model;

import blob.serial.Label;

public class User {
    @Label
    public String name;
    @Label
    public String email;
    @Label
    public int permission;
    @Label
    public boolean emailConfirmed;
}
