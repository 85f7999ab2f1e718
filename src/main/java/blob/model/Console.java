/*
 * Resource subtype that adds a console id, a model, and the type and typeStr fields.
 */
package blob.model;

import blob.serial.Label;

public class Console extends Resource {
    @Label
    public int consoleId;
    @Label
    public String consoleModel;
    @Label
    public String type;
    @Label
    public String typeStr;
}
