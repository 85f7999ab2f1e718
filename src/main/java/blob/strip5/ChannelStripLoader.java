/*
 * Builds a channel strip with a negation control and four band units, and keeps each unit in step
 * with a 9-byte band record inside the strip's combined record. BufferDispatcher splits each strip
 * record change into four ChannelSync buffers, and their update decodes the bytes into the
 * matching unit. Going the other way, edits to a unit are encoded by ChannelSync and passed to its
 * parent update. Record-side writes carry a null source and unit listeners skip null sources,
 * which stops the two directions from feeding each other.
 */
package blob.strip5;

import blob.bits.BitReader;
import blob.buffer.BinaryBuffer;
import blob.builder.ChannelFactory;
import blob.codec.ByteArrayCodec;
import blob.control.NegationConverter;
import blob.dsp.ModuleLoader;
import blob.handler2.HandlerRegistry;
import blob.naming.StripParameters;
import blob.param.ParamFactory;
import blob.channel.ChannelBase;
import blob.channel.ChannelUnit;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

public final class ChannelStripLoader
		extends ModuleLoader<ChannelBase, ChannelFactory> {
	private final StripParameters config;

	public ChannelStripLoader(final ChannelFactory channelFactory, final StripParameters stripSettings) {
		super(channelFactory);
		this.config = stripSettings;
	}

	/**
	 * Creates a channel strip and its modules.
	 * @return The channel strip.
	 */
	public final ChannelBase build() {
		final ChannelBase channel_ = new ChannelBase(this.owner);
		final StripParameters config = this.config;
		// Key 4096 holds negation, key 4097 the strip record, and keys 4099 to 4102 the four band
		// records, one per unit index.
		@SuppressWarnings("unchecked")
		final ValueModel<byte[]> negation_ =
				(ValueModel) bind(config.key(4096), false);
		channel_.setNegation(new NegationConverter(negation_));

		final ChannelUnit[] applicators = new ChannelUnit[4];
		@SuppressWarnings("unchecked")
		final ValueModel<byte[]>[] dispatchers = new ValueModel[applicators.length];
		for (int i = 0; i < applicators.length; i++) {
			final ChannelUnit applicator_ = new ChannelUnit(i, channel_);
			applicator_.setGain(ParamFactory.create(0f, definitions.gain));
			applicator_.setFrequency(ParamFactory.create(0f, definitions.frequency));
			applicator_.setWidth(ParamFactory.create(0f, definitions.width));
			// Only the first and last units get a type parameter. Units 1 and 2 keep a null type,
			// which ChannelSync checks for and encodes as 0.
			if (i == 0) {
				applicator_.setType(ParamFactory.create(0, definitions.named(
						"pB1Type")));
			} else if (i + 1 == applicators.length) {
				applicator_.setType(ParamFactory.create(0, definitions.named(
						"pB4Type")));
			}
			// Synchronize applicator config with channel strip.
			final ChannelSync applicatorConfig = new ChannelSync(this.registry,
					config.key(i + 4099), new byte[0], applicator_);
			this.registry.dispatch(applicatorConfig, 1);

			applicators[i] = applicator_;
			// The ChannelSync objects are kept by index so BufferDispatcher can feed band i into
			// unit i.
			dispatchers[i] = applicatorConfig;
		}

		channel_.setUnits(applicators);

		// Synchronize channel strip with applicator configs.
		final ValueModel<byte[]> stripConfig =
				ParamFactory.create(registry,
						config.key(4097), new byte[0],
						new ByteArrayCodec());
		registry.onRemoved(stripConfig);
		stripConfig.addListener(
				new BufferDispatcher(dispatchers));
		channel_.setProcessor(
				(Object) null);
		return channel_;
	}

	/**
	 * Utility listener that splits strip data into four applicator data.
	 * @see StripParameters.Band
	 */
	static final class BufferDispatcher
			implements ChangeListener<byte[]> {
		private final ValueModel<byte[]>[] buffers;
		private BufferDispatcher(final ValueModel<byte[]>[] buffers) {
			this.buffers = buffers;
		}
		@Override
		public final void dataChanged(final byte[] newStrip,
		                           final Object    source) {
			// A strip shorter than one header byte plus all bands is dropped whole, so no band is
			// touched by a partial buffer.
			if (newStrip.length < 1 + 9 * this.buffers.length) {
				return;
			}

			final BinaryBuffer reader = new BitReader(newStrip);
			reader.readByte(); // Skip first byte

			// Bands follow the header byte back to back: band 0 is bytes 1 to 9, and band 3 ends
			// at byte 36 of the minimum 37. Each band is passed on with a null source so that
			// ChannelSync applies it to its unit.
			for (int i = 0; i < this.buffers.length; i++) {
				byte[] applicator_ = reader.readBytes(9);
				this.buffers[i].update(applicator_, /*source = */null);
			}
		}
	}

	/**
	 * Utility data map synchronizing channel applicator with applicator config.
	 * @see StripParameters.Band
	 */
	static final class ChannelSync extends ParamFactory<byte[]>
			implements ChangeListener<Object> {
		private final ChannelUnit channel;

		/**
		 * Listens to gain, frequency, Q and type when present, so any edit there re-encodes the
		 * band.
		 */
		public ChannelSync(final HandlerRegistry dispatcher, final String ref,
		                   final byte[] defaultData, final ChannelUnit applicator) {
			super(dispatcher, ref, defaultData, new ByteArrayCodec());
			this.channel = applicator;

			applicator.getGain().addListener((ChangeListener) this);
			applicator.getFrequency().addListener((ChangeListener) this);
			applicator.getQ().addListener((ChangeListener) this);
			final ValueModel<Integer> applicatorType = applicator.getType();
			if (applicatorType != null) {
				applicatorType.addListener((ChangeListener) this);
			}
		}

		@Override
		public final void dataChanged(final Object newConfig,
		                           final Object source) {
			// Null-source changes come from applyBytes writing decoded values into the unit, and
			// skipping them keeps those writes from being encoded again.
			if (source == null) {
				return;
			}

			// Calls the parent update directly, because this class's own update accepts only
			// null-source data.
			super.update(buildBytes(), /* source = */source);
		}
		private byte[] buildBytes() {
			final StripParameters.Band applicatorConfig =
					new StripParameters.Band();

			// Values are cut to ints, so a gain of 3.7 is stored as 3, and the Q value fills the
			// width field.
			applicatorConfig.gain = this.channel.getGain().getValue().intValue();
			applicatorConfig.frequency = this.channel.getFrequency().getValue().intValue();
			applicatorConfig.width = this.channel.getQ().getValue().intValue();
			applicatorConfig.type = 0;
			ValueModel<Integer> applicatorType = channel.getType();
			if (applicatorType != null) {
				applicatorConfig.type = applicatorType.getValue();
			}

			return applicatorConfig.toBytes();
		}
		private void applyBytes(final byte[] applicatorBytes,
		                        final Object source) {
			// Bytes that arrive with any non-null source are dropped unread.
			if (source != null) {
				return;
			}

			final StripParameters.Band applicatorConfig =
					new StripParameters.Band();
			applicatorConfig.fromBytes(applicatorBytes);
			this.channel.getGain().update((float) applicatorConfig.gain, /* source = */null);
			this.channel.getFrequency().update((float) applicatorConfig.frequency, /* source = */null);
			this.channel.getQ().update((float) applicatorConfig.width, /* source = */null);
			final ValueModel<Integer> applicatorType = this.channel.getType();
			if (applicatorType != null) {
				applicatorType.update(applicatorConfig.type, /* source = */null);
			}
		}

		/**
		 * Replaces the parent's update: the bytes are decoded into the unit and nothing else is
		 * kept.
		 */
		@Override
		public final void update(final byte[] newConfig,
		                  final Object source) {
			applyBytes(newConfig, source);
		}
		@Override
		public final byte[] getValue() {
			return buildBytes();
		}
	}
}
