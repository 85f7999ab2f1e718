package blob.settings3;

import blob.serial.Label;

/**
 * Names the snapshot that a snapshot command loads, stores or renames: its slot and its name.
 */
public class KeyedSettings
{
    @Label
    public int index;

    @Label
    public String name;
}
