package blob.link;

import blob.util.ValueFormat;
import blob.host.HostContext;
import blob.model2.ChangeListener;
import blob.params.ParamControl;
import blob.strip3.ChannelStrip;

public final class BusLinkControl extends ParamControl {

	public BusLinkControl(ChannelStrip strip) {
		super(strip);
		// Strips of type 4 (buses) use the bus link path, all other strips the channel link path.
		var address = "/config/";
		if(strip.descriptor.type == 4) {
			address += "buslink/";
		} else {
			address += "chlink/";
		}
		// Two adjacent strips share one link flag, so strips 0 and 1 both map to link 1.
		var value = strip.host.bindings.bind(address + ValueFormat.formatRange(strip.index / 2 + 1, 0, 2), false);
		strip.scope.onRemoved(value);
		bind(value);
		value.addListener((ChangeListener<Boolean>) (newValue, source) -> {
			// The change is handed to the executor before the state is set.
			app.scheduler.getExecutor().runAsync(() -> {
				setState(target, newValue.booleanValue(), null);
			});
		});
	}

}
