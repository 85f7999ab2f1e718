package blob.dm7;

import blob.buffer.BinaryBuffer;
import blob.buffer.ExtendedBuffer;
import blob.mixer20.ChannelController;
import blob.devices.DeviceBlock;
import blob.vg.ByteSink;
import blob.fader.FaderCurve;
import blob.device.BaseDevice;
import blob.decoder.BaseDecoder;
import blob.mapping.LevelSource;
import blob.mapping.Mapper;
import blob.mapping.MessageSender;

import java.util.ArrayList;
import java.util.List;

/**
 * DM7 binary state-update decoder.
 *
 * <p>Walks the tagged parameter records of a packet (after a 20-byte
 * header) and pushes each decoded value to the matching strips, device
 * blocks or RTA data. Records with an unknown id are skipped by their
 * length.</p>
 */
public final class Dm7StateSync<T extends BaseDevice> extends BaseDecoder implements ByteSink {

    /** Session and device references. */
    protected final ChannelController<?> session; protected final T device;
	
	private final ExtendedBuffer buffer = new ExtendedBuffer(0);

	/** Reads the next byte and converts it with {@link FaderCurve}. */
	protected final ByteScaledSource byteLevel = new ByteScaledSource( buffer );
	/** Reads the next byte and converts it with the piecewise dB curve. */
	protected final DbCurve dbLevel = new DbCurve( buffer );

	private final MessageSender sender;

	protected final Mapper gainMapper = new Mapper.Gain();
	protected final Mapper freqMapper = new Mapper.Freq();
	protected final Mapper qMapper = new Mapper.Q();
	protected final Mapper bandMapper = new Mapper.Band();
	protected final Mapper panMapper = new Mapper.Pan();
	protected final Mapper boolMapper = new Mapper.Bool();

	/**
	 * Creates a new DM7 state sync bound to the given session.
	 *
	 * @param session the channel session with strips, model, and fx state
	 */
	public Dm7StateSync(ChannelController<?> session) {
		this.session = session;
		this.device = (T) session.model;
		this.sender = new MessageSender(session);

		if(session.fxProcessor != null) {
			levelParams = session.fxProcessor.blocksOf(0);
			sendParams = session.fxProcessor.blocksOf(1);
			outputParams = session.fxProcessor.blocksOf(2);
		}

	}

	/**
	 * Each applier reads one byte per call, so a record's body must hold one byte per block in the
	 * target list.
	 */
	private final Applier sendSlot0 = block-> block.sends[0].setValue(byteLevel.faderDb());
	private final Applier sendSlot1 = block-> block.sends[1].setValue(byteLevel.faderDb());

	private final Applier inputSlot0 = block-> block.levels[0].setValue(byteLevel.faderDb());
	private final Applier inputSlot1 = block-> block.levels[1].setValue(byteLevel.faderDb());

	private List<? extends DeviceBlock> levelParams = new ArrayList<>();
	private List<? extends DeviceBlock> sendParams = new ArrayList<>();
	private List<? extends DeviceBlock> outputParams = new ArrayList<>();

	@Override
	public final void handleBytes(byte[] rawMessage,int messageLength) {

		// Messages shorter than 30 bytes are ignored. That covers the 20-byte header plus room for
		// at least one 8-byte id/length record header.
		if (messageLength < 30) { return; }

		buffer.wrap( rawMessage );
		// Skips the fixed 20-byte header, so the first record id is read at offset 20.
		buffer.advanceRead( 20 );
		// The loop is bounded by messageLength, not by the wrapped array's size. A body that runs
		// past messageLength still ends the loop after that record.
		while (buffer.getReadOffset() < messageLength) {

			final int id = BinaryBuffer.BigEndian.readInt(buffer);
			final int bodyLength = BinaryBuffer.BigEndian.readInt(buffer);
			final int start = buffer.getReadOffset();
			switch (id) {
				// Each strip record hands the matching strip list, mapper and level source to the
				// sender. The sender decides how many bytes of the body it reads.
				case -2013134848 -> sender.send( device.inputStrips, gainMapper, byteLevel );
				// Only this frequency record triggers refreshState after the values are sent.
				case 135200768 -> { sender.send( device.inputStrips, freqMapper, byteLevel ); refreshState(); }
				case -2013069312 -> sender.send( device.inputStrips, qMapper, byteLevel );
				case -2012676096 -> sender.send( device.inputStrips, panMapper, byteLevel );
				// These records are read with the dB curve instead of the fader curve.
				case -1996161024 ->
						sender.send( device.inputStrips, bandMapper, dbLevel );
				case -1995767808 ->
						sender.send( device.inputStrips, boolMapper, dbLevel );

				case -2011889664 -> sender.send( device.sendStrips, gainMapper, byteLevel );
				case -2011299840 -> sender.send( device.sendStrips, freqMapper, byteLevel );
				case -2011693056 -> sender.send( device.sendStrips, panMapper, byteLevel );
				case -1994784768 ->
						sender.send( device.sendStrips, boolMapper, dbLevel );

				case -2010972160 -> sender.send( device.outputStrips, gainMapper, byteLevel );
				case -2010382336 -> sender.send( device.outputStrips, freqMapper, byteLevel );
				case -2010775552 -> sender.send( device.outputStrips, panMapper, byteLevel );
				case -1993867264 ->
						sender.send( device.outputStrips, boolMapper, dbLevel );

				case -2010054656 -> sender.send( device.matrixStrips, gainMapper, byteLevel );
				case -2009464832 -> sender.send( device.matrixStrips, freqMapper, byteLevel );
				case -2009858048 -> sender.send( device.matrixStrips, panMapper, byteLevel );
				case -1992949760 ->
						sender.send( device.matrixStrips, boolMapper, dbLevel );

				// One fader byte is read per channel in device.channel, and written to the session
				// strips starting at channel.start. For example, start 8 and length 4 update
				// strips 8 to 11.
				case -2009137152 -> {
					var channelStart = device.channel;
					for(int  i = 0; i < channelStart.length; i++) {
						session.strips[channelStart.start + i].fader.setValue(byteLevel.faderDb());
					}
				}

				case -2006384640 -> {

					if(session.rtaSource != null) {
						var array = session.rtaSource.spectrum.getValue();
						for(int  i = 0; i < array.length; i++) {
							array[i] = byteLevel.faderDb();
						}
						// The RTA array is filled in place, one byte per element. Calling
						// setData(null) afterwards is what publishes the update.
						session.rtaSource.spectrum.update(array, null);
					}

				}

				case -2009071616-> applyEach( sendSlot0, levelParams);
				case -2009006080-> applyEach( sendSlot1, levelParams);
				case -2008940544-> applyEach( inputSlot0, levelParams);
				case -2008875008-> applyEach( inputSlot1, levelParams);

				case -2008547328-> applyEach( sendSlot0, sendParams);
				case -2008481792-> applyEach( sendSlot1, sendParams);
				case -2008416256-> applyEach( inputSlot0, sendParams);
				case -2008350720-> applyEach( inputSlot1, sendParams);

				case -2008285184-> applyEach( sendSlot0, outputParams);
				case -2008219648-> applyEach( sendSlot1, outputParams);
				case -2008154112-> applyEach( inputSlot0, outputParams);
				case -2008088576-> applyEach( inputSlot1, outputParams);

				// Unknown ids skip their whole body, so later records stay aligned.
				default -> buffer.advanceRead( bodyLength );
			}

			// Whatever a handler left unread in the body is skipped here, so the next record
			// header starts at start + bodyLength. If a handler read too much, remaining is
			// negative and nothing is skipped.
			int remaining = bodyLength - (buffer.getReadOffset() - start);
			if(remaining > 0) {
				buffer.advanceRead( remaining );
			}
		}

	}

	/**
	 * With no fx processor the block lists are never filled, so applying a level is skipped
	 * entirely. Each block consumes one byte from the buffer.
	 */
	private void applyEach(Applier level, List<? extends DeviceBlock> blocks) {
		if(session.fxProcessor == null) {
			return;
		}
		final int blockCount = blocks.size();
		for(int  i = 0; i < blockCount; i++) {
			level.assign(blocks.get(i));
		}
	}

	/**
	 * Passes on the state read so far, as the end of a whole state does.
	 */
	private void refreshState() {
		finish();
	}

	@Override
	public final void subscribe(int path,int... newValues) {

	}

	@Override
	public final void unsubscribe(int path,int... offset) {

	}

	/**
	 * Reads the next byte of a packet as an 8-bit fader value and
	 * converts it to dB via {@link FaderCurve}.
	 */
	protected static final class ByteScaledSource implements LevelSource {

		private final ExtendedBuffer buffer;

		private ByteScaledSource(ExtendedBuffer buffer) {
			this.buffer = buffer;
		}

		@Override
		public final float faderDb() {
			// The mask treats the byte as unsigned, giving 0..255 instead of a negative value.
			return FaderCurve.toDb( buffer.readByte() & 255 );
		}
	}

	/**
	 * Reads the next byte of a packet and maps it to dB with a
	 * piecewise-linear curve of four segments.
	 */
	protected static final class DbCurve implements LevelSource {

		private final ExtendedBuffer buffer;

		private DbCurve(ExtendedBuffer buffer) {
			this.buffer = buffer;
		}
		
		@Override
		public final float faderDb() {
			int value = buffer.readByte() & 255;

			// Piecewise mapping with segments sharing their endpoints. 175 maps to 0 dB and 125 to
			// -5 dB. 55 maps to -19 dB, and 42 maps to about -24 dB. Bytes above 175 give positive
			// dB.
			if(value >= 125) {
				value = 175 - value;
				return (float) value / -10.0f;
			}
			else if(value >= 55) {
				value = 125 - value;
				return (float) value / -5.0f - 5.0f;
			}
			else if(value >= 42) {
				value = 55 - value;
				return (float) value / -2.166f - 18;
			}

			value = 42 - value;
			// Below 42 the curve falls 1 dB per step. For example, 40 maps to -25 dB and 0 maps to
			// -65 dB. The integer result widens to float.
			return -value - 23;

		}
	}

	/** Applies the next decoded level to a device block. */
	protected interface Applier {
		/**
		 * Applies a single level value from a parsed packet to a device block.
		 *
		 * @param deviceBlock block to update
		 */
		void assign(DeviceBlock deviceBlock);
	}
}
