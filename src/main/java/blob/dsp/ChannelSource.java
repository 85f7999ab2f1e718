package blob.dsp;

import blob.model2.ValueModel;

/**
 * The source a channel takes its signal from: its number on the console, its level and whether it
 * is linked with its stereo partner's source.
 */
public class ChannelSource {
	public final int id;
	public final ValueModel<Float> level;
	public final ValueModel<Boolean> linked;

	public ChannelSource(int id, ValueModel<Float> level, ValueModel<Boolean> linked) {
		this.id = id;
		this.level = level;
		this.linked = linked;
	}
}
