package blob.sync2;

import blob.channel.Channel;
import blob.device.BaseDevice;
import blob.device.DeviceSpec;
import blob.group.ChannelGroup;
import blob.panel.MonoPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel groups of a Ui console (model 0 the Ui12, 1 the Ui16, 2 the Ui24R), laid out in the
 * order {@link StateParser} reads a meter frame: the inputs ({@code masterLeft}), the master pair
 * ({@code masterRight}) with the media player pair right after it, the aux and FX sends
 * ({@code sendLeft}, {@code sendRight}), the FX returns and the subgroups ({@code returnLeft},
 * {@code returnRight}); no file says more of what the frame's sections hold. The counts are the
 * consoles' published figures: 12 inputs and 2 aux sends on the Ui12, 16 and 4 on the Ui16, 22
 * (20 mic/line, 2 line) and 10 with 6 subgroups on the Ui24R; each has 4 FX, a stereo master and a
 * stereo player, two strips each as the frame reads them. A strip's keys start with its group's
 * prefix and its index: only the inputs' "i" is in the files ("i.0.mix"); the others are the
 * plainest, the group's initial letter ("fx" for the FX sends, "f" for their returns).
 */
public final class UiModel extends BaseDevice {
    private static final int[] INPUTS = {12, 16, 22};
    private static final int[] AUXES = {2, 4, 10};
    private static final int[] SUBGROUPS = {0, 0, 6};

    private final Map<Channel, String> prefixes = new HashMap<>();
    private final String name;

    public UiModel(int variant) {
        name = variant == 0 ? "ui12" : variant == 1 ? "ui16" : "ui24";
        masterLeft.length = INPUTS[variant];
        masterRight.length = 2;
        lineInput.length = 2;
        sendLeft.length = AUXES[variant];
        sendRight.length = 4;
        returnLeft.length = 4;
        returnRight.length = SUBGROUPS[variant];
        name(masterLeft, "Input", "i", 0);
        name(lineInput, "Player", "p", 1);
        name(sendRight, "FX", "fx", 2);
        name(returnLeft, "FX Return", "f", 3);
        name(sendLeft, "Aux", "a", 4);
        name(returnRight, "Sub", "s", 5);
        name(masterRight, "Master", "m", 6);
        setup();
    }

    private void name(ChannelGroup group, String label, String prefix, int type) {
        group.label = label;
        group.name = label;
        prefixes.put(group, prefix);
        number(group, type);
    }

    /**
     * The prefix of the keys of the group's strips.
     */
    public String prefixOf(Channel group) {
        return prefixes.get(group);
    }

    @Override
    public List<Channel> getStrips() {
        List<Channel> strips = new ArrayList<>();
        addIfUsed(masterLeft, strips);
        addIfUsed(masterRight, strips);
        addIfUsed(lineInput, strips);
        addIfUsed(sendLeft, strips);
        addIfUsed(sendRight, strips);
        addIfUsed(returnLeft, strips);
        addIfUsed(returnRight, strips);
        return strips;
    }

    @Override
    public DeviceSpec createSpec() {
        return new MonoPanel();
    }

    @Override
    public String getModelName() {
        return name;
    }
}
