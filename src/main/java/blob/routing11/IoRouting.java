/*
 * Builds the whole input side of the routing. It creates one channel object per I/O slot in each
 * family, adds each family as a named child, then builds the source tree sources, where each
 * family is a NodeGroup with a fixed kind number. The constructor runs in a fixed order: user
 * signals are created holding references to two option trees that are still empty. Those trees are
 * filled only at the end, from groups of sources and from mono mixer-channel lists, so each
 * UserSource sees them complete afterward. buildRouting and nodeSource hand out sources plus the
 * FX send and monitor groups, which OutputRouting uses as its choice tree.
 */
package blob.routing11;

import blob.bound.BoundedParameter;
import blob.mixer20.ChannelController;
import blob.wingdevice.WingDevice;
import blob.source.ChoiceSource;
import blob.nj.MixerRouting;
import blob.node2.Action;
import blob.node2.AutomationView;
import blob.node2.Batch;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeBinding;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.node2.Snapshot;
import blob.property2.IndexedOptionProperty;
import blob.channel.Channel;
import blob.tree4.ControlBase;
import blob.scene.Capture;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class IoRouting extends AutomationView.AutomationBase<ChannelController<?>> {
    /**
     * Groups are inserted in the order None, Local, Aux, AES/EBU, AES A to C, Stage Con, USB,
     * Card, Module, USB Player, Oscillator, Bus, Main, Matrix, User Signal. Kind numbers differ
     * from this order: AES/EBU is fourth but has kind 11.
     */
    public final GroupList<SignalNode> sources;

    @Capture(maxDepth = 2)
    public final BusChannel[] localChannels;
    @Capture(maxDepth = 2)
    public final InputChannel[] auxChannels = new InputChannel[8];
    @Capture(maxDepth = 2)
    public final InputChannel[] aesChannels = new InputChannel[2];
    @Capture(maxDepth = 2)
    public final BusChannel[] aesAChannels = new BusChannel[48];
    @Capture(maxDepth = 2)
    public final BusChannel[] aesBChannels = new BusChannel[48];
    @Capture(maxDepth = 2)
    public final BusChannel[] aesCChannels = new BusChannel[48];
    @Capture(maxDepth = 2)
    public final BusChannel[] stageConnectChannels = new BusChannel[32];
    @Capture(maxDepth = 2)
    public final InputChannel[] usbChannels = new InputChannel[48];
    @Capture(maxDepth = 2)
    public final InputChannel[] cardChannels = new InputChannel[64];
    @Capture(maxDepth = 2)
    public final InputChannel[] moduleChannels = new InputChannel[64];
    @Capture(maxDepth = 2)
    public final InputChannel[] userChannels;
    @Capture(maxDepth = 2)
    public final InputChannel[] oscChannels = new InputChannel[2];
    @Capture(maxDepth = 2)
    public final InputChannel[] usbPlayerChannels = new InputChannel[4];
    
    /**
     * FX send and monitor groups are kept out of sources and appended only by buildRouting.
     */
    private final GroupList<SignalNode> sendMonitorSources;

    public IoRouting(MixerRouting mixer) {
        super(mixer);
        
        // The user signal count comes from the device model. A count of 24 or fewer gives only
        // low-option signals.
        userChannels = new InputChannel[((WingDevice) mixer.model).userRouting];
        
        // The local channel count is read from the localIo setting, and is 8 when the setting is
        // absent.
        localChannels = new BusChannel[mixer.getContext().getSettings().getInt("localIo", 8)];
        for (int i = 0; i < localChannels.length; i++)
            localChannels[i] = new BusChannel(mixer, "LCL", "Loc", i);
        
        addChild(createGroup(Arrays.asList(localChannels), "local"), false);

        // aux channels
        for (int i = 0; i < auxChannels.length; i++)
            auxChannels[i] = new InputChannel(mixer, "AUX", "Aux", i, null, true, true);
        
        addChild(createGroup(Arrays.asList(auxChannels), "aux"), false);
        for (int i = 0; i < aesChannels.length; i++)
            aesChannels[i] = new InputChannel(mixer, "AES", "", i, null, true, true);
        
        addChild(createGroup(Arrays.asList(aesChannels), "aes"), false);
        for (int i = 0; i < aesAChannels.length; i++)
            aesAChannels[i] = new BusChannel(mixer, "A", "A", i);
        
        addChild(createGroup(Arrays.asList(aesAChannels), "aesA"), false);
        for (int i = 0; i < aesBChannels.length; i++)
            aesBChannels[i] = new BusChannel(mixer, "B", "B", i);
            
        addChild(createGroup(Arrays.asList(aesBChannels), "aesB"), false);
        for (int i = 0; i < aesCChannels.length; i++)
            aesCChannels[i] = new BusChannel(mixer, "C", "C", i);
        
        addChild(createGroup(Arrays.asList(aesCChannels), "aesC"), false);
        for (int i = 0; i < stageConnectChannels.length; i++)
            stageConnectChannels[i] = new BusChannel(mixer, "SC", "SC", i);
            
        addChild(createGroup(Arrays.asList(stageConnectChannels), "stageConnect"), false);
        for (int i = 0; i < usbChannels.length; i++)
            usbChannels[i] = new InputChannel(mixer, "USB", "USB", i, null, true, true);
        
        addChild(createGroup(Arrays.asList(usbChannels), "usb"), false);
        for (int i = 0; i < cardChannels.length; i++)
            cardChannels[i] = new InputChannel(mixer, "CRD", "Card", i, null, true, true);
        
        addChild(createGroup(Arrays.asList(cardChannels), "card"), false);
        for (int i = 0; i < moduleChannels.length; i++)
            moduleChannels[i] = new InputChannel(mixer, "MOD", "Mod", i, null, true, true);
        
        addChild(createGroup(Arrays.asList(moduleChannels), "module"), false);

        // Both trees start empty and are passed to the user signals below, then filled at the end
        // of this constructor. Positions in each tree line up with the names array beside it:
        // lowNames OFF, CH, AUX, BUS, MAIN, MTX match the groups None, Input, Aux, Bus, Main,
        // Matrix.
        GroupList<SignalNode> lowOptions = new GroupList<>();
        GroupList<SignalNode> highOptions = new GroupList<>();
        String[] lowNames = {"OFF", "CH", "AUX", "BUS", "MAIN", "MTX"};
        String[] highNames = {"OFF", "LCL", "AUX", "A", "B", "C", "SC", "USB", "CRD", "MOD", "PLAY", "AES"};
        
        // the first 24 user signals pick mixer channels, the rest pick I/O sources
        for (int i = 0; i < userChannels.length; i++) {
            // With 48 user signals, indices 0 to 23 get the low tree and 24 to 47 the high tree.
            // Array order is also id order, so User 25 is the first high one.
            if (i >= 24) {
                userChannels[i] = new InputChannel(mixer, "USR", "User", i, null, true, true, highOptions, highNames);
            } else {
                userChannels[i] = new InputChannel(mixer, "USR", "User", i, null, true, true, lowOptions, lowNames);
            }
        }
        
        addChild(createGroup(Arrays.asList(userChannels), "user"), false);
        
        // Oscillators, unlike the other families here, get no mode, so their names never show as a
        // pair.
        for (int i = 0; i < oscChannels.length; i++)
            oscChannels[i] = new InputChannel(mixer, "OSC", "Osc", i, null, false, true);
        
        addChild(createGroup(Arrays.asList(oscChannels), "osc"), false);
        for (int i = 0; i < usbPlayerChannels.length; i++)
            usbPlayerChannels[i] = new InputChannel(mixer, "PLAY", "USB Ply", i, null, true, true);
        
        addChild(createGroup(Arrays.asList(usbPlayerChannels), "usbPlayer"), false);
        MixerRouting mixerRef = mixer;
        IoRouting self = this;
        
        // pairNodes returns this same tree instead of a derived one.
        GroupList<SignalNode> tree = new GroupList<>() {
            @Override
            public final GroupList<SignalNode> pairNodes() {
                return this;
            }
        };

        // Kind 0 holds a single placeholder node numbered 1 and named None, used as the OFF entry.
        // The same group object is reused at the start of both option trees.
        NodeGroup none;
        (none = new NodeGroup<>("None", 0)).nodes.add(new SignalNode(1, "None"));
        tree.addGroup(none);
        // groupBusChannels and groupSlots also point each channel's siblings at its group, which
        // getName needs for pair names. Bus, Main and Matrix instead come from collectStereo as
        // plain SignalNodes.
        tree.addGroup(groupBusChannels("Local", 1, self.localChannels));
        tree.addGroup(groupSlots("Aux", 2, self.auxChannels));
        tree.addGroup(groupSlots("AES/EBU", 11, self.aesChannels));
        tree.addGroup(groupBusChannels("AES A", 3, self.aesAChannels));
        tree.addGroup(groupBusChannels("AES B", 4, self.aesBChannels));
        tree.addGroup(groupBusChannels("AES C", 5, self.aesCChannels));
        tree.addGroup(groupBusChannels("Stage Con", 6, self.stageConnectChannels));
        tree.addGroup(groupSlots("USB", 7, self.usbChannels));
        tree.addGroup(groupSlots("Card", 8, self.cardChannels));
        tree.addGroup(groupSlots("Module", 9, self.moduleChannels));
        tree.addGroup(groupSlots("USB Player", 10, self.usbPlayerChannels));
        tree.addGroup(groupSlots("Oscillator", 13, self.oscChannels));
        tree.addGroup(groupNamed("Bus", 14, collectStereo(mixerRef, mixerRef.model.buses)));
        tree.addGroup(groupNamed("Main", 15, collectStereo(mixerRef, mixerRef.model.mains)));
        tree.addGroup(groupNamed("Matrix", 16, collectStereo(mixerRef, mixerRef.model.matrices)));
        tree.addGroup(groupSlots("User Signal", 12, self.userChannels));
        
        // Marks every node currently in the tree as terminal, including the input channels the
        // high tree later shares. The mono nodes put into the low tree afterward are not touched
        // by this loop.
        for (NodeGroup group : tree) {
            for (SignalNode node : (List<SignalNode>) group.nodes) {
                node.terminal = true;
            }
        }

        this.sources = tree;
        MixerRouting mixerFx = mixer;

        GroupList<SignalNode> fxTree = new GroupList<>();
        NodeGroup fxSend = new NodeGroup<>("FX Snd", 17);

        // Sixteen stereo sends make 32 nodes. For i = 3, indices 6 and 7 give ids 7 and 8 and the
        // names FX 4 L and FX 4 R, which replace the name set by the constructor. These nodes get
        // no siblings and no mode, so getName returns the name set here.
        for (int i = 0; i < 16; i++) {
            SignalNode left = new InputChannel(mixerFx, "$SEND", "", i << 1, null, false, false);
            SignalNode right = new InputChannel(mixerFx, "$SEND", "", (i << 1) + 1, null, false, false);
            left.setName("FX " + (i + 1) + " L");
            right.setName("FX " + (i + 1) + " R");
            fxSend.nodes.add(left);
            fxSend.nodes.add(right);
        }

        fxTree.addGroup(fxSend);
        // Four monitor nodes with $MON indices 0 to 3, giving ids 1 to 4.
        NodeGroup monitor;
        (monitor = new NodeGroup<>("Mon", 18)).nodes.add(new InputChannel(mixerFx, "$MON", "Mon A L", 0, null, false, false));
        monitor.nodes.add(new InputChannel(mixerFx, "$MON", "Mon A R", 1, null, false, false));
        monitor.nodes.add(new InputChannel(mixerFx, "$MON", "Mon B L", 2, null, false, false));
        monitor.nodes.add(new InputChannel(mixerFx, "$MON", "Mon B R", 3, null, false, false));
        fxTree.addGroup(monitor);
        this.sendMonitorSources = fxTree;
        MixerRouting mixerIn = mixer;
        GroupList<SignalNode> lowCopy = lowOptions;
        // The low tree starts with the shared kind 0 None group. It is followed by mono lists of
        // the mixer's inputs, auxes, buses, mains and matrices, in groups of kinds 1 to 5.
        lowCopy.addGroup(this.sources.findGroupByKind(0));
        NodeGroup inputGroup;

        (inputGroup = new NodeGroup<>("Input", 1)).nodes.addAll(collectMono(mixerIn, mixerIn.model.inputs));
        lowCopy.addGroup(inputGroup);
        NodeGroup auxGroup;
        (auxGroup = new NodeGroup<>("Aux", 2)).nodes.addAll(collectMono(mixerIn, mixerIn.model.auxes));
        lowCopy.addGroup(auxGroup);
        NodeGroup busGroup;
        (busGroup = new NodeGroup<>("Bus", 3)).nodes.addAll(collectMono(mixerIn, mixerIn.model.buses));
        lowCopy.addGroup(busGroup);
        NodeGroup mainGroup;
        (mainGroup = new NodeGroup<>("Main", 4)).nodes.addAll(collectMono(mixerIn, mixerIn.model.mains));
        lowCopy.addGroup(mainGroup);
        NodeGroup matrixGroup;
        (matrixGroup = new NodeGroup<>("Matrix", 5)).nodes.addAll(collectMono(mixerIn, mixerIn.model.matrices));
        lowCopy.addGroup(matrixGroup);
        GroupList<SignalNode> highCopy = highOptions;
        IoRouting selfRef = this;
        // The high option tree reuses the source groups of kinds 0 to 11; these are the same group
        // objects as in sources, not copies.
        highCopy.addGroup(selfRef.sources.findGroupByKind(0));
        // Kinds 0 to 11 are added in order, so position k of the high tree holds kind k and
        // matches highNames[k]: 7 is USB and 11 is AES.
        highCopy.addGroup(selfRef.sources.findGroupByKind(1));

        highCopy.addGroup(selfRef.sources.findGroupByKind(2));
        highCopy.addGroup(selfRef.sources.findGroupByKind(3));
        highCopy.addGroup(selfRef.sources.findGroupByKind(4));
        highCopy.addGroup(selfRef.sources.findGroupByKind(5));
        highCopy.addGroup(selfRef.sources.findGroupByKind(6));

        highCopy.addGroup(selfRef.sources.findGroupByKind(7));
        highCopy.addGroup(selfRef.sources.findGroupByKind(8));
        highCopy.addGroup(selfRef.sources.findGroupByKind(9));
        highCopy.addGroup(selfRef.sources.findGroupByKind(10));
        highCopy.addGroup(selfRef.sources.findGroupByKind(11));
    }

    /**
     * Makes two nodes per mixer channel, numbered on from 1: the channel at position k gives ids
     * 2k+1 and 2k+2. Each node adds L or R to the name create gave it and gets its own new
     * BoundedParameter.
     */
    private static java.util.List collectStereo(ChannelController<?> mixer, Channel channel) {
        java.util.List list = new ArrayList<>(channel.length << 1);
        int i = 1;

        for (blob.channel.Channel ch : mixer.getChannels(channel)) {
            SignalNode left;
            (left = SignalNode.create(i++, ch)).setName(left.getName() + " L");
            left.meta = new BoundedParameter();
            list.add(left);
            SignalNode right;
            (right = SignalNode.create(i++, ch)).setName(right.getName() + " R");
            right.meta = new BoundedParameter();
            list.add(right);
        }

        return list;
    }

    /**
     * Makes one node per mixer channel, with ids counting from 1 in the order getChannels returns
     * the channels.
     */
    private static java.util.List collectMono(ChannelController<?> mixer, Channel channel) {
        java.util.List list = new ArrayList<>(channel.length);
        int i = 1;

        for (blob.channel.Channel ch : mixer.getChannels(channel)) {
            list.add(SignalNode.create(i++, ch));
        }

        return list;
    }

    private static NodeGroup<SignalNode> groupNamed(String s, int i, java.util.List<SignalNode> list) {
        NodeGroup<SignalNode> group;
        (group = new NodeGroup<>(s, i, "")).nodes.addAll(list);
        return group;
    }

    private static NodeGroup<SignalNode> groupSlots(String s, int i, InputChannel[] slots) {
        return groupList(s, i, Arrays.asList(slots));
    }

    /**
     * siblings is set to group.nodes before the channels are added. This works because each
     * channel keeps the list object itself, which holds all of them once addAll runs.
     */
    private static NodeGroup<SignalNode> groupList(String s, int i, java.util.List<InputChannel> list) {
        NodeGroup<SignalNode> group = new NodeGroup<>(s, i, "");

        for (InputChannel n : list) {
            Object value = n;
            ((InputChannel) value).siblings = group.nodes;
        }

        group.nodes.addAll(list);
        return group;
    }

    /**
     * Bus channels are not added themselves; the InputChannel each one holds is added,
     * and its siblings is set to this group.
     */
    private static NodeGroup<SignalNode> groupBusChannels(String s, int i, BusChannel[] busChannels) {
        NodeGroup<SignalNode> group = new NodeGroup<>(s, i, "");
        BusChannel[] channels = busChannels;
        int length = channels.length;

        // Array slot idx lands at position idx of the group, which keeps array order for getName's
        // neighbour lookup.
        for (int idx = 0; idx < length; idx++) {
            BusChannel busChannel = channels[idx];
            ControlBase ch = busChannel;
            List nodes = group.nodes;
            InputChannel entry = busChannel.input;
            List siblings = group.nodes;
            InputChannel entry2 = entry;
            entry.siblings = siblings;
            nodes.add(entry2);
        }

        return group;
    }

    /**
     * Both branches wrap sources in a new GroupList: all of it when full, otherwise the result of
     * sources.slice(groupCount()). The send and monitor group objects are then appended after the
     * source groups.
     */
    public final GroupList<SignalNode> buildRouting(boolean full) {
        GroupList<SignalNode> result;
        
        if (full) {
            result = new GroupList<>(sources);
        } else {
            result = new GroupList<>(sources.slice(sources.groupCount()));
        }

        // Add monitor and send channels
        GroupList<SignalNode> monitors = this.sendMonitorSources;
        result.groups.addAll(monitors.groups);
        return result;
    }

    @Override
    public final void addBinding(Action binding) {
    }

    @Override
    public final void removeBinding(Action action) {
    }

    @Override
    public final void runActions() {
    }

    @Override
    public final void applyNode(NodeGroup<BoundNode> group, BoundNode node, Batch batch) {
    }

    @Override
    public final void applyRange(Range range, Object value) {
    }

    /**
     * Returns the bare source tree for any index, without the send and monitor groups that
     * nodeSource adds.
     */
    @Override
    public final GroupList<SignalNode> nodesAt(int index) {
        return sources;
    }

    /**
     * The full source tree with the send and monitor sources, for any index.
     */
    @Override
    public final GroupList<SignalNode> nodeSource(int index) {
        return buildRouting(true);
    }

    @Override
    public final GroupList<BoundNode> groups() {
        return null;
    }

    @Override
    public final Snapshot.Marker[] markers() {
        return new Snapshot.Marker[]{new Snapshot.Marker(0, "Input")};
    }

    public static final class SourceChoice extends IndexedOptionProperty {
        /**
         * The names follow the kind numbers of sources, not insertion order: index 11 is AES for
         * the AES/EBU group of kind 11, and 16 is MTX for Matrix.
         */
        private static final String[] names = {"OFF", "LCL", "AUX", "A", "B", "C", "SC", "USB", "CRD", "MOD", "PLAY", "AES", "USR", "OSC", "BUS", "MAIN", "MTX"};

        public SourceChoice(ValueModel binding, ChoiceSource extra) {
            super(binding, names, extra);
        }
    }
}
