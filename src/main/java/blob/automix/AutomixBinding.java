package blob.automix;

import blob.binding.DerivedBinding;
import blob.host.HostContext;
import blob.channel.Channel;
import blob.model2.ValueModel;
import blob.util.ObservableRegistry;

/**
 * The automix part of a strip, bound under the strip's "automix" address: the automix group the
 * strip is in, where group 0 means none, so the strip takes part while it is in a group; and its
 * weight.
 */
public class AutomixBinding extends AutomixChannel {
    public final ValueModel<Integer> group;

    public AutomixBinding(Channel channel, ObservableRegistry.Scope scope, HostContext host) {
        String address = channel.frame.path + "/automix/";
        group = host.bindings.bind(address + "group", 0);
        scope.onRemoved(group);
        enabled = new DerivedBinding<Integer, Boolean>(group) {
            @Override
            public Boolean toView(Integer value) {
                return value != null && value != 0;
            }

            @Override
            public Integer toModel(Boolean value) {
                return value ? 1 : 0;
            }
        };
        weight = host.bindings.bind(address + "weight", 0.5F, host.busRouter.trim);
        scope.onRemoved(weight);
        put("group", group);
        put("enabled", enabled);
        put("weight", weight);
    }
}
