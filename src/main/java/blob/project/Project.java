/*
 * Sets up a console project: its overrides supply the recorders, parser, strip factory, monitor,
 * mute groups, bus router, bus mappings and host model. onConfigure must run first, because it
 * creates paramIds, which onLoad, createMonitor, createBusRouter and createChannels pass on.
 * onLoad always registers the preset lists; in lightweight mode it stops there, so routing stays
 * null and getMeterBridge returns null.
 */
package blob.project;

import blob.effect.EffectBase;
import blob.assign.BusAssigner;
import blob.node2.AutomationView;
import blob.monitor.Monitor;
import blob.binding.BaseChannelBinding;
import blob.binding.BindingGroup;
import blob.layout.StripGroup;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;
import blob.channel.Channel;
import blob.phones.PhoneConfig;
import blob.mixer20.ChannelController;
import blob.console.Console;
import blob.mixer20.ChannelSettings;
import blob.decoder.BaseDecoder;
import blob.decode.ChannelLayout;
import blob.decode.Layouts;
import blob.device.BaseDevice;
import blob.edit.EditContext;
import blob.editor.MixerEditor;
import blob.encoding.TextFormats;
import blob.util.Functions;
import blob.amm.GlobalSection;
import blob.handler.ProjectValueHandler;
import blob.player.Player;
import blob.recording.AutomationRecorder;
import blob.layout5.ChannelCounter;
import blob.layout5.ChannelStateSync;
import blob.layout5.ChannelStripFactory;
import blob.level.ChannelLevelSource;
import blob.level.Mapping;
import blob.params.ParameterDef;
import blob.module.ChannelModule;
import blob.motion.MotionData;
import blob.mute.BaseMuteGroup;
import blob.paging.PagedBankBuilder;
import blob.fx.BusSection;
import blob.phone.PhoneSettings;
import blob.preset.FxPresetList;
import blob.preset.PresetList;
import blob.input2.InputRouter;
import blob.input2.RoutingController;
import blob.scene.SceneStore;
import blob.settings.ControllerSettings;
import blob.setup.ChannelSetupPage;
import blob.snapshot.ProjectSceneStore;
import blob.modulebind.ModuleBinding;
import blob.recorder.DspController;
import blob.recorder.PrimaryRecorder;
import blob.recorder.SdStatusView;
import blob.recorder.SecondaryRecorder;
import blob.recorder.StorageStatus;
import blob.recorder.UsbStatusView;
import blob.storage.StorageManager;
import blob.tap.BusTap;
import blob.taps.TapSlot;
import blob.text.ChannelText;
import blob.text.CommandText;
import blob.text.SectionParser;
import blob.model2.ValueModel;
import blob.values.ValueHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class Project extends Console
{
	public CommandText paramIds;
	public AutomationView routing;

	public Project(EffectBase app)
	{
		super(app);
	}

	/**
	 * Assigns the primary group from index1 and the secondary group from index2, each with its own
	 * counter starting at 0. It then attaches every insert slot of every strip as a BusTap, so a
	 * slot of any other type throws ClassCastException. The channel map is rebuilt before the
	 * state is published.
	 */
	public final void setBusLevels(int index1, int index2)
	{
		BusAssigner assigner;
		(assigner = new BusAssigner(this)).assign(((PhoneConfig) this.model).primaryGroup, index1, new AtomicInteger
				(0));
		assigner.assign(((PhoneConfig) this.model).secondaryGroup, index2, new AtomicInteger(0));
		Channel[] channels;
		int i = (channels = this.strips).length;
		for (int j = 0; j < i; j++)
		{
			for (TapSlot tap : (channels[j].inserts).slots)
			{
				((BusTap) tap).attach(this);
			}
		}
		buildChannelMap();
		this.publishState();
	}

	/**
	 * Applies the routing of the rebuilt channel map, so what shows the buses sees their new
	 * assignment.
	 */
	private void publishState()
	{
		runTask();
	}

	@Override
	public final void onConfigure(ControllerSettings config)
	{
		this.paramIds = new CommandText();
		this.lock.register(this.paramIds);
	}

	@Override
	public final void onPostLoad(StorageManager book, EditContext context)
	{
		// Enables the pipeline only after the project has been loaded from storage.
		this.pipeline.enabled = true;
	}

	@Override
	public final void onLoad(EditContext context)
	{
		// The preset lists are registered before the lightweight check, so they exist in both load
		// modes.
		this.lock.register(new FxPresetList(this));
		PresetList presets;
		(presets = new PresetList(this)).bind(this, this.paramIds);
		this.lock.register(presets);
		if (context.options.lightweight)
		{
			return;
		}
		this.routing = new InputRouter(this);
		PhoneSettings decorator;
		(decorator = new PhoneSettings(this)).getAttributes().setHidden();
		this.connection.attach(decorator, PhoneSettings.blockKey);
		new RoutingController(this);

		GlobalSection node;
		ParameterDef id;
		(id = (node = new GlobalSection(this, this.paramIds)).getAttributes()).kind = 23;
		id.setPinned();
		this.connection.attach(node, ChannelSettings.automix);
		// Every strip in the secondary group must have a "busCfg" node that is a BusSection;
		// otherwise the cast or the call fails.
		for (Channel busStrip : getStripsForSection(((PhoneConfig) this.model).secondaryGroup))
		{
			((BusSection) busStrip.node.findNode("busCfg")).bindListeners();
		}
		// Mute groups exist only when the "dcaGrp" setting is on. A single sync object then
		// listens to the inserts, output and meters of every strip, and strips without an output
		// are skipped.
		if (this.muteGroups.length > 0)
		{
			ChannelStateSync sync;
			Channel[] syncStrips;
			int n = (syncStrips = (sync = new ChannelStateSync(this)).host.strips).length;
			for (int s = 0; s < n; s++)
			{
				Channel ch;
				if ((ch = syncStrips[s]).output != null)
				{
					ch.inserts.listeners.add(sync);
					ch.output.listeners.add(sync);
					ch.output.getMeterListeners().add(sync);
				}
			}
		}
		new ChannelCounter(this, ((PhoneConfig) this.model).primaryGroup, CommandText.chunkSize(), 0);
		new ChannelCounter(this, ((PhoneConfig) this.model).secondaryGroup, CommandText.chunkSizeAlt(), 4);
	}

	@Override
	public final Player[] createControls()
	{
		// One StorageStatus feeds both the USB and the SD view. The players come in the order
		// primary, secondary (which takes the primary), then the DSP controller.
		StorageStatus status = new StorageStatus(this);
		UsbStatusView usb = new UsbStatusView(status);
		PrimaryRecorder primary = new PrimaryRecorder(usb, this);
		return new Player[]{primary, new SecondaryRecorder(primary, usb, this), new DspController
				(new SdStatusView(status), this)};
	}

	@Override
	public final BaseDecoder createSession()
	{
		return new SectionParser(this);
	}

	@Override
	public final SlotBuilder createLayout(ControllerSettings key)
	{
		return new ChannelStripFactory(this, key);
	}

	@Override
	public final BaseChannelBinding createLevelSource(Channel ch, int sendIndex)
	{
		// The send index is ignored; each strip gets one level source.
		return new ChannelLevelSource(ch);
	}

	@Override
	public final AutomationView getMeterBridge()
	{
		return this.routing;
	}

	@Override
	public final ChannelLayout createLayout()
	{
		ChannelLayout df;
		(df = new ChannelLayout(this.model)).add(Layouts.Span.of(2, 1));
		df.add(Layouts.Span.of(3, 0));
		return df;
	}

	@Override
	public final Monitor createMonitor()
	{
		return new PagedBankBuilder<>(this, this.paramIds, 100).build();
	}

	@Override
	public final ValueHandler createHandler()
	{
		return new ProjectValueHandler(this);
	}

	@Override
	public final BaseMuteGroup[] createChannels(EditContext context)
	{
		// Returns no groups unless the setting is true; otherwise it returns four, each with a
		// mute model defaulting to false and a name model defaulting to empty, both registered for
		// rendering.
		if (!this.context.getSettings().getBoolean("dcaGrp", false))
		{
			return new BaseMuteGroup[0];
		}
		BaseMuteGroup[] groups = new BaseMuteGroup[4];
		for (int i = 0; i < groups.length; i++)
		{
			ValueModel muteModel;
			this.getRenderContext().register(muteModel = this.bindingFactory.bind(this.paramIds.dcaMute(i), false));
			ValueModel labelModel;
			this.getRenderContext().register(labelModel = this.bindingFactory.bind(this.paramIds.dcaName(i),
					"", TextFormats.label));
			groups[i] = new BaseMuteGroup(muteModel, labelModel, i);
		}
		return groups;
	}

	@Override
	public final ProjectSceneStore createBusRouter()
	{
		return new ProjectSceneStore(this, this.paramIds);
	}

	@Override
	public final List<StripGroup> loadGroups()
	{
		List list = new ArrayList<>();
		BindingGroup busMapping = new BindingGroup(1);
		list.add(busMapping);

		for (int bid = 0; bid < 16; bid++)
		{
			ValueModel dest;
			// Each route defaults to the bus router's default route, so busRouter must already
			// exist and be a ProjectSceneStore, as createBusRouter returns.
			this.getRenderContext().register(dest = this.bindingFactory.bind(CommandText.triple(2572, bid, 1),
					((ProjectSceneStore) this.busRouter).defaultRoute));
			ValueModel pre;
			this.getRenderContext().register(pre = this.bindingFactory.bind(CommandText.triple(2573, bid, 1),
					false));
			ValueModel solo = null;
			// Only buses 14 and 15 get a solo model; for buses 0 to 13 the Mapping receives null.
			if (bid >= 14)
			{
				this.getRenderContext().register(solo = this.bindingFactory.bind(CommandText.triple(2585, bid, 1),
						false));
			}
			busMapping.entries.add(new Mapping(dest, pre, solo));
		}
		return list;
	}

	@Override
	public final ChannelModule createMuteBinding()
	{
		ModuleBinding spring;
		(spring = new ModuleBinding(this)).enabled = true;
		return spring;
	}

	@Override
	public final MotionData createRtaSource()
	{
		return new ChannelSetupPage(this);
	}

	@Override
	public final AutomationRecorder createAutomation()
	{
		return null;
	}

	@Override
	public final int getChannelCount()
	{
		return 0;
	}

	/**
	 * An editor of the project's parameters, made for its service context.
	 */
	public final MixerEditor editor()
	{
		return createMeter(this.deviceConfig);
	}

	public static Functions.Mapper<ChannelText, NodeBuilder<?>> deviceFactory()
	{
		// Each call of the returned mapper builds a new ChannelText from the one it is given.
		return ChannelText::new;
	}

	/**
	 * The settings the project's session was started with.
	 */
	public final ControllerSettings getControllerSettings()
	{
		return this.config;
	}

	@Override
	public final BaseDevice createHostModel()
	{
		// The casts of model to PhoneConfig elsewhere in this class hold only while the model is a
		// PhoneConfig such as this returns.
		return new PhoneConfig(this.context);
	}

}
