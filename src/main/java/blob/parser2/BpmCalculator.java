/*
 * Estimates tempo from MIDI clock pulses by averaging a ring of 35 tick intervals. It reports the
 * rounded BPM to the sink only when the value changes.
 */
package blob.parser2;

import blob.mixer25.MixerListener;
import blob.device5.DriverWrapper;

public final class BpmCalculator implements Ticker
{
	private long[] intervals = new long[35];
	private int index = 0;
	private long lastTickTime;
	private final MixerListener sink;
	private int lastBpm = 0;

	public BpmCalculator(DriverWrapper sink)
	{
		this.sink = sink;
	}

	public final void onMessage(byte[] data)
	{
		if(data[0] == (byte)0xF8)
			tick();
	}

	@Override
	public final void tick()
	{
		long now = System.currentTimeMillis();
		// Each interval is clamped to 12 to 1000 ms, so the first tick, with lastTickTime 0,
		// records 1000.
		long ms = Math.min(now - lastTickTime, 1000);
		ms = Math.max(12, ms);
		this.intervals[this.index++] = ms;
		if(index >= intervals.length)
			index = 0;
		ms = 0;
		for(int i=0; i<intervals.length; i++)
			ms += intervals[i];
		float avgInt = (float)ms / this.intervals.length;
		float bps = 1000 / avgInt;
		// At 24 pulses per beat, an average of 20 ms is 50 pulses a second, and 50 / 24 * 60 gives
		// 125 BPM.
		int bpm = Math.round(bps / 24 * 60);
		if(lastBpm != bpm)
		{
			this.sink.onTick(bpm);
			lastBpm = bpm;
		}
		lastTickTime = now;
	}
}
