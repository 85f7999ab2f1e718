/*
 * Carries a single error message in one labelled field for serialization.
 */
package blob.apu;

import blob.serial.Label;

public class ErrorBody
{
    public ErrorBody(String error)
    {
        errorMsg = error;
    }

    @Label
    public String errorMsg;
}
