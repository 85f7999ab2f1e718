/*
 * Group control whose settings node is a button-style node that calls the owner's reload after
 * every loadConfig or applyConfig, keeping ctx.config in step with the node. Processors get a
 * plain ButtonControl adapter, which does not call back into this control.
 */
package blob.strip4;

import blob.config.ApplicationContext;
import blob.editor.MixerEditor;
import blob.strip8.StripItem;
import blob.pathkey.Location;
import blob.nodes.BaseNode;
import blob.layout3.ButtonControl;
import blob.mix.ServiceContext;

public final class GroupControl extends AbstractGroupControl<GroupControl.GroupSettings> {

    public GroupControl(StripItem part, ServiceContext src) {
        super(part, src, new GroupSettings());
        // owner must be set before load, because loading calls back into owner.reload.
        settings.owner = this;
        load();
    }

    @Override
    protected final BaseNode createAdapter() {

        // A plain ButtonControl rather than GroupSettings, so config changes in the processor's
        // node do not trigger reload.
        return new ButtonControl(new Location("", "", ""));
    }

    static final class GroupSettings extends ButtonControl {

        GroupControl owner;

        public GroupSettings() {
            super(new Location("", "", ""));
        }

        @Override
        public final void loadConfig(ApplicationContext ac, MixerEditor editor) {
            super.loadConfig(ac, editor);
            // reload is ignored during the control's own load, so this only copies config out in
            // other cases.
            owner.reload();
        }

        @Override
        public final void applyConfig(ApplicationContext ac) {
            super.applyConfig(ac);
            owner.reload();
        }
    }
}
