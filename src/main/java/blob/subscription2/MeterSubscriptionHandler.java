/*
 * Collects meter subscriptions and, on each MeterBuffer tick, reads the requested channel values
 * into one shared float list. It then publishes one message per subscription, holding its path and
 * a body of either Base64 binary data or nested value lists. The buffer runs while subscriptions
 * exist, and type-10 items also switch a driver stats subscription on and off.
 * DataSubscriptionHandler.attach sets session and device, which sendMeters reads.
 */
package blob.subscription2;

import blob.codec.Base64Codec;
import blob.util.ListUtil;
import blob.buffer.BinaryBuffer;
import blob.buffer.CappedFloatList;
import blob.logging.Logger;
import blob.anf.ChannelGroup;
import blob.anf.DeviceProfile;
import blob.anf.TrackParameter;
import blob.ane.MeterBuffer;
import blob.config.ApplicationContext;
import blob.config.ConfigList;
import blob.sync.DataSink;
import blob.bound.MappedParameter;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.effect.ParamControl;
import blob.mix.ServiceContext;

import java.util.ArrayList;
import java.util.List;

public final class MeterSubscriptionHandler
{
	ChannelController<?> session;

	ServiceContext      device;

	private final ValueReader           simpleReader  = (ste1,frame1) ->
	{
		MappedParameter gain = ste1.getFirstMeterSource(), peak = ste1.getSecondMeterSource();

		// An inactive channel, or one without a first meter source, yields a single -100.
		// Otherwise the channel yields one value, or two when it is stereo and a second source
		// exists.
		if(!ste1.isActive() || gain == null)
		{
			frame1.add(-100);
			return;
		}

		frame1.add(gain.getValue());

		if(ste1.stereo)
		{
			if(peak != null) frame1.add(peak.getValue());
		}
	};
	private final ValueReader           complexReader = (ste1, frame1) ->
	{
		simpleReader.add(ste1, frame1);

		ParamControl plugin1 = ste1.getFirstPlugin();
		ParamControl plugin2 = ste1.getSecondPlugin();

		if(plugin1 == null && plugin2 == null) return;

		// A missing first plugin is padded with -100 and 0, so the second plugin's values keep
		// their positions.
		if(plugin1 == null)
		{
			frame1.add(-100);
			frame1.add(0);
		}
		else
		{
			frame1.add(plugin1.linkedParameters.getValue());

			addParameter(frame1, plugin1.parameters);
		}

		if(plugin2 == null) return;

		frame1.add(plugin2.linkedParameters.getValue());

		addParameter(frame1, plugin2.parameters);
	};
	private final DataSink                 listener;

	private       int          sampleRate  = 100;

	/**
	 * Field order matters here: sampleRate is already 100 when the buffer is created.
	 */
	final MeterBuffer             buffer = new MeterBuffer(sampleRate);
	final List<MeterSubscription> meterSubscriptions = new ArrayList<>();

	private final CappedFloatList valueBuffer = new CappedFloatList();

	public MeterSubscriptionHandler(DataSink listener)
	{
		this.listener = listener;

		buffer.onTick = this::sendMeters;
	}

	private static void addParameter(CappedFloatList frame, MappedParameter parameter)
	{
		if(parameter.unit == null)
		{
			frame.add(parameter.getValue());
		}
		else
		{
			frame.add(parameter.unit.toDb(parameter.getValue()));
		}
	}

	public final void subscribe(MeterSubscription newOne)
	{
		Logger.debug("MeterSubscriptionHandler", "Subscribe metering "+newOne.id);

		// A different sample rate restarts the buffer with the new interval, which all
		// subscriptions share.
		if(sampleRate != newOne.sampleRate)
		{
			sampleRate = newOne.sampleRate;

			buffer.interval = newOne.sampleRate;

			buffer.stop();
			buffer.start();
		}

		// An empty item list acts as an unsubscribe for that id.
		if(newOne.items.isEmpty())
		{
			unsubscribe(newOne.id);
			return;
		}

		synchronized(this)
		{
			for(MeterSubscription current: meterSubscriptions)
			{
				if(current.id == newOne.id)
				{
					// A start or stop is sent only when the raw state changes. The existing entry
					// keeps its path and takes the new items and output form.
					boolean mixerRawSubscription = current.hasRawItem();

					boolean newRawSubscription = newOne.hasRawItem();

					if(!mixerRawSubscription && newRawSubscription)
					{
						sendStart();
					}
					else if(mixerRawSubscription && !newRawSubscription)
					{
						sendStop();
					}
					current.binary = newOne.binary;
					current.items = newOne.items;

					return;
				}
			}

			// The buffer starts when the first subscription is added.
			if(newOne.hasRawItem()) sendStart(); meterSubscriptions.add(newOne);

			if(meterSubscriptions.size() == 1) buffer.start();
		}
	}

	public final void unsubscribe(int id)
	{
		Logger.debug("MeterSubscriptionHandler", "Unsubscribe metering "+id);

		synchronized(this)
		{
			ListUtil.removeIf(meterSubscriptions, e -> e.id == id, e ->
			{
				// Each removed subscription that holds a type-10 item sends its own stop.
				if(e.hasRawItem()) sendStop();
			});

			if(meterSubscriptions.isEmpty())
			{
				buffer.stop();
			}
		}
	}

	private void sendStart()
	{
		session.getDriver().getStats().subscribe(4095);
	}

	final void sendStop()
	{
		session.getDriver().getStats().unsubscribe(4095);
	}

	private void sendMeters()
	{
		ApplicationContext wrapper = new ApplicationContext();

		synchronized(this)
		{
			for(MeterSubscription sub: meterSubscriptions)
			{
				ApplicationContext frame = new ApplicationContext();

				// One wrapper is reused: each subscription overwrites its body and path before
				// publishing.
				wrapper.put("body", frame); wrapper.put("path", sub.path);

				List<MeterSlice> slices = new ArrayList<>();

				int bufferSize = 0;

				for(int i2 = 0; i2 < sub.items.size(); i2++)
				{
					MeterItem requestedItem = sub.items.get(i2);

					// A and B bound this item's values in the shared list, so each slice is a
					// range of that list; an item that adds nothing gives an empty slice.
					int A = valueBuffer.size;
					read:
					{
						if(requestedItem.type == 0)
						{
							readSlot(requestedItem, simpleReader);
						}
						else if(requestedItem.type == 1)
						{
							readSlot(requestedItem, complexReader);
						}
						else if(requestedItem.type == 11)
						{
							// The parameter packs the channel id in bits 8 to 15 and the parameter
							// index in bits 0 to 7, so 0x0203 selects channel 2, index 3.
							int channelId = requestedItem.param >> 8 & 0xff;
							int paramIndex = requestedItem.param & 0xff;

							DeviceProfile device = this.device.getProfile();

							for(int i3 = 0; i3 < device.groups.size(); i3++)
							{
								ChannelGroup track = device.groups.get(i3);

								if(channelId != track.id) continue;

								for(int i4 = 0; i4 < track.parameters.size(); i4++)
								{
									TrackParameter trackParameter = track.parameters.get(i4);
									if(trackParameter.index != paramIndex) continue;

									valueBuffer.add(trackParameter.inputLevel.getValue());
									valueBuffer.add(trackParameter.outputLevel.getValue());
									break read;
								}
							}

							// no matching track parameter
							valueBuffer.add(-100);
							valueBuffer.add(-100);
						}
						else if(requestedItem.type == 10)
						{
							// Without a spectrum source, continue skips the item entirely, so it
							// adds no slice.
							if(session.rtaSource == null) continue;

							float[] values = session.rtaSource.spectrum.getValue();

							valueBuffer.addAll(values, 0, values.length);
						}
					}

					int B = valueBuffer.size;

					slices.add(new MeterSlice(requestedItem.param, valueBuffer, A, B));

					bufferSize += B - A;
				}

				if(sub.binary)
				{
					// Each value takes two bytes, written big-endian as an unsigned short of the
					// value times 100, so 0.5 becomes 50.
					BinaryBuffer data = new BinaryBuffer(bufferSize << 1);
					for(MeterSlice slice: slices)
					{
						for(int i = slice.start; i < slice.end; i++)
						{
							BinaryBuffer.BigEndian.writeUnsignedShort(data, (int) (slice.values.values[i] * 100));
						}
					}
					frame.put("b", Base64Codec.encode(data.getData(), 3));
				}
				else
				{
					ConfigList values = new ConfigList();
					values.array = true;

					for(MeterSlice slice: slices)
					{
						ConfigList group = new ConfigList();

						for(int i2 = slice.start; i2 < slice.end; i2++)
						{
							group.add(slice.values.values[i2]);
						}
						values.add(group);
					}

					frame.put("v", values);
				}

				listener.publish(wrapper);
				// The shared list is reset only after publishing, because the slices read from it
				// during serialization.
				valueBuffer.size = 0;
			}
		}
	}

	private void readSlot(MeterItem seat, ValueReader type)
	{
		int strip = seat.param;

		Channel[] ste = session.strips;
		// An out-of-range strip index adds nothing; an inactive strip adds one -100 without
		// calling the reader.
		if(strip < 0 || strip >= ste.length) return;

		Channel ste1;
		if(!(ste1 = ste[strip]).isActive())
		{
			valueBuffer.add(-100);
			return;
		}

		type.add(ste1, valueBuffer);
	}

	/**
	 * A half-open range [start, end) into the shared value list, valid until that list is reset.
	 */
	public static final class MeterSlice
	{
		public final int meterId;

		public CappedFloatList values;

		public int start;

		public int end;

		public MeterSlice(int meterId, CappedFloatList values, int start, int end)
		{
			this.meterId = meterId;
			this.values  = values;
			this.start   = start;
			this.end     = end;
		}
	}

	interface ValueReader
	{
		void add(Channel channel, CappedFloatList frame);
	}
}
