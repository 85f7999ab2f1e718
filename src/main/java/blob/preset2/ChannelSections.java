/*
 * Describes a channel preset as twelve named sections. Each section pairs a display name and a
 * numeric key with a factory that builds its processor from the owning preset module. The preset
 * registers with a fresh ChangeTracker and reports its type as "ch".
 */
package blob.preset2;

import blob.mixer20.ChannelController;
import blob.preset.ChangeTracker;
import blob.preset.SectionPreset;
import java.util.ArrayList;
import java.util.List;

public final class ChannelSections extends SectionPreset {
	public ChannelSections(final ChannelController<?> controller) {
        super(controller, new ChangeTracker());
    }
	
	@Override
	public final List<Section> getSections() {
		return createSections();
	}
	
	/**
	 * Builds a new list of new Section objects on every call. List order differs from the key
	 * numbers: Routing comes first with key 6, and Headamp has key 0.
	 */
	public static List<Section> createSections() {
		final List<Section> list = new ArrayList<>();
		// Routing and Inserts are wrapped in a one-element Chain, so their failures go through the
		// Chain's collecting logic.
		list.add(new Section("Routing", 6, o -> new Processor.Chain(new RoutingPreset(o))));
		list.add(new Section("Inserts", 12, o -> new Processor.Chain(new InsertModule(o))));
		list.add(new Section("Headamp", 0, HeadampModule::new));
        list.add(new Section("Config", 1, ConfigModule::new));
		final Section other = new Section("Other", 11, LinkModule::new);
		// Only the Other section starts expanded.
		other.expanded = true;
		list.add(other);
		list.add(new Section("Delay", 7, DelayModule::new));
		list.add(new Section("Name", 9, NameModule::new));
		list.add(new Section("Gate", 2, GateModule::new));
		list.add(new Section("EQ", 4, EqModule::new));
		list.add(new Section("Dyn", 3, DynModule::new));
		list.add(new Section("Sends", 5, SendsPreset::new));
		list.add(new Section("Main", 8, MainModule::new));
		return list;
    }

    @Override
    public final String getType() {
        return "ch";
    }
}
