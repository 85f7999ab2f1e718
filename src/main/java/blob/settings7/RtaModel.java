package blob.settings7;

import blob.model2.ValueModel;

/**
 * Analyzer display settings: the renderer (0 line, 2 bars, 3 waterfall, else curve), the bin
 * smoothing mode and the level offset in decibels.
 */
public final class RtaModel {

	public int rendererType;

	public int channelMode;

	public final ValueModel<Float> dbOffsetModel;

	public RtaModel(int rendererType, int channelMode, ValueModel<Float> dbOffsetModel) {
		this.rendererType = rendererType;
		this.channelMode = channelMode;
		this.dbOffsetModel = dbOffsetModel;
	}

}
