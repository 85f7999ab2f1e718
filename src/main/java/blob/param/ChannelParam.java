/*
 * A BaseParam whose target lives in a channel strip. setName normalises stored path strings
 * through text replacements and key migrations. bindStrip records the requested strip and, unless
 * deferred, unsubscribes from the old strip's name. It then recomputes channelIndex and, if ready,
 * schedules a load. In that load, createLabel maps the path into the strip's root and rewrites the
 * mix paths using the index. With sofEnabled, start listens to the service's SoF index model and
 * each change reschedules the load. getParams builds a selection tree from the console's parameter
 * definitions, grouping children under mode-selector options.
 */
package blob.param;

import blob.channel.Channel;
import blob.choice.ChoiceOption;
import blob.color.ChannelColorModel;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.dw.ParamIds;
import blob.migrate.InsertKeyMigration;
import blob.migrate.RoutingKeyMigration;
import blob.tree4.Icons;
import blob.tree4.ParameterNode;
import blob.tree4.ContainerNode;
import blob.tree4.RootNode;
import blob.params.ParameterDef;
import blob.paramdef.ParameterTree;
import blob.pathmap.ParamPathMapper;
import blob.mix.ServiceContext;
import blob.settings.SettingsList;
import blob.config.ApplicationContext;
import blob.color.ColorState;
import blob.tree2.TreeNode;
import blob.util.Pair;
import java.util.ArrayList;
import java.util.List;

public abstract class ChannelParam extends BaseParam implements ChangeListener {
    /**
     * Listens to the current strip's name model. expandTokens registers it the first time a text
     * containing [chname] is expanded, and each name change fires notifyChanged.
     */
    final class Subscriber implements ChangeListener {
        /**
         * Stops expandTokens from adding the listener a second time.
         */
        boolean listening = false;

        Subscriber() {
        }

        final void unsubscribe() {
            // Reads the outer strip at call time, so it must run before strip is replaced, as
            // bindStrip and stop do.
            Channel channel = ChannelParam.this.strip;
            if (channel == null) {
                return;
            }
            channel.header.nameModel.removeListener(this);
            this.listening = false;
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            String str = (String) value;
            ChannelParam.this.notifyChanged(false, true, false, source, 0);
        }
    }
    /**
     * Persisted as "SoF". When true and an index source exists, computeIndex uses the SoF index
     * instead of -1.
     */
    public boolean sofEnabled;
    Channel strip;
    /**
     * The last strip passed to bindStrip; it is applied when deferred mode ends.
     */
    private Channel requestedStrip;
    private ValueModel<Integer> indexSource;
    /**
     * -1 means no SoF index is in use, and getChannelSource then builds a ChannelColorModel.
     */
    protected int channelIndex = -1;
    final Subscriber subscriber = new Subscriber();
    private boolean deferred;

    public ChannelParam(String str, ServiceContext serviceContext) {
        super(str, serviceContext);
    }

    @Override
    public final void setName(String str) {
        if (str != null) {
            // Example: "a*b_12*c" becomes "a.b_12.c", then replaceFirst drops "_12" to give
            // "a.b.c". Only the first underscore-and-digits group is removed, and "peq.bands.-1"
            // becomes "peq.selBand".
            String replace = str.replace('*', '.').replace("phan", ParamIds.Phantom.PATH.name).replace("peq.bands.-1", "peq.selBand").replaceFirst("_\\d+", "");
            // A null result from the path mapper keeps the replaced string as it is.
            String mapped = ParamPathMapper.map(replace);
            if (mapped != null) {
                replace = mapped;
            }
            // The insert-key mapping runs first, and the routing migration is applied to its
            // result.
            str = RoutingKeyMigration.migrateKey(InsertKeyMigration.mapInsertKey(replace));
        }
        super.setName(str);
    }

    @Override
    public final void setDeferred(boolean z) {
        // Binding happens only when leaving deferred mode with a different strip pending. deferred
        // is cleared first because bindStrip returns early while it is set. In every other case
        // only the flag is stored.
        if (this.deferred && !z && this.requestedStrip != this.strip) {
            this.deferred = false;
            bindStrip(this.requestedStrip);
        } else {
            this.deferred = z;
        }
    }

    @Override
    public void start() {
        // Subscribing first means computeIndex already sees the SoF index when onStripChanged
        // binds a strip.
        subscribeSof();
        onStripChanged();
    }

    protected final void subscribeSof() {
        if (this.sofEnabled) {
            this.indexSource = this.services.getChannelState().getSofIndex();
            this.indexSource.addListener(this);
        }
    }

    protected abstract void onStripChanged();

    protected final void bindStrip(Channel channel) {
        this.requestedStrip = channel;
        // While deferred, only the request is recorded; setDeferred(false) applies it later.
        if (this.deferred) {
            return;
        }
        // Must come before strip is reassigned, because unsubscribe removes the listener from
        // whatever strip is current.
        this.subscriber.unsubscribe();
        this.channelIndex = computeIndex();
        this.strip = channel;
        // When not ready, the strip is stored but no load is scheduled here.
        if (this.ready) {
            scheduleLoad();
        }
    }

    @Override
    public void stop() {
        // Removes the SoF listener and drops the source, so computeIndex falls back to -1.
        if (this.indexSource != null) {
            this.indexSource.removeListener(this);
            this.indexSource = null;
        }
        this.subscriber.unsubscribe();
        this.strip = null;
        super.stop();
    }

    @Override
    public final String expandTokens(String str) {
        String expanded = super.expandTokens(str);
        Channel channel = this.strip;
        // Example: a strip at position index 0 gives "1". With no strip, the token is removed.
        if (expanded.contains("[chnumShort]")) {
            if (channel == null) {
                expanded = expanded.replace("[chnumShort]", "");
            } else {
                expanded = expanded.replace("[chnumShort]", String.valueOf(channel.position.index + 1));
            }
        }
        if (expanded.contains("[chnum]")) {
            if (channel == null) {
                expanded = expanded.replace("[chnum]", "");
            } else {
                expanded = expanded.replace("[chnum]", channel.header.nameModel.getNumberText());
            }
        }
        // The first expansion with a strip present subscribes to name changes, so a renamed
        // channel triggers notifyChanged.
        if (expanded.contains("[chname]")) {
            if (channel != null) {
                Subscriber nameSubscriber = this.subscriber;
                if (!nameSubscriber.listening) {
                    channel.header.nameModel.addListener(nameSubscriber);
                    nameSubscriber.listening = true;
                }
                expanded = expanded.replace("[chname]", channel.toString());
            } else {
                expanded = expanded.replace("[chname]", "");
            }
        }
        return expanded;
    }

    @Override
    public final String getTitle() {
        return "CH " + getDisplayName();
    }

    @Override
    public final String getDescription() {
        return "CH " + super.getDescription();
    }

    @Override
    protected final Pair<RootNode, String> createLabel() {
        // Returns null when there is no strip or it is not present, and BaseParam then clears the
        // binding.
        if (this.strip != null && this.strip.isPresent()) {
            int index = computeIndex();
            String basePath = this.path;
            String valuePath;
            // Example: with SoF index -2, "mix.lvl" becomes the main level path, and -4 selects
            // the preamp level. Otherwise the three mix paths are built under "levelData" with the
            // index, which is -1 when SoF is off, and any other path passes through unchanged.
            if (index == -2 && basePath.equals("mix.lvl")) {
                valuePath = Icons.build(ParamIds.Main.NODE, ParamIds.LEVEL);
            } else if (index == -4 && basePath.equals("mix.lvl")) {
                valuePath = Icons.build("preamp", ParamIds.Preamp.LEVEL);
            } else {
                switch (basePath) {
                    case "mix.on":
                        valuePath = Icons.build("levelData", index, ParamIds.Mix.ON);
                        break;
                    case "mix.pan":
                        valuePath = Icons.build("levelData", index, ParamIds.Mix.PAN);
                        break;
                    case "mix.lvl":
                        valuePath = Icons.build("levelData", index, "level");
                        break;
                    default:
                        valuePath = basePath;
                        break;
                }
            }
            return new Pair<>(this.strip.root, valuePath);
        }
        return null;
    }

    @Override
    public SettingsList<TreeNode> getParams() {
        SettingsList<TreeNode> params = super.getParams();
        TreeNode valueNode = TreeNode.create("Value");
        valueNode.key = "path";
        TreeNode described = valueNode.setName("Selects the value that the action should control");
        described.sorted = true;
        // Depth 0 means the root definition's own id is not prefixed to child paths.
        TreeNode tree = buildParamTree(this.services.getConsole().connection.getAttributes(), this.services.getConsole().connection, null, 0);
        described.children.addAll(tree.children);
        params.add(described);
        TreeNode sofNode = TreeNode.create("Follow SoF");
        sofNode.key = "SoF";
        sofNode.kind = 0;
        params.add(sofNode.setName("If enabled, sends on fader will affect the parameter"));
        return params;
    }

    @Override
    public Channel getStrip() {
        return this.strip;
    }

    @Override
    public final ValueModel<ColorState> getChannelSource() {
        // With no SoF index, the colour follows this parameter's own strip; otherwise the
        // inherited source is used.
        return this.channelIndex == -1 ? new ChannelColorModel(this) : super.getChannelSource();
    }

    @Override
    public void save(ApplicationContext applicationContext) {
        super.save(applicationContext);
        applicationContext.put("SoF", this.sofEnabled);
    }

    @Override
    public void load(ApplicationContext applicationContext) {
        // The SoF flag is read before the path is restored through super.load.
        this.sofEnabled = applicationContext.get("SoF", this.sofEnabled);
        super.load(applicationContext);
    }

    protected int computeIndex() {
        if (this.sofEnabled && this.indexSource != null) {
            return this.indexSource.getValue().intValue();
        }
        return -1;
    }

    public static TreeNode buildTree(ParameterTree tree, RootNode rootNode) {
        return buildParamTree(tree, rootNode, null, 0);
    }

    /**
     * Recursively turns parameter definitions into selection nodes. Leaves carry their dotted path
     * as value, and a group with no surviving children returns null. Example: root, then child "a"
     * at depth 1 with path "a", then grandchild "b" with path "a.b".
     */
    private static TreeNode buildParamTree(ParameterDef parameterDef, ContainerNode nodeGroup, String prefix, int depth) {
        String childPath = prefix;
        if (depth > 0) {
            childPath = prefix == null ? parameterDef.id : prefix + "." + parameterDef.id;
        }
        if (parameterDef.isLeaf()) {
            TreeNode leaf = TreeNode.create(parameterDef.getDisplayName());
            leaf.value = childPath;
            leaf.kind = parameterDef.kind;
            return leaf;
        }
        TreeNode node = TreeNode.create(parameterDef.getDisplayName());
        node.key = "path";
        node.sorted = true;
        node.sortByOrder = parameterDef.isList();
        ParameterDef parent = parameterDef.parent;
        // Children of a list definition use their numeric id as sort order, labelled one higher:
        // id "0" is labelled "1". A non-numeric id keeps the defaults.
        if (parent != null && parent.isList()) {
            try {
                node.order = Integer.parseInt(parameterDef.id);
                node.label = String.valueOf(node.order + 1);
            } catch (NumberFormatException unused) {
            }
        }
        // Children without a mode condition go here; once a mode selector is found, this becomes its "Generic" node
        TreeNode target = node;
        List<Pair> modeNodes = new ArrayList<>();
        int genericValue = -1;
        // Only the first enabled child whose condition path resolves in nodeGroup sets up mode
        // groups. Its first option becomes "Generic", each later option a node under its own
        // label, and the loop then stops.
        for (ParameterDef child : parameterDef.getChildren().values()) {
            ParameterNode modeNode;
            if (!child.isEnabled() || child.condition == null || (modeNode = nodeGroup.findNode(child.condition.path)) == null) {
                continue;
            }
            ChoiceOption[] options = modeNode.getValueProperty().getStyle().getOptions();
            genericValue = options[0].value;
            TreeNode generic = TreeNode.create("Generic");
            generic.key = "path";
            modeNodes.add(new Pair(Integer.valueOf(genericValue), generic));
            for (int index = 1; index < options.length; index++) {
                ChoiceOption choiceOption = options[index];
                Integer optionValue = Integer.valueOf(choiceOption.value);
                TreeNode optionNode = TreeNode.create(choiceOption.getLabel());
                optionNode.key = "path";
                modeNodes.add(new Pair(optionValue, optionNode));
            }
            // From here on, unconditioned children go under the Generic node instead of directly
            // under node.
            target = (TreeNode) modeNodes.get(0).second;
            break;
        }
        for (ParameterDef child : parameterDef.getChildren().values()) {
            TreeNode subTree;
            if (child.isEnabled() && (subTree = buildParamTree(child, nodeGroup, childPath, depth + 1)) != null) {
                if (child.condition != null) {
                    // For each condition value, a match with genericValue adds the subtree to
                    // target and ends the loop. Any other value adds it to every mode node with
                    // that value. With no mode selector, genericValue is -1 and modeNodes is
                    // empty, so a conditioned child is kept only if one of its values is -1.
                    for (int modeValue : child.condition.values) {
                        if (modeValue == genericValue) {
                            target.addChild(subTree);
                            break;
                        }
                        for (Pair pair : modeNodes) {
                            if (modeValue == ((Integer) pair.first).intValue()) {
                                ((TreeNode) pair.second).addChild(subTree);
                            }
                        }
                    }
                    continue;
                }
                target.addChild(subTree);
            }
        }
        // Mode nodes are attached after the loop, and only those that received children.
        for (Pair pair : modeNodes) {
            if (!((TreeNode) pair.second).children.isEmpty()) {
                ((TreeNode) pair.second).sorted = true;
                node.addChild((TreeNode) pair.second);
            }
        }
        // Returning null for an empty group lets the caller's null check drop it.
        if (node.children.isEmpty()) {
            return null;
        }
        return node;
    }

    @Override
    public void dataChanged(Object value, Object source) {
        Integer num = (Integer) value;
        // An index change reloads the binding only while SoF is enabled.
        if (this.sofEnabled) {
            scheduleLoad();
        }
    }
}
