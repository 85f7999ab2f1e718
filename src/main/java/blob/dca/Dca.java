package blob.dca;

import blob.assign.Assignment;

import java.util.ArrayList;
import java.util.List;

/**
 * A DCA group: the channels assigned to it.
 */
public final class Dca {
    public final List<Assignment> members = new ArrayList<>();
}
