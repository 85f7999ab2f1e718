package blob.surface2;

import blob.dw.ParamIds;
import blob.editor.MixerEditor;
import blob.mix.ServiceContext;
import blob.params.LayerParam;
import blob.project.Project;
import blob.tracks.Track;

/**
 * The fader and solo of each place of the current layer, as targets for a surface's controls;
 * the fader follows sends on fader.
 */
public final class ChannelLayout {
	private final MixerEditor editor;

	public ChannelLayout(Project project) {
		this.editor = project.editor();
	}

	public ChannelLayout(ServiceContext host) {
		this.editor = host.getView();
	}

	public final Track faderTarget(int channel) {
		LayerParam param = place(channel);
		param.sofEnabled = true;
		param.setPath("mix.lvl");
		return param;
	}

	public final Track soloTarget(int channel) {
		LayerParam param = place(channel);
		param.setPath(ParamIds.SOLO.name);
		return param;
	}

	private LayerParam place(int channel) {
		LayerParam param = (LayerParam) editor.create("currentLayer");
		param.layer().channel = channel;
		return param;
	}
}
