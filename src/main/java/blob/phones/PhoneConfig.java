/*
 * Sets out one mixer family's channel layout. The constructor sizes each group, marks stereo
 * groups and adds send routes from the effect's variant and one setting, then hands the counts to
 * setup(). The phone outputs are a separate channel: getStrips() appends it last and
 * getChannelCount() adds its length to the base count. fxChannels is the returns group under a
 * second name.
 */
package blob.phones;

import blob.device.BaseDevice;
import blob.color.ColorState;
import blob.device.DeviceSpec;
import blob.effect.EffectBase;
import blob.mixer21.MixerOptions;
import blob.channel.Channel;
import blob.group.ChannelGroup;
import blob.layout.ChannelRange;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel layout for one mixer family; the constructor sizes every channel group from the effect's
 * variant, then calls setup() once all counts and routes are set.
 */
public final class PhoneConfig extends BaseDevice {
    /**
     * Created before the constructor body runs; only its length is set later, to 1 or 2.
     */
    public final Channel phoneType = new Channel("Phones", "Ph", 100, 4, false);
    public final ChannelGroup fxChannels = returns;
    public final ChannelRange phoneChannels;
    public int startCol;
    public int rowCount;

    public PhoneConfig(final EffectBase effect) {
        super();
        // Variant 2 gives 10 inputs, 3 rows, 2 returns and 1 phone channel at column 0. Variant 1
        // gives 16 inputs, 4 rows, 4 returns and 2 phone channels at column 0. Any other value
        // gives 16 inputs, 4 rows, 4 returns and 1 phone channel starting at column 2.
        final int tpe = effect.variant;
        inputs.width = 16;
        if (tpe == 2) {
            startCol = 0;
            phoneType.length = 1;
        } else if (tpe == 1) {
            startCol = 0;
            phoneType.length = 2;
        } else {
            startCol = 2;
            phoneType.length = 1;
        }
        if (tpe == 2) {
            inputs.length = 10;
            rowCount = 3;
        } else {
            inputs.length = 16;
            rowCount = 4;
        }

        stereoInputs.length = 4;
        stereoInputs.stereo = true;

        returns.stereo = true;
        returns.width = 4;
        if (tpe == 2) {
            returns.length = 2;
        } else {
            returns.length = 4;
        }
        fxBuses.width = 4;
        // Must follow the returns sizing above, so there is one FX bus per return.
        fxBuses.length = returns.length;

        auxBuses.length = 6;
        mainBus.length = 1;
        mainBus.stereo = true;

        inputs.addRoute(auxBuses);
        inputs.addRoute(fxBuses);
        stereoInputs.addRoute(auxBuses);
        stereoInputs.addRoute(fxBuses);
        returns.addRoute(auxBuses);
        returns.addRoute(fxBuses);

        // DCA groups keep their default size unless this setting is true.
        if (effect.getSettings().getBoolean("dcaGrp", false)) {
            dcaGroups.length = 4;
        }
        // Every length, flag and route must be set before this call; the phone range is built only
        // after it.
        setup();
        phoneChannels = new ChannelRange(phoneType);
    }


    @Override
    public final List<Channel> getStrips() {
        final List<Channel> cc = new ArrayList<Channel>();
        cc.add(inputs);
        cc.add(stereoInputs);
        cc.add(returns);
        cc.add(auxBuses);
        cc.add(fxBuses);
        cc.add(mainBus);
        addIfUsed(dcaGroups, cc);
        cc.add(phoneType);
        return cc;
    }

    @Override
    public final int getChannelCount() {
        // Adds 2 for variant 1 and 1 for every other variant.
        return super.getChannelCount() + phoneType.length;
    }

    @Override
    public final float maxLevel() {
        return 18.0f;
    }

    @Override
    public final ColorState[] colorStates(int i) {
        return createSpec().colorStates(i).toArray(new ColorState[0]);
    }

    @Override
    public final String getModelName() {
        return "cq";
    }

    @Override
    public final DeviceSpec createSpec() {
        return new MixerOptions();
    }
}
