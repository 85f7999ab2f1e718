/*
 * Pairs an error string with a ResponseData payload that starts as a new instance, not null.
 */
package blob.model;

import blob.serial.Label;
import blob.payload.ResponseData;

public class Response {
    @Label
    public String error;
    @Label
    public ResponseData data = new ResponseData();
}
