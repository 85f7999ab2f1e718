/*
 * Binds directly to a path on the console connection root, with no channel strip involved. setName
 * applies only the '*'-to-'.' and phantom replacements, and start schedules a load at once.
 * getParams offers the console's parameter tree without its "ch" and "fx" groups.
 */
package blob.param;

import blob.mixer20.ChannelController;
import blob.dw.ParamIds;
import blob.tree4.RootNode;
import blob.params.ParameterDef;
import blob.paramdef.ParameterTree;
import blob.mix.ServiceContext;
import blob.settings.SettingsList;
import blob.tree2.TreeNode;
import blob.util.Pair;

public class ConsoleParam extends BaseParam {
    public ConsoleParam(ServiceContext serviceContext) {
        super("consoleParam", serviceContext);
    }

    @Override
    public final void setName(String str) {
        if (str != null) {
            str = str.replace('*', '.').replace("phan", ParamIds.Phantom.PATH.name);
        }
        super.setName(str);
    }

    @Override
    public final String getTitle() {
        return getDisplayName();
    }

    @Override
    public final void start() {
        scheduleLoad();
    }

    @Override
    protected final Pair<RootNode, String> createLabel() {
        // Never returns null, so every load attaches to the connection root with the path
        // unchanged.
        return new Pair<>(this.services.getConsole().connection, this.path);
    }

    @Override
    public final SettingsList<TreeNode> getParams() {
        SettingsList<TreeNode> params = super.getParams();
        ChannelController controller = this.services.getConsole();
        ParameterDef attributes = controller.connection.getAttributes();
        // The children are put into a new tree so that removing "ch" and "fx" changes only the new
        // tree's map.
        ParameterTree copy = new ParameterTree();
        copy.getChildren().putAll(attributes.getChildren());
        copy.removeChild("ch");
        copy.removeChild("fx");
        TreeNode tree = ChannelParam.buildTree(copy, controller.connection);
        // buildTree returns null when every group is empty, and then no value selector is added.
        if (tree == null) {
            return params;
        }
        TreeNode valueNode = TreeNode.create("Value");
        valueNode.key = "path";
        TreeNode described = valueNode.setName("Selects the value that the action should control");
        described.sorted = true;
        described.children.addAll(tree.children);
        params.add(described);
        TreeNode sofNode = TreeNode.create("Follow SoF");
        sofNode.key = "SoF";
        sofNode.kind = 0;
        params.add(sofNode.setName("If enabled, sends on fader will affect the parameter"));
        return params;
    }
}
