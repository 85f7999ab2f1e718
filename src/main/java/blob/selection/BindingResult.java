package blob.selection;

import blob.binding.BaseChannelBinding;
import blob.pan.PanResult;

/**
 * What a selector entry offers for mixing: no values of its own, only the binding that finds the
 * strip it drives.
 */
public final class BindingResult extends PanResult {

    public final BaseChannelBinding binding;

    public BindingResult(BaseChannelBinding binding) {
        super(binding, null, null, null, binding);
        this.binding = binding;
    }
}
