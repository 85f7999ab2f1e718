package blob.paramtree;

import blob.channel.Channel;

/**
 * The processing objects of a console, each found or made by its name and instance.
 */
public abstract class ParamTree {

    /**
     * The object of the given name and instance, made as the given one where it is not there yet.
     */
    public abstract <X> X createTypedChannelAt(String name, int instance, X params);

    /**
     * The number under which the console counts the channel at the index of the group.
     */
    public abstract int getChannelIndex(Channel group, int index);

    /**
     * The input controls of the channel at the index of the group, or null where it has none.
     */
    public abstract Object getControls(Channel group, int index, int instance);

    /**
     * The analyzer of the channel at the index of the group, or null where it has none.
     */
    public abstract Object getAnalyzer(Channel group, int index, int instance);
}
