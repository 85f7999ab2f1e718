package blob.ut;

import blob.effect.ModeControl;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.oscpath.MixerPaths;
import blob.parts.ContextBuilder;
import blob.tree4.ControlBase;
import blob.us.ChannelBuilder;

/**
 * Builds one dynamics bank of a strip: its on switch, its level and the value that selects its
 * type, at the bank paths of the strip's path builder.
 */
abstract class BankBuilder extends ContextBuilder<ChannelController<?>> {

    private final ChannelBuilder strip;
    private final int bank;

    BankBuilder(ChannelBuilder strip, int bank) {
        super(strip.source);
        this.strip = strip;
        this.bank = bank;
    }

    public Bank build() {
        MixerPaths paths = strip.pathBuilder;
        Bank section = new Bank();
        section.enabled = bindFlag(paths.bankEnabledKey(bank, 0), false);
        strip.scope.register(section.enabled);
        section.level = bindValue(paths.bankLevelKey(bank, 0), formats.bankLevel);
        strip.scope.register(section.level);
        ValueModel<Integer> mode = params.intParam(paths.bankSelectKey(bank), 0);
        strip.scope.register(mode);
        section.bindModeControl(mode);
        return section;
    }

    /**
     * A dynamics bank, whose mode is its type.
     */
    public static final class Bank extends ControlBase implements ModeControl {
        public ValueModel<Boolean> enabled;
        public ValueModel<Float> level;
        private ValueModel<Integer> mode;

        @Override
        public ValueModel<Integer> getModeControl() {
            return mode;
        }

        @Override
        public void bindModeControl(ValueModel<Integer> mode) {
            ModeControl.super.bindModeControl(mode);
            this.mode = mode;
        }
    }
}
