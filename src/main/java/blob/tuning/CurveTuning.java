package blob.tuning;

import blob.channel.ChannelEntry;

/**
 * How a console bends the curves it draws for a kind of processing: the offset of a curve and the
 * scale of a value on it.
 */
public abstract class CurveTuning {

	public abstract float offsetFor(int kind);

	public abstract float scaleFor(int kind, ChannelEntry entry, int index, float value);
}
