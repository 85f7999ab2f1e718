package blob.selection;

import blob.binding.BaseChannelBinding;
import blob.pan.PanResult;

/**
 * What a selector entry offers for mixing: the binding that finds the strip it drives, as its level.
 */
public final class BindingResult extends PanResult {

    public final BaseChannelBinding binding;

    public BindingResult(BaseChannelBinding binding) {
        super(binding, binding, null, null, binding);
        this.binding = binding;
    }
}
