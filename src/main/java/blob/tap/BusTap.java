package blob.tap;

import blob.project.Project;
import blob.taps.TapSlot;

/**
 * A tap of a channel to a bus, whose level follows the strip of the bus it targets; attached again
 * whenever the console's buses are assigned anew.
 */
public class BusTap extends TapSlot {
    public BusTap(int channelIndex) {
        super(channelIndex);
    }

    /**
     * Takes the level source of the strip the tap targets under the project's current assignment.
     */
    public void attach(Project project) {
        binding = project.createLevelSource(project.strips[targetIndex], 0);
    }
}
