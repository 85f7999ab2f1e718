/*
 * Sends each newly added value model to the mixer. init caches the MixerClient from the
 * controller's settings for onAdded to use. onAdded looks up the model's label in the client's
 * name-to-index table, then sends a text value as a StringPacket and a float, boolean or integer
 * value as a one-entry weight table.
 */
package blob.remote;

import blob.config.MixerClient;
import blob.packet2.PacketHeader;
import blob.packet2.StringPacket;
import blob.packet2.WeightTablePacket;
import blob.model2.ValueModel;
import blob.mixer20.ChannelController;
import blob.handler2.HandlerRegistry;
import blob.zi.AbstractController;

public final class ParameterSync extends HandlerRegistry {
    /**
     * Set by init, which must run before onAdded.
     */
    private MixerClient mixer;

    @Override
    public final void init(AbstractController<?, ?> controller, ChannelController<?> channelController) {
        super.init(controller, channelController);
        mixer = (MixerClient) controller.getSettings();
    }

    @Override
    public final <T> void onAdded(ValueModel<T> model) {
        String key = model.getLabel();
        Object val = model.getValue();
        Integer id;
        // Labels missing from the table are skipped without sending anything.
        if ((id = mixer.configReader.nameToIndex.get(key)) == null)
            return;

        if (val instanceof String) {
            StringPacket packet;
            (packet = new StringPacket(new PacketHeader())).id = id;
            packet.text = (String) val;
            mixer.sendPacket(packet);
        } else {
            WeightTablePacket packet;
            (packet = new WeightTablePacket(new PacketHeader())).weights = new WeightTablePacket.Weight[] { new WeightTablePacket.Weight() };
            // Non-text values go out as a one-entry weight table with param 8 and the parameter
            // index from the table.
            packet.param = 8;
            packet.weights[0].index = id;
            if (val instanceof Float) {
                packet.weights[0].weight = (Float) val;
            } else
            if (val instanceof Boolean) {
                // true sends 1.0 and false sends 0.0.
                packet.weights[0].weight = (Boolean) val ? 1.0F : 0.0F;
            } else
            if (val instanceof Integer) {
                // Integers are widened to float; a value of any other type leaves the weight as
                // the Weight constructor set it.
                packet.weights[0].weight = (Integer) val;
            }
            mixer.sendPacket(packet);
        }
    }
}
