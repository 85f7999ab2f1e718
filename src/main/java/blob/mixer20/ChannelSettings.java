package blob.mixer20;

import blob.routes.RouteTable;
import blob.setup.SettingBlock;
import blob.keys.ParamKeys;
import blob.surface.SoloControls;
import blob.surface.SettingsPage;
import blob.source.TalkbackBus;
import blob.tree4.TypedKey;

/**
 * Typed keys for the channel settings.
 */
public final class ChannelSettings {

	public static final class ToolbarSettings {
		public static final TypedKey<blob.surface.TalkbackControls> tb = TypedKey.of("tb", blob.surface.TalkbackControls.class);
		/**
		 * The talkback as a bus of talkback strips, for consoles that give it so.
		 */
		public static final TypedKey<TalkbackBus> talkback = TypedKey.of("talkback", TalkbackBus.class);

		public static final class TalkSettings {
			public static final TypedKey<Boolean> talk = TypedKey.booleanKey("talk");
			public static final TypedKey<Float> level = ParamKeys.Talk.LEVEL;
		}
	}

	public static final class MonitorSettings {
		public static final TypedKey<SoloControls> monitor = TypedKey.of("monitor", SoloControls.class);

		public static final class MonitorOptions {
			public static final TypedKey<Integer> mode = ParamKeys.MODE;
			public static final TypedKey<Float> level = ParamKeys.LEVEL;
			public static final TypedKey<Boolean> enabled = ParamKeys.ENABLED;
		}
	}

	public static final TypedKey<RouteTable> automix = TypedKey.of("automix", RouteTable.class);
	public static final TypedKey<SettingBlock> general = TypedKey.of("general", SettingBlock.class);
	/**
	 * The route table of the channels whose meters the console sends.
	 */
	public static final TypedKey<RouteTable> MONITOR = TypedKey.of("monitor", RouteTable.class);
	public static final TypedKey<Boolean> post = TypedKey.booleanKey("post");
	public static final TypedKey<SettingsPage> preferences = TypedKey.of("preferences", SettingsPage.class);
	public static final TypedKey<blob.control.DirectionStrip> dirOut = TypedKey.of("dirOut", blob.control.DirectionStrip.class);
	public static final TypedKey<blob.node.MixNode> mixBus = TypedKey.of("mixBus", blob.node.MixNode.class);
	/**
	 * The toolbar of the surface, under the key its session registers it with.
	 */
	public static final Toolbar TOOLBAR = new Toolbar();

	public static final class Toolbar {
		public final TypedKey<blob.mixer20.ToolbarSettings> key = TypedKey.of("toolbar", blob.mixer20.ToolbarSettings.class);
	}
}
