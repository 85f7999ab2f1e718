package blob.route;

import blob.bound.Parameter;

/**
 * A bus that a strip shows: the target it feeds and the parameter of its level.
 */
public final class Bus
{
    private final Target target;
    private final Parameter value;

    public Bus(Target target, Parameter value)
    {
        this.target = target;
        this.value = value;
    }

    public Target target()
    {
        return target;
    }

    public Parameter value()
    {
        return value;
    }

    /**
     * The bus's number and name.
     */
    public record Target(int index, String name)
    {
    }
}
