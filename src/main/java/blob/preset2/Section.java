/*
 * A named tab with a numeric key, whose factory builds that section's Processor from a
 * PresetModule, plus a mutable expanded flag.
 */
package blob.preset2;

import blob.preset.PresetModule;
import blob.tabs.NamedTab;
import blob.util.ObservableRegistry;

public final class Section extends NamedTab {
	// create new module
	public final ObservableRegistry.Provider<Processor, PresetModule> factory;
	public boolean expanded;

	public Section(final String name, final int key, final ObservableRegistry.Provider<Processor, PresetModule> factory) {
		super(name, key);
        this.factory = factory;
    }
}
