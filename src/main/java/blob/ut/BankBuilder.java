package blob.ut;

import blob.dw.ParamIds;
import blob.effect.ModeControl;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.oscpath.MixerPaths;
import blob.parts.ContextBuilder;
import blob.tree4.ControlBase;
import blob.us.ChannelBuilder;

/**
 * Builds one dynamics bank of a strip: its on switch, its level and the value that selects its
 * type, at the bank paths of the strip's path builder; the bank is the strip's node of the given
 * name, with the switch as "on", the level as "mix" and the type as "mode".
 */
abstract class BankBuilder extends ContextBuilder<ChannelController<?>> {

    private final ChannelBuilder strip;
    private final int bank;
    private final String name;

    BankBuilder(ChannelBuilder strip, int bank, String name) {
        super(strip.source);
        this.strip = strip;
        this.bank = bank;
        this.name = name;
    }

    public Bank build() {
        MixerPaths paths = strip.pathBuilder;
        Bank section = new Bank();
        section.getAttributes().id = name;
        section.enabled = bindFlag(paths.bankEnabledKey(bank, 0), false);
        strip.scope.register(section.enabled);
        section.level = bindValue(paths.bankLevelKey(bank, 0), formats.bankLevel);
        strip.scope.register(section.level);
        section.addParam(ParamIds.ON, section.enabled);
        section.addParam(ParamIds.MIX, section.level);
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
