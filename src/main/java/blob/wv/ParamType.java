package blob.wv;

import blob.bound.Parameter;
import blob.channel.Channel;
import blob.model2.ValueModel;

/**
 * The part of a channel that one kind of parameter record sets: its meter, level or balance as a
 * reading, or its mute or on state as a switch that is on for any value above the floor.
 */
public abstract class ParamType
{
    /**
     * The lowest value a record carries; a switch at the floor is off.
     */
    public static final float FLOOR = -126f;

    public abstract void apply(Channel channel, float value);

    static void set(Parameter target, float value)
    {
        if (target != null) target.setValue(value);
    }

    static void set(ValueModel<Boolean> target, float value)
    {
        if (target == null) return;
        final boolean on = value > FLOOR;
        if (!Boolean.valueOf(on).equals(target.getValue())) target.update(on, null);
    }

    public static final class Raw extends ParamType
    {
        @Override
        public void apply(Channel channel, float value)
        {
            set(channel.meter, value);
        }
    }

    public static final class Level extends ParamType
    {
        @Override
        public void apply(Channel channel, float value)
        {
            set(channel.level, value);
        }
    }

    public static final class Pan extends ParamType
    {
        @Override
        public void apply(Channel channel, float value)
        {
            set(channel.pan, value);
        }
    }

    public static final class Mute extends ParamType
    {
        @Override
        public void apply(Channel channel, float value)
        {
            set(channel.mute, value);
        }
    }

    public static final class State extends ParamType
    {
        @Override
        public void apply(Channel channel, float value)
        {
            set(channel.active, value);
        }
    }

    public static final class Bool extends ParamType
    {
        @Override
        public void apply(Channel channel, float value)
        {
            set(channel.active, value);
        }
    }
}
