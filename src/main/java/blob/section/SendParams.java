package blob.section;

import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * The group assignments of a strip, a flag a group: type 1 the primary bank's groups, type 2 the
 * secondary bank's, type 3 the mute groups.
 */
public class SendParams {
	public final ValueModel<Boolean>[] primary;
	public final ValueModel<Boolean>[] secondary;
	public final ValueModel<Boolean>[] muteGroupSlots;

	public SendParams(int primaryCount, int secondaryCount, int muteGroupCount) {
		primary = flags(primaryCount);
		secondary = flags(secondaryCount);
		muteGroupSlots = flags(muteGroupCount);
	}

	@SuppressWarnings("unchecked")
	private static ValueModel<Boolean>[] flags(int count) {
		ValueModel<Boolean>[] flags = new ValueModel[count];
		for (int i = 0; i < count; i++) {
			flags[i] = new ParamFactory<>(Boolean.FALSE);
		}
		return flags;
	}

	/**
	 * The flags of the assignment type; none for a type the strip has no groups of.
	 */
	@SuppressWarnings("unchecked")
	public ValueModel<Boolean>[] byType(int type) {
		switch (type) {
			case 1:
				return primary;
			case 2:
				return secondary;
			case 3:
				return muteGroupSlots;
			default:
				return new ValueModel[0];
		}
	}

	/**
	 * The same as {@link #byType(int)}.
	 */
	public ValueModel<Boolean>[] values(int type) {
		return byType(type);
	}
}
