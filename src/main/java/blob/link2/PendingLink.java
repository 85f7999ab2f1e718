package blob.link2;

import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.tree4.ParameterNode;

/**
 * Link between the parameter at one key on two tracks.
 */
final class PendingLink implements LinkTask {
	final String key;
	private final ChannelController<?> source;
	final LinkRegistry registry;
	ValueModel<?> sourceValue;
	ValueModel<?> targetValue;

	PendingLink(String key, ChannelController<?> source, LinkRegistry registry) {
		this.key = key;
		this.source = source;
		this.registry = registry;
	}

	@Override
	public final String getKey() {
		return key;
	}

	@Override
	public final void revert() {
		// Releasing clears sourceValue, so a second revert does nothing.
		if (sourceValue != null) {
			registry.releaseLink(targetValue, sourceValue);
			sourceValue = null;
		}
	}

	final boolean linkValue(Channel main, Channel linked) {
		boolean linked1 = true;
		// An earlier link from this object is released before linking again.
		if (sourceValue != null) {
			registry.releaseLink(targetValue, sourceValue);
		}
		//region find track values and compare their ranges
		ParameterNode item1 = main.paramTree.findChild(key);
		ParameterNode item2 = linked.paramTree.findChild(key);

		if (item1 == null || item2 == null) {
			//abort linking without error in case one track doesn't have this value
			return false;
		}
		ValueModel value1 = item1.getValueProperty();
		ValueModel value2 = item2.getValueProperty();

		boolean sameSettings = false;
		if (value1 != null && value2 != null) {
			ColorValue value3 = value1.getStyle();
			ColorValue value4 = value2.getStyle();
			// Models are linked only if both have no style or both styles give equal values at 0
			// and 1; for example, ranges 0–10 and 0–12 are not linked.
			if ((value3 == null && value4 == null) || (value3 != null && value4 != null)) {
				// check null refs or identical ranges
				sameSettings = value3 == null && value4 == null ||
						value3.denormalize(0f) == value4.denormalize(0f) &&
						value3.denormalize(1f) == value4.denormalize(1f);
			}
		}

		// create model link (abort on differing range)
		if (!sameSettings) {
			sourceValue = null;
			linked1 = false;
		} else {
			targetValue = value1;
			sourceValue = value2;

			//abort if link creation wasn't successful
			if (registry.createLink(value1, value2) == null) {
				sourceValue = null;
				linked1 = false;
			}
		}
		//endregion
		return linked1;
	}
}
