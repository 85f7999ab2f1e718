/*
 * Extends ResourceLoaderBase so that index 0 gives a factory entry that builds an OptionNode for
 * the given option. Every other index goes to the base class.
 */
package blob.loader;

import blob.factory.FactoryEntry;
import blob.app.LauncherScreen;
import blob.node.NodeBase;
import blob.options.Option;
import blob.effect.ParamControl;
import blob.resource.ResourceLoaderBase;
import blob.stage.ScreenManager;
import blob.widget.OptionNode;

public final class ResourceLoader extends ResourceLoaderBase {
    public ResourceLoader(LauncherScreen launcherScreen) {
        super(launcherScreen);
    }

    @Override
    public final FactoryEntry<NodeBase<ParamControl>> open(final Option<String> option, int n) {
        switch (n) {
            case 0: {
                return new FactoryEntry<NodeBase<ParamControl>>(null) {

                    @Override
                    public final NodeBase create(ScreenManager screenManager) {
                        // Each create call builds a new node for the ScreenManager passed in,
                        // using the option captured from open.
                        return new OptionNode(screenManager, option);
                    }
                };
            }
        }
        return super.open(option, n);
    }
}
