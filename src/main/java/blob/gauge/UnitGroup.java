package blob.gauge;

import blob.channel.EntryGroup;

/**
 * The units of a filter view, shown together as one group.
 */
public class UnitGroup extends EntryGroup {
}
