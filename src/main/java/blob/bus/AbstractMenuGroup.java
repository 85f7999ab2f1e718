package blob.bus;

import blob.devicemenu.MenuSection;
import blob.model2.ValueModel;

/**
 * A group of a routing menu whose choice is kept in a value: the block its nodes stand for.
 */
public abstract class AbstractMenuGroup extends MenuSection {
	public final ValueModel<Integer> value;

	protected AbstractMenuGroup(String name, int kind, ValueModel<Integer> value) {
		super(name, kind);
		this.value = value;
	}
}
