package blob.vc;

import blob.serial.Label;

/**
 * Names the file that a delete command removes: its path and its name.
 */
public final class FileRequest
{
    @Label
    public String path = "";

    @Label
    public String name = "";
}
