package blob.assign;

import blob.automation.Segment;

/**
 * Writes what the console stores for a step into the step's models.
 */
public final class Assignments {
    private Assignments() {
    }

    public static void apply(Segment segment, int feedback, int value) {
        segment.feedback.update(Integer.valueOf(feedback), null);
        segment.value.update(Integer.valueOf(value), null);
    }
}
