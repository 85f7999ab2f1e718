package blob.presets;

import blob.block.BlockIndex;
import blob.devices.DeviceBlock;
import blob.em.NodeMarker;
import blob.model2.ValueModel;
import blob.presetdata.FxPreset;
import blob.tree4.ControlBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * Copies the values of an effect rack, or of one slot of it, to the app's clipboard and pastes
 * them into a rack again. A rack running another effect is switched to the copied one first, and
 * the values go in once the console has rebuilt the rack for it.
 */
public final class FxPresetManager {
	private static final long SWITCH_TIMEOUT_MS = 5000;
	private static final long POLL_MS = 50;

	/**
	 * The copied values (under "fxParam"), the copied effect model ("fxType"), whether one slot was
	 * copied ("fxSlot") and what was copied ("fxName").
	 */
	public final Map<String, Object> clipboard;

	private final blob.presets4.FxPresetManager presets;

	public FxPresetManager(final blob.presets4.FxPresetManager presets, final Map<String, Object> clipboard) {
		this.presets = presets;
		this.clipboard = clipboard;
	}

	/**
	 * What a copy or paste takes: the rack, or the slot of the index of it.
	 */
	public static String describe(final BlockIndex<?> rack, final int slot) {
		if (slot < 0) {
			return rack.getName();
		}
		final List<NodeMarker> slots = rack.getSlots();
		return slot < slots.size() ? rack.getName() + " Slot " + slots.get(slot).getName() : rack.getName();
	}

	public void copy(final BlockIndex<?> rack, final int slot) {
		final List<Object> values = new ArrayList<>();
		for (final ValueModel<?> param : paramsOf(rack, slot)) {
			values.add(param.getValue());
		}
		clipboard.put("fxParam", values);
		clipboard.put("fxSlot", slot >= 0);
		clipboard.put("fxName", describe(rack, slot));
		final ValueModel<Integer> model = modelOf(rack);
		clipboard.put("fxType", model == null ? null : model.getValue());
	}

	/**
	 * Whether the clipboard holds the values of one slot rather than of a whole rack.
	 */
	public boolean hasSlotData() {
		return Boolean.TRUE.equals(clipboard.get("fxSlot"));
	}

	/**
	 * What the clipboard holds: the copied rack or slot, with the name of its effect where the
	 * console's effect presets know it.
	 */
	public String getClipboardName() {
		final String name = (String) clipboard.get("fxName");
		final Object type = clipboard.get("fxType");
		if (presets != null && type != null) {
			for (final FxPreset preset : presets.presets) {
				if (preset.effectType == (Integer) type) {
					return name + " (" + preset.name + ")";
				}
			}
		}
		return name;
	}

	@SuppressWarnings("unchecked")
	public void paste(final BlockIndex<?> rack, final int slot) throws InterruptedException, TimeoutException {
		final List<Object> values = (List<Object>) clipboard.get("fxParam");
		if (values == null) {
			return;
		}
		final Integer type = (Integer) clipboard.get("fxType");
		final ValueModel<Integer> model = modelOf(rack);
		if (slot < 0 && type != null && model != null && !type.equals(model.getValue())) {
			model.update(type, this);
			final long end = System.currentTimeMillis() + SWITCH_TIMEOUT_MS;
			while (paramsOf(rack, slot).size() != values.size()) {
				if (System.currentTimeMillis() >= end) {
					throw new TimeoutException("The rack did not switch to the copied effect");
				}
				Thread.sleep(POLL_MS);
			}
		}
		final List<ValueModel<?>> params = paramsOf(rack, slot);
		for (int i = 0; i < params.size() && i < values.size(); i++) {
			((ValueModel<Object>) params.get(i)).update(values.get(i), this);
		}
	}

	private static List<ValueModel<?>> paramsOf(final BlockIndex<?> rack, final int slot) {
		if (slot >= 0) {
			final List<NodeMarker> slots = rack.getSlots();
			if (slot < slots.size() && slots.get(slot) instanceof ControlBase) {
				return ((ControlBase) slots.get(slot)).getProperties();
			}
		}
		return rack.getProperties();
	}

	private static ValueModel<Integer> modelOf(final BlockIndex<?> rack) {
		return rack.getEffect() instanceof DeviceBlock ? ((DeviceBlock) rack.getEffect()).fxModel : null;
	}
}
