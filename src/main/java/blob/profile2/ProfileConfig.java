/*
 * Turns rule ids from its table into optional channel parts: a hook for rule 8, a routing prefix
 * for rule 0 and a StyleBuilder style for rule 12. Without the rule, the hook and prefix are null
 * and the style falls back to the inherited one.
 */
package blob.profile2;

import blob.prefix.PrefixSource;
import blob.channel.ChannelBase;
import blob.state.ChannelState;
import blob.effect.ModeControl;
import blob.channel.Channel;
import blob.us.ChannelBuilder;
import blob.ut.StyleBuilder;
import blob.tfstrip.RoutingProvider;
import blob.tfstrip.SelectionFactory;
import blob.handler2.PathBuilderFactory;

public final class ProfileConfig extends ChannelBuilder {
    public ProfileConfig(ConfigSource source, Channel channel, ConfigTable table, PathBuilderFactory pathFactory) {
        super(source, channel, table, pathFactory);
    }

    @Override
    public ChannelState createHook() {
        return this.hasRuleFor(8) ? (new SelectionFactory(this)).create() : null;
    }

    @Override
    public ModeControl createGate() {
        // No gate is ever created for this profile.
        return null;
    }

    @Override
    public PrefixSource createPrefix() {
        return this.hasRuleFor(0) ? (new RoutingProvider(this)).create() : null;
    }

    @Override
    public ChannelBase createStyle() {
        return this.hasRuleFor(12) ? (new StyleBuilder(this, 2)).build() : super.createStyle();
    }
}
