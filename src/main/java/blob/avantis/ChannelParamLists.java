/*
 * Fills two ordered lists with the device's channel sets. The primary list holds the inputs
 * (stereo first), groups, FX sends, matrices and mains. The secondary list covers buses only,
 * adding auxes, extraMains and PAFL but no inputs. Each list keeps the order in which sets are
 * added.
 */
package blob.avantis;

import blob.mixer.ParamLists;

public final class ChannelParamLists extends ParamLists {

    public ChannelParamLists(AvantisDevice device) {
        super(device);
    }

    @Override
    public final void populate() {
        // Stereo inputs go ahead of mono inputs here. Auxes appear only in the secondary list.
        primaryList.add(device.stereoInputs);
        primaryList.add(device.monoInputs);
        primaryList.add(device.monoGroups);
        primaryList.add(device.stereoGroups);
        primaryList.add(device.monoFxSends);
        primaryList.add(device.stereoFxSends);
        primaryList.add(device.monoMatrices);
        primaryList.add(device.stereoMatrices);
        primaryList.add(device.mains);
        primaryList.add(device.stereoMains);

        // The secondary list interleaves mono and stereo sets and places the matrices last, after
        // PAFL.
        secondaryList.add(device.monoGroups);
        secondaryList.add(device.stereoGroups);
        secondaryList.add(device.monoAuxes);
        secondaryList.add(device.monoFxSends);
        secondaryList.add(device.stereoAuxes);
        secondaryList.add(device.stereoFxSends);
        secondaryList.add(device.stereoMains);
        secondaryList.add(device.mains);
        secondaryList.add(device.extraMains);
        secondaryList.add(device.pafl);
        secondaryList.add(device.monoMatrices);
        secondaryList.add(device.stereoMatrices);
    }
}
