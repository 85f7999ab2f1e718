/*
 * Builds a limiter as a CompressorModule whose header carries the limiter id, title and order 5.
 * Only threshold and on are bound, both under P/limit, and unlike the dynamics page the comment
 * parameter is always attached.
 */
package blob.channel8;

/**
 * Builder for Limiter Page
 */
public final class LimiterPage extends blob.modules.PageBuilder<blob.modules.CompressorModule, blob.track.ChannelTrack> {

	public LimiterPage(final blob.track.ChannelTrack a) {
		super(a);
	}

	public final blob.modules.CompressorModule build() {
		blob.modules.CompressorModule compressor = new blob.modules.CompressorModule();
		blob.meta.Header header = compressor.header();
		header.id = blob.dw.ParamIds.Limiter.id;
		header.title = "Limiter";
		header.order = 5;
		compressor.comment = new blob.bound.MappedParameter();
		compressor.setThreshold(param(track.paths.prefix()+"/limit/threshold",defaults.named("limitThr")));
		compressor.setOn(param(track.paths.prefix()+"/limit/limiteron",false));
		return compressor;
	}
}
