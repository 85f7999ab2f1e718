package blob.dsp;

import blob.bound.Parameter;

/**
 * The meters of a console's DSP: the readings of each of its blocks, and the gain of each of its
 * channels.
 */
public class Dsp {
	public DspBlock[] blocks = new DspBlock[0];
	public Parameter[] gains = new Parameter[0];
}
