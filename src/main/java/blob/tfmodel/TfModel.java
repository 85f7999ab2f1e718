package blob.tfmodel;

import blob.channel.Channel;
import blob.device.DeviceSpec;
import blob.group.ChannelGroup;
import blob.layout.ChannelLayout;
import blob.panel.DefaultPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * The model of a TF console: its input channels, its eight DCAs, the headamps whose gain and
 * phantom power it controls, and the FX slots listed under channel id 2.
 */
public final class TfModel extends ChannelLayout {
    /**
     * The number of headamps.
     */
    public final int inputCount;
    /**
     * The FX slots: the group of channel id 2.
     */
    public final ChannelGroup fxSlots = tertiaryInputs;

    public TfModel(int inputChannels, int headamps) {
        this.inputCount = headamps;
        mainInputs.length = inputChannels;
        number(dcas, 8);
        dcas.length = 8;
        setup();
    }

    @Override
    public List<? extends Channel> getStrips() {
        List<Channel> strips = new ArrayList<>();
        addIfUsed(mainInputs, strips);
        addIfUsed(secondaryInputs, strips);
        addIfUsed(tertiaryInputs, strips);
        addIfUsed(returnInputs, strips);
        addIfUsed(mainOutputs, strips);
        addIfUsed(mixBus, strips);
        addIfUsed(fxOutputs, strips);
        addIfUsed(sendOutputs, strips);
        addIfUsed(dcas, strips);
        return strips;
    }

    /**
     * The declared groups' channels and the input channels, which the strip builder sizes its
     * array by.
     */
    @Override
    public int getChannelCount() {
        return super.getChannelCount() + mainInputs.getWidth();
    }

    @Override
    public String getModelName() {
        return "yam_tf";
    }

    @Override
    public DeviceSpec createSpec() {
        return new DefaultPanel();
    }
}
