/*
 * Reply message that echoes a request's method and path and adds a labelled body and an unlabelled
 * error text.
 */
package blob.apw;

import blob.serial.Label;

public class Response extends Request
{
    public Response()
    {

    }

    public Response(Request request)
    {
        method = request.method;
        path = request.path;
    }

    @Label
    public Object body;

    public String error;

    /**
     * Builds a reply with no body that only echoes the request and sets the error.
     */
    public static Response error(Request request, String error)
    {
        Response response = new Response(request);
        response.error = error;
        return response;
    }
}
