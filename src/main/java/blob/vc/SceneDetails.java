package blob.vc;

import blob.serial.Label;

/**
 * A scene number with the title and comment that a store or edit command writes.
 */
public final class SceneDetails extends SceneRecall
{
    @Label
    public String title = "";

    @Label
    public String comment = "";
}
