package blob.apu;

import blob.bo.Label;

/**
 * Error payload with a single labelled message field.
 */
public class ErrorBody
{
    public ErrorBody(String error)
    {
        errorMsg = error;
    }

    @Label
    public String errorMsg;
}
