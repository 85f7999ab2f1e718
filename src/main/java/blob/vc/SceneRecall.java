package blob.vc;

import blob.serial.Label;

/**
 * Names the scene that a recall command loads.
 */
public class SceneRecall
{
    @Label
    public int number;
}
