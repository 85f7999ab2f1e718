package blob.automation;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of one automation track, in the order the console stores them.
 */
public class Sequence {
    public final List<Segment> nodes = new ArrayList<>();
}
