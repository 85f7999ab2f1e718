package blob.services;

import blob.app.LauncherScreen;
import blob.channelpresets.PresetsScreen;
import blob.connect.DiscoveryScreen;
import blob.connect.ReconnectScreen;
import blob.connect.SyncScreen;
import blob.cuelist.ChannelSafesPage;
import blob.cuelist.CueListEditor;
import blob.cuelist.OfflineScenes;
import blob.cuelist.ParamSafesPage;
import blob.editor.ChannelStripPresetScreen;
import blob.editor.CustomUiEditor;
import blob.editor.LayoutEditor;
import blob.editor.LayoutScreen;
import blob.editor.LayoutsScreen;
import blob.effects.AssignmentModule;
import blob.effects.AutomixModule;
import blob.effects.ConfigModule;
import blob.effects.GateModule;
import blob.effects.GeneralSetupScreen;
import blob.effects.GeqModule;
import blob.effects.InsertModule;
import blob.effects.LayerScreen;
import blob.effects.LimiterModule;
import blob.effects.MainModule;
import blob.effects.MonitorScreen;
import blob.effects.OverviewScreen;
import blob.effects.PeqScreen;
import blob.effects.ProcessorModule;
import blob.effects.ScribbleStripPage;
import blob.effects.SendsScreen;
import blob.effects.SignalGeneratorPage;
import blob.effects.TalkbackPage;
import blob.eq.CalibrationScreen;
import blob.eq.GeqEffect;
import blob.eq.RtaEffect;
import blob.fxpresets.FxPresetsScreen;
import blob.groups.DcaGroup;
import blob.groups.MuteGroup;
import blob.handler.Handler;
import blob.headamps.HeadampPage;
import blob.licenses.PurchaseLicensePage;
import blob.links.ChannelLinkPage;
import blob.links.ChannelLinksPage;
import blob.macro.MacroEditor;
import blob.meter4.MeterModule;
import blob.midisetup.ControllerPage;
import blob.midisetup.DeviceControlsScreen;
import blob.midisetup.DevicesPage;
import blob.midisetup.MonitorPage;
import blob.mixer5.MixerScreen;
import blob.mixerscreen.StereoMixerScreen;
import blob.monitor.DashboardScreen;
import blob.monitor.FeedbackScreen;
import blob.rack.EffectRackPage;
import blob.rack.EffectRacksPage;
import blob.remote2.ConnectScreen;
import blob.rfscreen.RfDeviceScreen;
import blob.routing.MatrixRouting;
import blob.routing.RoutingInput;
import blob.routing15.Aes50ARouting;
import blob.routing15.Aes50BRouting;
import blob.routing15.AuxOutputsRouting;
import blob.routing15.CardXlrRouting;
import blob.routing15.InputBlocksRouting;
import blob.routing15.MainOutputsRouting;
import blob.routing15.UltranetRouting;
import blob.scenes.SafesChannelScreen;
import blob.scenes.SafesParamsScreen;
import blob.scenes.ScenePage;
import blob.scenes.SnippetsView;
import blob.security.SecurityScreen;
import blob.settings.AppLinkModule;
import blob.settings.ChannelStripModule;
import blob.settings.DiagnosticsPage;
import blob.settings.GeneralPage;
import blob.settings.InterfacesPage;
import blob.settings.MeteringPage;
import blob.settings.MixerPage;
import blob.settings.NetworkSettingsPage;
import blob.settings.UserSettingsPage;
import blob.settings4.NetworkPage;
import blob.setup2.ChannelSendsScreen;
import blob.setup2.LayerSettings;
import blob.setup2.LayersScreen;
import blob.theme.LayoutThemePage;
import blob.theme.ThemeEditorPage;
import blob.usbplayer.UsbConfigPage;
import blob.usbplayer.UsbPlayerPage;
import blob.userrouting.InputRoutingPage;
import blob.userrouting.OutputRoutingPage;
import blob.xlive.XLiveRoutingScreen;
import blob.xlive.XLiveScreen;

/**
 * Base page factory of a console: makes the screen handler for a numeric screen id, or null for an
 * id it does not know. Consoles override {@link #createHandler(int)} for the ids they show otherwise.
 */
public class ScreenServices {

	protected final LauncherScreen launcher;

	public ScreenServices(LauncherScreen launcher) {
		this.launcher = launcher;
	}

	/**
	 * The tab the channel's effect screens open on.
	 */
	protected int getContext() {
		return 0;
	}

	@SuppressWarnings("unchecked")
	public <T extends Handler<?, ?, ?>> T createHandler(int id) {
		switch (id) {
			case 1:
				return (T) new MixerScreen(launcher);
			case 3:
				return (T) new DiscoveryScreen(launcher, null);
			case 4:
				return (T) new ReconnectScreen(launcher);
			case 5:
				return (T) new SyncScreen(launcher);
			case 6:
				return (T) new blob.effects.MixerScreen(launcher);
			case 8:
				return (T) new OverviewScreen(launcher, getContext());
			case 9:
				return (T) new ConfigModule(launcher, getContext());
			case 10:
				return (T) new GateModule(launcher, getContext());
			case 11:
				return (T) new PeqScreen(launcher, getContext());
			case 12:
				return (T) new ProcessorModule(launcher, getContext());
			case 13:
				return (T) new SendsScreen(launcher, getContext());
			case 14:
				return (T) new MainModule(launcher, getContext());
			case 15:
				return (T) new GeneralPage(launcher);
			case 16:
				return (T) new MixerPage(launcher);
			case 17:
				return (T) new ChannelStripModule(launcher);
			case 18:
				return (T) new UserSettingsPage(launcher);
			case 19:
				return (T) new LayersScreen(launcher);
			case 20:
				return (T) new LayerSettings(launcher, 0);
			case 22:
				return (T) new ChannelSendsScreen(launcher);
			case 24:
				return (T) new ScribbleStripPage(launcher, getContext());
			case 25:
				return (T) new EffectRacksPage(launcher);
			case 26:
				return (T) new EffectRackPage(launcher);
			case 27:
				return (T) new MuteGroup(launcher);
			case 28:
				return (T) new DcaGroup(launcher);
			case 29:
				return (T) new RoutingInput(launcher);
			case 30:
				return (T) new LayoutScreen(launcher);
			case 31:
				return (T) new LayoutsScreen(launcher);
			case 32:
				return (T) new LayoutEditor(launcher);
			case 33:
				return (T) new CustomUiEditor(launcher, null);
			case 35:
				return (T) new OfflineScenes(launcher);
			case 36:
				return (T) new DeviceControlsScreen(launcher, null);
			case 37:
				return (T) new ControllerPage(launcher, null, 0);
			case 38:
				return (T) new DashboardScreen(launcher);
			case 39:
				return (T) new FeedbackScreen(launcher);
			case 40:
				return (T) new GeqModule(launcher, getContext());
			case 42:
				return (T) new DevicesPage(launcher);
			case 43:
				return (T) new InterfacesPage(launcher);
			case 44:
				return (T) new NetworkSettingsPage(launcher);
			case 47:
				return (T) new RtaEffect(launcher);
			case 48:
				return (T) new CalibrationScreen(launcher);
			case 49:
				return (T) new GeqEffect(launcher);
			case 50:
				return (T) new MeteringPage(launcher);
			case 52:
				return (T) new LayerScreen(launcher);
			case 53:
				return (T) new PurchaseLicensePage(launcher);
			case 54:
				return (T) new DiagnosticsPage(launcher);
			case 56:
				return (T) new AppLinkModule(launcher);
			case 57:
				return (T) new ScenePage(launcher);
			case 58:
				return (T) new ParamSafesPage(launcher);
			case 59:
				return (T) new ChannelSafesPage(launcher);
			case 60:
				return (T) new ThemeEditorPage(launcher);
			case 61:
				return (T) new SignalGeneratorPage(launcher);
			case 62:
				return (T) new ChannelLinksPage(launcher);
			case 63:
				return (T) new ChannelLinkPage(launcher);
			case 64:
				return (T) new MatrixRouting(launcher);
			case 65:
				return (T) new MonitorScreen(launcher);
			case 67:
				return (T) new UsbPlayerPage(launcher);
			case 68:
				return (T) new InsertModule(launcher, getContext());
			case 69:
				return (T) new AssignmentModule(launcher, getContext());
			case 70:
				return (T) new MonitorPage(launcher);
			case 71:
				return (T) new AutomixModule(launcher);
			case 72:
				return (T) new LimiterModule(launcher, getContext());
			case 73:
				return (T) new TalkbackPage(launcher);
			case 74:
				return (T) new ChannelStripPresetScreen(launcher);
			case 75:
				return (T) new GeneralSetupScreen(launcher);
			case 76:
				return (T) new LayoutThemePage(launcher);
			case 77:
				return (T) new ConnectScreen(launcher);
			case 78:
				return (T) new RfDeviceScreen(launcher);
			case 79:
				return (T) new CueListEditor(launcher);
			case 81:
				return (T) new MacroEditor(launcher);
			case 100:
				return (T) new PresetsScreen(launcher);
			case 101:
				return (T) new StereoMixerScreen(launcher);
			case 103:
				return (T) new SecurityScreen(launcher);
			case 105:
				return (T) new MainOutputsRouting(launcher);
			case 106:
				return (T) new AuxOutputsRouting(launcher);
			case 107:
				return (T) new CardXlrRouting(launcher);
			case 108:
				return (T) new Aes50ARouting(launcher);
			case 109:
				return (T) new Aes50BRouting(launcher);
			case 110:
				return (T) new UltranetRouting(launcher);
			case 113:
				return (T) new SnippetsView(launcher);
			case 114:
				return (T) new SafesChannelScreen(launcher);
			case 115:
				return (T) new SafesParamsScreen(launcher);
			case 116:
				return (T) new InputBlocksRouting(launcher);
			case 117:
				return (T) new FxPresetsScreen(launcher);
			case 119:
				return (T) new UsbConfigPage(launcher);
			case 123:
				return (T) new XLiveScreen(launcher);
			case 124:
				return (T) new XLiveRoutingScreen(launcher);
			case 126:
				return (T) new HeadampPage(launcher);
			case 127:
				return (T) new MeterModule(launcher);
			case 129:
				return (T) new InputRoutingPage(launcher);
			case 130:
				return (T) new OutputRoutingPage(launcher);
			case 202:
				return (T) new NetworkPage(launcher);
			default:
				return null;
		}
	}
}
