package blob.tfprotocol;

import blob.bits.BitReader;
import blob.channel.Channel;
import blob.decoder.MeterDecoder;
import blob.tfmixer.TfMixerDevice;
import blob.vg.ByteSink;

import java.util.Arrays;

/**
 * Reads the meter frame of a TF console: one level byte per strip, in strip order, each byte half a
 * decibel below the top of the meter.
 */
public final class TfDecoder extends MeterDecoder implements ByteSink {

	public TfDecoder(TfMixerDevice mixer) {
		super(mixer);
	}

	@Override
	public final void decode(byte[] data) {
		BitReader in = new BitReader(data);
		Channel[] strips = mixer.strips;
		// A frame shorter than the strip list fills only the strips it reaches.
		for (int i = 0; i < strips.length && i < data.length; i++) {
			readChannel(strips[i], in);
		}
		publish();
	}

	@Override
	public final void handleBytes(byte[] data, int length) {
		decode(Arrays.copyOf(data, length));
	}

	@Override
	public final float toDecibels(byte value) {
		return (value & 0xFF) / -2f;
	}
}
