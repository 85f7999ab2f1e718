/*
 * Builds a route module whose only setting is the track's source route, with the ColorValue given
 * to the constructor as its default.
 */
package blob.channel8;

public final class SourceRoutePage extends blob.modules.PageBuilder<blob.modules.RouteModule, blob.track.ChannelTrack> {

	private final blob.style.ColorValue defaultValue;

	public SourceRoutePage(final blob.track.ChannelTrack x, final blob.style.ColorValue defaultValue) {
		super(x);
		this.defaultValue = defaultValue;
	}

	public final blob.modules.RouteModule build() {
		final blob.modules.RouteModule mod = new blob.modules.RouteModule();
		{
			blob.model2.ValueModel cmpCtl = param(
				track.paths.sourceRoute(), defaultValue
			);
				mod.setSource(cmpCtl);
		}
		return mod;
	}

}
