package blob.modulepanels;

import blob.channel.Channel;
import blob.effect.ParamControl;
import blob.mixer20.ChannelController;
import blob.model.ModuleModel;
import blob.modules.ModuleState;
import blob.node.NodeBase;
import blob.params.ParamId;
import blob.processing.ProcessContext;
import blob.sources.Source;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A panel of one processing module: its view, and the module and source it was last attached to.
 * Placed in a processor slot, it shows the slot's parameter control as a module.
 */
public abstract class ModulePanel extends NodeBase<ParamControl> {
    protected ModuleState module;
    protected Source source;

    public ModulePanel(ScreenManager context) {
        super(context);
    }

    public final void add(Widget child) {
        addChild(child);
    }

    public abstract Widget buildView();

    /**
     * Binds the panel to the module, read from the source in the context.
     */
    public abstract void update(ModuleModel model, Source source, ProcessContext<?> context);

    public void attachModule(ModuleState module, Source source) {
        this.module = module;
        this.source = source;
    }

    @Override
    public void bind(ParamControl control, Channel channel, ChannelController<?> controller) {
        update(new ControlState(control), null, null);
    }

    /**
     * The values of a parameter control as a module: its volume as the gain, its pan, level and
     * mode.
     */
    static final class ControlState extends ModuleState implements ModuleModel {
        ControlState(ParamControl control) {
            gain = control.getVolume();
            pan = control.getPan();
            params.put(ParamId.LEVEL, control.getLevel());
            params.put(ParamId.MODE, control.getMode());
        }
    }
}
