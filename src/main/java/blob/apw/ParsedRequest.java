/*
 * Incoming request whose body stays a parsed ApplicationContext, plus an error text.
 */
package blob.apw;

import blob.config.ApplicationContext;

public class ParsedRequest extends Request
{
    public ApplicationContext body;
    public String error;
}
