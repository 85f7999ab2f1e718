/*
 * Builds the output side: one OutputChannel per output slot in each family, each family added as a
 * named child, plus a routing tree whose NodeGroups carry kind numbers 0 to 10. The source tree is
 * built once from the given IoRouting, including its send and monitor groups. That same object is
 * handed to every slot, so all outputs choose among the same groups and nodes. io must be fully
 * constructed first, because buildRouting reads its sources and its send and monitor groups.
 */
package blob.routing11;

import blob.nj.MixerRouting;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.tree4.ControlBase;

import java.util.Arrays;
import java.util.List;

public final class OutputRouting extends ControlBase {
    public final OutputChannel[] localSlots = new OutputChannel[8];
    public final OutputChannel[] auxSlots = new OutputChannel[8];
    public final OutputChannel[] aesSlots = new OutputChannel[2];
    public final OutputChannel[] aesASlots = new OutputChannel[48];
    public final OutputChannel[] aesBSlots = new OutputChannel[48];
    public final OutputChannel[] aesCSlots = new OutputChannel[48];
    public final OutputChannel[] stageConnectSlots = new OutputChannel[32];
    public final OutputChannel[] usbSlots = new OutputChannel[48];
    public final OutputChannel[] cardSlots = new OutputChannel[64];
    public final OutputChannel[] moduleSlots = new OutputChannel[64];
    public final OutputChannel[] userSlots = new OutputChannel[24];
    public final OutputChannel[] oscSlots = new OutputChannel[2];
    public final OutputChannel[] usbRecSlots = new OutputChannel[4];
    /**
     * Groups are inserted in the order Local, Aux, AES/EBU, AES A to C, USB, Card, Module, Stage
     * Con, USB Recorder. Kind numbers differ from this order: AES/EBU has kind 10 and Stage Con
     * has kind 5.
     */
    public final GroupList<SignalNode> routing;

    public OutputRouting(MixerRouting mixer, IoRouting io) {
        // Every slot keeps this one tree as its sourceTree.
        GroupList<SignalNode> sourceTree = io.buildRouting(true);

        // Each slot binds under io.out.<kind>.<n> with n = i + 1, so local slot 0 uses
        // io.out.LCL.1.
        for (int i = 0; i < localSlots.length; i++)
            localSlots[i] = new OutputChannel(mixer, sourceTree, "LCL", "Local", i);

        addChild(createGroup(Arrays.asList(localSlots), "local"), false);

        for (int i = 0; i < auxSlots.length; i++)
            auxSlots[i] = new OutputChannel(mixer, sourceTree, "AUX", "Aux", i);

        addChild(createGroup(Arrays.asList(auxSlots), "aux"), false);
        for (int i = 0; i < aesSlots.length; i++)
            aesSlots[i] = new OutputChannel(mixer, sourceTree, "AES", "", i);

        addChild(createGroup(Arrays.asList(aesSlots), "aes"), false);

        for (int i = 0; i < aesASlots.length; i++)
            aesASlots[i] = new OutputChannel(mixer, sourceTree, "A", "A", i);

        addChild(createGroup(Arrays.asList(aesASlots), "aesA"), false);

        for (int i = 0; i < aesBSlots.length; i++)
            aesBSlots[i] = new OutputChannel(mixer, sourceTree, "B", "B", i);

        addChild(createGroup(Arrays.asList(aesBSlots), "aesB"), false);

        for (int i = 0; i < aesCSlots.length; i++)
            aesCSlots[i] = new OutputChannel(mixer, sourceTree, "C", "C", i);

        addChild(createGroup(Arrays.asList(aesCSlots), "aesC"), false);

        for (int i = 0; i < stageConnectSlots.length; i++)
            stageConnectSlots[i] = new OutputChannel(mixer, sourceTree, "SC", "SC", i);

        addChild(createGroup(Arrays.asList(stageConnectSlots), "stageConnect"), false);

        for (int i = 0; i < usbSlots.length; i++)
            usbSlots[i] = new OutputChannel(mixer, sourceTree, "USB", "USB", i);

        addChild(createGroup(Arrays.asList(usbSlots), "usb"), false);

        for (int i = 0; i < cardSlots.length; i++)
            cardSlots[i] = new OutputChannel(mixer, sourceTree, "CRD", "Card", i);

        addChild(createGroup(Arrays.asList(cardSlots), "card"), false);

        for (int i = 0; i < moduleSlots.length; i++)
            moduleSlots[i] = new OutputChannel(mixer, sourceTree, "MOD", "Mod", i);

        addChild(createGroup(Arrays.asList(moduleSlots), "module"), false);

        for (int i = 0; i < oscSlots.length; i++)
            oscSlots[i] = new OutputChannel(mixer, sourceTree, "OSC", "Osc", i);

        addChild(createGroup(Arrays.asList(oscSlots), "osc"), false);

        // USB recorder slots bind under the REC kind and form the rec child: the last of the four
        // uses io.out.REC.4.
        for (int i = 0; i < usbRecSlots.length; i++)
            usbRecSlots[i] = new OutputChannel(mixer, sourceTree, "REC", "USB Rec", i);

        addChild(createGroup(Arrays.asList(usbRecSlots), "rec"), false);
        OutputRouting self = this;
        // Local takes kind 0 here, one lower than the Local source group's kind 1 in IoRouting.
        GroupList<SignalNode> routingTree;
        (routingTree = new GroupList<>()).addGroup(groupSlotList("Local", 0, self.localSlots));
        routingTree.addGroup(groupSlotList("Aux", 1, self.auxSlots));
        routingTree.addGroup(groupSlotList("AES/EBU", 10, self.aesSlots));
        routingTree.addGroup(groupSlotList("AES A", 2, self.aesASlots));
        routingTree.addGroup(groupSlotList("AES B", 3, self.aesBSlots));
        routingTree.addGroup(groupSlotList("AES C", 4, self.aesCSlots));

        routingTree.addGroup(groupSlotList("USB", 6, self.usbSlots));
        routingTree.addGroup(groupSlotList("Card", 7, self.cardSlots));
        routingTree.addGroup(groupSlotList("Module", 8, self.moduleSlots));

        routingTree.addGroup(groupSlotList("Stage Con", 5, self.stageConnectSlots));
        routingTree.addGroup(groupSlotList("USB Recorder", 9, self.usbRecSlots));

        this.routing = routingTree;
    }

    /**
     * A child node of the given name that holds the given nodes as its children.
     */
    private static ControlBase createGroup(List<? extends ControlBase> nodes, String name) {
        ControlBase group = new ControlBase(name);
        for (ControlBase node : nodes)
            group.addChild(node, false);
        return group;
    }

    /**
     * Unlike IoRouting's slot grouping, this sets no siblings. Slots keep their array order.
     */
    private static NodeGroup<SignalNode> groupSlotList(String s, int i, OutputChannel[] slots) {
        NodeGroup<SignalNode> group;
        (group = new NodeGroup<>(s, i, "")).nodes.addAll(Arrays.asList(slots));
        return group;
    }
}
