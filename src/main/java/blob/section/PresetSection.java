package blob.section;

import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.preset.ChangeTracker;
import blob.preset.PresetModule;
import blob.tree4.ParameterNode;
import blob.walk.ItemCollector.CollectedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A named section of a preset: the config it stores, and the errors and warnings of its last
 * restore, which stops early once it is cancelled.
 */
public abstract class PresetSection extends PresetModule {
	protected ApplicationContext config = new ApplicationContext();
	public final List<String> errors = new ArrayList<>();
	public final List<String> warnings = new ArrayList<>();
	protected volatile boolean cancelled;

	public PresetSection(ChannelController<?> controller, ChangeTracker changeTracker) {
		super(controller, changeTracker);
	}

	public abstract String getName();

	public ApplicationContext getConfig() {
		return config;
	}

	protected final void writeValue(ApplicationContext app, String id, ValueModel<?> value, int flags) throws ApiException {
		storeParam(app, id, value, flags);
	}

	protected final void readItem(CollectedItem<ParameterNode> item, ApplicationContext preset) throws ApiException {
		applyParam(item, preset);
	}
}
