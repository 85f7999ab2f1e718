/*
 * Decodes a meter payload into the mixer's strips: inputs are read from the start, buses from byte
 * 512 and mains from byte 640, then the values are published.
 */
package blob.mixer17;

import blob.channel.Channel;
import blob.decoder.MeterDecoder;
import blob.group.ChannelGroup;

public final class MeterParser extends MeterDecoder {

	public MeterParser(Mixer ctrl) {
		super(ctrl);
	}

	@Override
	public final void decode(byte[] data) {
		ChannelGroup inputs = mixer.model.inputs;
		ChannelGroup buses = mixer.model.buses;
		ChannelGroup mains = mixer.model.mains;

		// Shorter payloads are dropped without touching any strip.
		if (data.length < 656) {
			return;
		}

		Channel[] strips = mixer.strips;
		reader.wrap(data);

		for (int i = 0; i < inputs.length; i++) {
			readChannel(strips[i], reader);
		}

		// Bus meters start at byte 512
		reader.seek(512);

		for (int i = 0; i < buses.length; i++) {
			readChannel(strips[buses.start + i], reader);
		}

		// Main meters start at byte 640
		reader.seek(640);

		for (int i = 0; i < mains.length; i++) {
			readChannel(strips[mains.start + i], reader);
		}

		publish();
	}

	@Override
	public final float toDecibels(byte value) {
		// Reads the byte unsigned and subtracts half of it from 18: 0 gives 18, 36 gives 0, 255
		// gives -109.5.
		return (18 + ((value & 0xFF) / -2f));
	}

}
