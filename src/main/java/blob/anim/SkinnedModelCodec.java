/*
 * Extends ModelCodec with a skeleton layout that skips inactive left and extra strips and decodes
 * a PAFL spectrum block at a fixed offset. The spectrum decoding is delegated to a PoseUpdater,
 * chosen at construction from the PAFL state's enabled flag. Once attach registers this object as
 * a listener on that flag, each reported change replaces the updater; detach removes the listener.
 * With no PAFL state, the no-op updater is used and attach and detach do nothing.
 */
package blob.anim;

import blob.buffer.Context;
import blob.aoa.FloatCodec;
import blob.model2.ChangeListener;
import blob.channel.Channel;
import blob.effect.ParamControl;
import blob.routing5.Section;
import blob.devices.DeviceBlock;
import blob.model.ModelData;
import blob.pafl2.PaflState;

public final class SkinnedModelCodec extends ModelCodec implements ChangeListener {
	/**
	 * Cast from the data's RTA source; null means there is no PAFL spectrum to fill.
	 */
	private final PaflState paflState;
	private PoseUpdater updater;

	public SkinnedModelCodec(ModelData data) {
		super(data);
		paflState = (PaflState) data.rtaSource;
		if (paflState != null) {
			chooseUpdater(paflState.enabled.getValue());
		} else {
			updater = new NoopUpdater();
		}
	}

	@Override
	public final void attach() {
		if (paflState == null) {
			return;
		}
		this.paflState.enabled.addListener(this);
	}

	@Override
	public final void detach() {
		if (paflState == null) {
			return;
		}
		this.paflState.enabled.removeListener(this);
	}

	@Override
	final void writeSkeleton() {
		Channel strip;
		Section leftStrips = this.owner.model.leftStrips;
		for (int i = 0; i < leftStrips.length; i++) {
			// Inactive strips are skipped without reading any bytes, so the buffer position after
			// these loops depends on how many strips are active.
			if ((strip = this.owner.strips[leftStrips.start + i]).isActive()) {
				writeBone(strip);
			}
		}
		Section extras = this.owner.model.extras;
		for (int i = 0; i < extras.length; i++) {
			if ((strip = this.owner.strips[extras.start + i]).isActive()) {
				writeBone(strip);
			}
		}
		writeBone(this.owner.strips[this.owner.model.mainStrip.start]);
		Section rightStrips = this.owner.model.rightStrips;
		for (int i = 0; i < rightStrips.length; i++) {
			Channel rightStrip = this.owner.strips[rightStrips.start + i];
			ParamControl control;
			// Right strips are read with the same 48-byte layout as writeBone.
			super.setLevel(rightStrip.levelRoute, this.buffer.readInt());
			this.buffer.advanceRead(10);
			super.setLevel(rightStrip.dryRoute, this.buffer.readInt());
			int readInt = this.buffer.readInt();
			int readInt2 = this.buffer.readInt();
			if ((control = rightStrip.getControl()) != null) {
				super.setLevel(control.linkedParameters, readInt);
				super.setLevel(control.parameters, readInt2);
			}
			// The pan and wet bytes are read for every strip, as writeBone does; only applying them
			// depends on settings.enabled.
			readInt = this.buffer.readInt();
			this.buffer.advanceRead(10);
			readInt2 = this.buffer.readInt();
			this.buffer.advanceRead(4);
			if (rightStrip.settings.enabled) {
				super.setLevel(rightStrip.panRoute, readInt);
				super.setLevel(rightStrip.wetRoute, readInt2);
			}
		}
		// Absolute offsets put the pose block at 672 and the source records at 936, however many
		// bones were read. The 264 bytes between them exceed what any updater reads (Full 252,
		// Duplicate 190, no-op 128), and the second seek discards whatever position the updater
		// left.
		this.buffer.setReadOffset(672);
		this.updater.applyPose(this.paflState, this.buffer);
		this.buffer.setReadOffset(936);
		// Unlike ModelCodec, the whole source section is read only when fxProcessor exists. Each
		// record is 68 bytes: five ints, 4 skipped bytes, and 11 fx levels.
		if (this.owner.fxProcessor != null) {
			Section sources = this.owner.model.sources;
			Section outputs = this.owner.model.outputs;
			for (int i = 0; i < sources.length; i++) {
				DeviceBlock deviceBlock;
				deviceBlock = this.owner.fxProcessor.blocks[i];
				super.setLevel(deviceBlock.levels[0], this.buffer.readInt());
				super.setLevel(deviceBlock.levels[1], this.buffer.readInt());
				int readInt3 = this.buffer.readInt();
				if (i < outputs.length) {
					// The output value goes to the dry route here, where ModelCodec uses
					// levelRoute.
					super.setLevel(this.owner.strips[outputs.start + i].dryRoute, readInt3);
				}
				strip = this.owner.strips[sources.start + i];
				setLevel(strip.levelRoute, this.buffer.readInt());
				setLevel(strip.panRoute, this.buffer.readInt());
				this.buffer.advanceRead(4);
				for (int j = 0; j < 11; j++) {
					// Each source owns a run of 11 fx levels; source 2, for example, fills indices
					// 22 to 32.
					super.setLevel(this.owner.fxProcessor.levels[(i * 11) + j], this.buffer.readInt());
				}
			}
		}
	}

	/**
	 * bool is unboxed, so a null value throws. True selects FullUpdater and false selects
	 * DuplicateUpdater.
	 */
	private void chooseUpdater(Boolean bool) {
		if (bool) {
			this.updater = new FullUpdater();
		} else {
			this.updater = new DuplicateUpdater();
		}
	}

	@Override
	public final void dataChanged(Object value, Object source) {
		// value must be the non-null Boolean carried by the enabled flag. The new updater is used
		// from the next type 7 packet.
		chooseUpdater((Boolean) value);
	}

	static final class NoopUpdater implements PoseUpdater {
		private NoopUpdater() {
		}

		@Override
		public final void applyPose(PaflState state, Context buffer) {
			// Skips 128 bytes and changes no state.
			buffer.advanceRead(128);
		}
	}

	interface PoseUpdater {
		public void applyPose(PaflState state, Context buffer);
	}

	public static final class FullUpdater implements PoseUpdater {
		@Override
		public final void applyPose(PaflState state, Context buffer) {
			// Reads two runs of 31 values separated by a 4-byte gap. The first run fills even
			// indices 0 to 60 and the second fills odd indices 1 to 61, so the array must hold at
			// least 62 floats.
			float[] data = state.spectrum.getValue();
			for (int i = 0; i < 31; i++) {
				data[i << 1] = FloatCodec.toFloat(buffer.readInt());
			}
			buffer.advanceRead(4);
			for (int i = 0; i < 31; i++) {
				data[(i << 1) + 1] = FloatCodec.toFloat(buffer.readInt());
			}
			state.spectrum.update(data, null);
		}
	}

	static final class DuplicateUpdater implements PoseUpdater {
		private DuplicateUpdater() {
		}

		@Override
		public final void applyPose(PaflState state, Context buffer) {
			float readInt = 0.0f;
			float[] data = state.spectrum.getValue();
			// each read value fills two adjacent slots
			for (int i = 0; i < 62; i += 2) {
				readInt = FloatCodec.toFloat(buffer.readInt());
				data[i] = readInt;
				data[i + 1] = readInt;
			}
			// The 31 values fill indices 0 to 61, with value k going to 2k and 2k+1; the 66
			// trailing bytes are then skipped.
			buffer.advanceRead(66);
			state.spectrum.update(data, null);
		}
	}
}
