/*
 * Switches a strip's colour binding on and off. activate records one palette colour id and the
 * target's current value, then registers the binding in Bindings.active; deactivate unregisters it
 * and writes the saved value back.
 */
package blob.routing16;

import blob.bindings.Bindings;
import blob.channel.Channel;
import blob.color.ColorState;
import blob.model2.ValueModel;
import blob.palette.ColorBinding;

public final class SlotActivator {
    // Applies the first palette color that differs from the current selection.
    public static void activate(Channel slot) {
        ValueModel state = slot.state.palette;
        ColorState[] colors = (ColorState[]) state.getStyle().getItems();
        ColorState selected = (ColorState) state.getStyle().findState(state.getValue());
        // If no colour differs from the selected one, nothing is applied.
        for (ColorState color : colors) {
            if (color == selected) continue;
            ColorBinding binding = slot.state.binding;
            Integer id = color.id;
            // An already applied binding is left as is, so the value saved first survives repeated
            // activations.
            if (!binding.applied) {
                binding.applied = true;
                binding.value = id;
                binding.saved = binding.target.getValue();
                Bindings.active.add(binding);
            }
            break;
        }
    }

    // Drops the applied color and restores the value saved on activation.
    public static void deactivate(Channel slot) {
        ColorBinding binding = slot.state.binding;
        if (binding.applied) {
            binding.applied = false;
            Bindings.active.remove(binding);
            // With no saved value the target keeps its current value.
            if (binding.saved != null) {
                binding.target.update(binding.saved, binding);
            }
        }
    }
}
