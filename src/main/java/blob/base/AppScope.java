package blob.base;

import blob.channel.Channel;
import blob.context.Context;
import blob.copypaste.ProcessorFactory;
import blob.license.LicenseContext;
import blob.mix.MixService;
import blob.model.ModelProvider;
import blob.processing.Processor;
import blob.settings.MeterSettings;
import blob.stage.ScreenManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Finds, from a screen manager, the services of the running app that views build their parts with.
 */
public final class AppScope {
    public final Services services;

    /**
     * The mixer of the running session, as the mix panels read it.
     */
    public final Mixer mixer;

    public AppScope(ScreenManager screens) {
        this.services = new Services((LicenseContext) screens.engine.getContext());
        this.mixer = new Mixer(new Context(screens));
    }

    /**
     * The app's factory of processor panels.
     */
    public static final class Services {
        public final ProcessorFactory processorFactory;

        Services(LicenseContext context) {
            this.processorFactory = context.processors;
        }
    }

    /**
     * The mixer service, the bands of its mix engine, the user's meter settings and the processing
     * chain of the selected channel.
     */
    public static final class Mixer {
        public final MixService service;
        public final ModelProvider bands;
        public final Config config;
        public final Chain chain;

        Mixer(Context context) {
            this.service = context.mixService;
            this.bands = service.engine;
            this.config = new Config(new MeterSettings(context.model.preferences.mixerSettings));
            this.chain = new Chain(service.channelState.channelSelect.getValue());
        }
    }

    /**
     * The settings the mixer's views read.
     */
    public static final class Config {
        public final MeterSettings meterSettings;

        Config(MeterSettings meterSettings) {
            this.meterSettings = meterSettings;
        }
    }

    /**
     * The processors of a channel, in chain order; none without a channel.
     */
    public static final class Chain {
        public final List<Processor> processors;

        Chain(Channel channel) {
            this.processors = channel == null ? Collections.emptyList() : Arrays.asList(channel.processors);
        }
    }
}
