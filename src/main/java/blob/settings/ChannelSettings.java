package blob.settings;

import blob.model2.ValueModel;

/**
 * Settings of a channel module: its mode and blend steps, its link, bypass, amount and balance
 * switches, and its depth.
 */
public class ChannelSettings extends ModuleSettings {
    public final ValueModel<Integer> mode;
    public final ValueModel<Boolean> linked;
    public final ValueModel<Boolean> bypass;
    public final ValueModel<Boolean> amount;
    public final ValueModel<Boolean> balance;
    public final ValueModel<Integer> blend;
    public final ValueModel<Float> depth;

    public ChannelSettings() {
        super("channel", "Channel");
        mode = value("mode", 0);
        linked = value("linked", false);
        bypass = getBypass();
        amount = value("amount", false);
        balance = value("balance", false);
        blend = value("blend", 0);
        depth = value("depth", 0f);
    }
}
