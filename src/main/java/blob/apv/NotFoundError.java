/*
 * Exception that reports HTTP status 404 and passes its message on to HttpException.
 */
package blob.apv;

import blob.router.HttpException;

public final class NotFoundError extends HttpException
{
    public NotFoundError(String error)
    {
        super(error);
    }

    @Override
    public final int getStatusCode()
    {
        return 404;
    }
}
