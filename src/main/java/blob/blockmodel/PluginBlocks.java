package blob.blockmodel;

import blob.block.BlockIndex;
import blob.effect.BypassableControl;

/**
 * The blocks of a plugin's layout tree.
 */
public final class PluginBlocks {
    private PluginBlocks() {
    }

    /**
     * A block that stands for one effect of the plugin: the effect's id, by which the console's
     * factory finds its view, and the control that view edits.
     */
    public static class EffectBlock extends BlockIndex<BypassableControl> {
        public final int effectId;
        public final BypassableControl control;

        public EffectBlock(int effectId, BypassableControl control) {
            super(control);
            this.effectId = effectId;
            this.control = control;
        }

        /**
         * The effect's values are those of its control; the block adds none of its own.
         */
        @Override
        public void init() {
        }

        @Override
        public String getName() {
            return "effect" + effectId;
        }

        @Override
        public String getGroup() {
            return "effect";
        }
    }
}
