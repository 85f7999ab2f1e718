/*
 * Builds the limiter view for a channel strip. The header is filed under the dynamics category
 * with title Limiter and order 5. The on switch, default false, and threshold, attack and release,
 * each with its named format, are then bound and handed to the view.
 */
package blob.channel9;

import blob.device3.DeviceBase;
import blob.params.ParameterDef;
import blob.model2.ValueModel;
import blob.parammap.ParamMap;
import blob.channels4.ChannelStrip;
import blob.view.LimiterView;
import blob.view.PanelBuilder;
import blob.view.ViewKeys;

/**
 * Panel for adjusting Limiter parameters.
 */
public final class LimiterPanel extends PanelBuilder<LimiterView, DeviceBase<?, ParamMap>> {

	public LimiterPanel(ChannelStrip strip) {
		super(strip);
	}

	public final LimiterView build() {
		LimiterView view = new LimiterView(device.root.getAppearance().color);

		ParameterDef pdb = view.getHeader();
		pdb.category = ViewKeys.DYNAMICS.id;
		pdb.title = "Limiter";
		pdb.order = 5;

		ValueModel<Boolean> enabled = bindBoolean(device.helper.limiterOn(), false);
		view.setEnabled(enabled);

		// These float bindings take no default value, unlike the on switch.
		ValueModel<Float> threshold = bindFloat(device.helper.limiterThreshold(), formats.get("limitThr"));
		view.setThreshold(threshold);
		ValueModel<Float> attack = bindFloat(device.helper.limiterAttack(), formats.get("limitAtt"));
		view.setAttack(attack);
		ValueModel<Float> release = bindFloat(device.helper.limiterRelease(), formats.get("limitRel"));
		view.setRelease(release);

		return view;
	}

}
