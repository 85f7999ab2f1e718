/*
 * Labelled method and path of a message; the method defaults to GET.
 */
package blob.apw;

import blob.serial.Label;

public class Request
{
    @Label
    public String method = "GET";

    @Label
    public String path;
}
