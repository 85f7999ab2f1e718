package blob.routing;

/**
 * Where a range points: the kind of the node group and the node's id in it. A group of
 * Integer.MIN_VALUE stands for any group.
 */
public final class Address {
    public final int group;
    public final int index;

    public Address(int group, int index) {
        this.group = group;
        this.index = index;
    }
}
