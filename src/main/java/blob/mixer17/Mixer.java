/*
 * Channel controller for the standard mixer. It picks the small configuration, 16 slots,
 * StandardParamMap parameter maps and MeterParser as session decoder. It leaves monitor, RTA
 * source and automation null, with no mute groups or strip groups. onLoad copies bus strip labels
 * into each bus's BusSelector route names, and resolveDefault turns a channel and bus index into
 * the send controls to show, based on that bus's BusSelector type. Subclasses change slot count,
 * configuration and factory by overriding createConfig, getSlotCount and getFactory.
 */
package blob.mixer17;

import blob.binder.MixerParamBuilder;
import blob.bus.MixerBusRouter;
import blob.channel.Channel;
import blob.channel9.BusSelector;
import blob.decoder.BaseDecoder;
import blob.session.ModelSessionSync;
import blob.routing.BusRouter;
import blob.mixer20.ChannelController;
import blob.device.BaseDevice;
import blob.edit.EditContext;
import blob.gauge.BandPanel;
import blob.recording.AutomationRecorder;
import blob.requests.RequestHandler;
import blob.requests.ControllerRequestHandler;
import blob.effect.EffectBase;
import blob.layout.Slot;
import blob.tree3.SlotBuilder;
import blob.level.ChannelLevelSource;
import blob.binding.BaseChannelBinding;
import blob.layout.StripGroup;
import blob.model2.ValueModel;
import blob.monitor.Monitor;
import blob.motion.MotionData;
import blob.mute.BaseMuteGroup;
import blob.pan.PanResult;
import blob.param.ParamBuilder;
import blob.parammap.ParamMap;
import blob.parammap.StandardParamMap;
import blob.taps.TapSlot;
import blob.settings.ControllerSettings;
import blob.channels4.ChannelFactory;
import blob.util.ObservableRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel controller implementation for standard mixer models.
 */
public class Mixer extends ChannelController<BaseDevice> {
	
    public Mixer(EffectBase context) {
        super(context);
    }

    @Override
    public final RequestHandler createHandler() {
        return new ControllerRequestHandler(this);
    }
    
    @Override
	public void onLoad(EditContext editContext) {
		if (isRunning()) {
			MixerConfig config = (MixerConfig) model;
			for (int bus = 0; bus < config.buses.length; bus++) {
				Channel sourceChannel = strips[config.buses.offset + bus];
				// Every bus strip must hold a BusSelector under busCfg; unlike resolveDefault
				// there is no null check here.
				BusSelector selector = (BusSelector)sourceChannel.controls.get("busCfg");
				// Route ch of every bus selector gets the label of bus strip ch, so with 24 buses
				// and 16 routes each bus receives the first 16 bus labels as route names.
				for (int ch = 0; ch < selector.routes.length; ch++) {
					Channel targetChannel = selector.mixer.strips[selector.mixer.model.buses.offset + ch];
					String name = targetChannel.header.labelModel.getValue();
					selector.routes[ch].nameParam.update(name, null);
				}
			}
		}
	}
    
    public void initialize() {
        buildChannelMap();
        connectIfReady();
    }

    @Override
    public final ModelSessionSync createSyncTask() {
    	return new ModelSessionSync(model);
    }
    
    @Override
    public final ParamBuilder createBindingFactory() {
        return new MixerParamBuilder(renderContext);
    }

    @Override
    public final SlotBuilder createLayout(ControllerSettings controllerSettings) {
        return new ChannelFactory(this, controllerSettings);
    }

    @Override
    public final BaseChannelBinding createLevelSource(Channel channel, int i) {
        return new ChannelLevelSource(channel);
    }

    protected MixerConfig createConfig() {
        // The stBus setting, false when absent, decides whether the small configuration has a
        // stereo bus.
        boolean stereoBus = context.getSettings().getBoolean("stBus", false);
        return new MixerConfig.SmallConfig(stereoBus);
    }

    @Override
    public final PanResult resolveDefault(Channel channel, int destIndex) {
        // Bus index is relative: if the bus offset is 64, destIndex 3 gives strip 67; an index
        // past the last strip yields an empty result.
        int trackIdx = ((MixerConfig) model).buses.offset + destIndex;

        // Fail if destination index is out of mixer boundaries
        if (trackIdx >= strips.length) {
            return PanResult.empty();
        }
        
        BusSelector selector = (BusSelector) strips[trackIdx].controls.get("busCfg");
        if (selector == null) {
            return PanResult.empty();
        }
        
        // Handle Matrix mode separately
        int busType = selector.busTypeParam.getValue();
        // Matrix sends need a route of this bus resolved to the channel itself; the channel's own
        // send slot aimed at the bus then supplies level and on, without pan.
        if (busType == 2) {
            boolean found = false;
            for (BusSelector.BusRoute route : selector.routes) {
                if (BusSelector.BusRoute.targetOf(route) == channel) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return PanResult.empty();
            }

            for (TapSlot slot : channel.sends.slots) {
                if (slot.targetIndex == trackIdx) {
                    return new PanResult(slot, slot.level, slot.on, null, slot);
                }
            }
            return PanResult.empty();
        }
        
        // Mix / Group
        TapSlot slot = resolveSlot(channel, destIndex);
        if (slot == null) {
            return PanResult.empty();
        }

        // Pan only applies when the target bus is stereo-linked
        ValueModel pan = strips[slot.targetIndex].state.linked ? slot.pan : null;

        // Group sends show on and pan but no level; Mix, type 0 or any other value, shows level
        // too.
        if (busType == 1) {
            return new PanResult(slot, null, slot.on, pan, slot);
        }

        return new PanResult(slot, slot.level, slot.on, pan, slot);
    }

    @Override
    public final Monitor createMonitor() {
        return null;
    }

    public int getSlotCount() {
        // Route count per BusSelector; subclasses return 8, 16 or 24.
        return 16;
    }

    @Override
    public final BusRouter createBusRouter() {
        return new MixerBusRouter(this);
    }

    @Override
    public final BaseMuteGroup[] createChannels(EditContext editContext) {
        return new BaseMuteGroup[0];
    }

    @Override
    public final List<StripGroup> loadGroups() {
        return new ArrayList<>();
    }

    @Override
    public final MotionData createRtaSource() {
        return null;
    }

    @Override
    public final AutomationRecorder createAutomation() {
        return null;
    }

    @Override
    public final int getChannelCount() {
        // Channel count follows the number of band-panel bands, not the strip layout.
        return BandPanel.BANDS.length;
    }

    public ObservableRegistry.Factory<ParamMap, Slot> getFactory() {
        return StandardParamMap::new;
    }
    
    @Override
    public BaseDevice createHostModel() {
        // Host model comes from createConfig, so overriding createConfig changes both.
        return createConfig();
    }

    @Override
    public final BaseDecoder createSession() {
        return new MeterParser(this);
    }
}
