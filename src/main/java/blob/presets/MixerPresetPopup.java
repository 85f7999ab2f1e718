package blob.presets;

import blob.channel.Channel;
import blob.clrouting.Dimens;
import blob.editors.Chooser;
import blob.errors.LoadException;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.layout6.SpacedLayout;
import blob.menu.Handles;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;
import blob.toast.Toast;
import blob.ui3.PopupBase;
import blob.widget.Widget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stored mixer settings, to load one: a chooser of the stored entries, and Load, which takes
 * back every layer the entry holds.
 */
public final class MixerPresetPopup extends PopupBase
{
	private final Config config;
	private final ValueModel<Integer> selected = ParamFactory.create(0);
	private final Chooser presetChooser;
	private int maxRows = -1;

	public MixerPresetPopup(ScreenManager context, ChannelController<?> controller, Config config)
	{
		super(context);
		this.config = config;
		setTitle(config.strip == null ? "Presets" : "Presets " + config.strip.toString());
		presetChooser = new Chooser(context, "Preset");
		String[] names = new String[config.entries.size()];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = config.entries.get(i).name;
		}
		presetChooser.bind(selected, names);
		addChild(presetChooser);
	}

	/**
	 * Keeps the popup at most the given number of rows high.
	 */
	public final void setMaxHeight(int rows)
	{
		this.maxRows = rows;
	}

	@Override
	public final void buildMenu(Handles menu)
	{
		if (!config.entries.isEmpty())
		{
			menu.addItem(1, "Load", "folder", 0);
		}
		super.buildMenu(menu);
	}

	@Override
	public final void menuItemSelected(int type, Widget view)
	{
		if (type != 1)
		{
			super.menuItemSelected(type, view);
			return;
		}
		SettingsEntry entry = config.entries.get(selected.getValue());
		try
		{
			config.store.load(entry, new ArrayList<>(entry.scopes), true);
			hide();
		}
		catch (IOException | LoadException e)
		{
			Toast.show(context, e.getMessage(), 0);
		}
	}

	@Override
	public final float fitWidth(float h)
	{
		return Dimens.unitWidth * 3.0F;
	}

	@Override
	protected final float computeHeight(float w, float h)
	{
		float height = Dimens.unitHeight * 2.0F;
		return maxRows < 0 ? height : Math.min(height, Dimens.unitHeight * maxRows);
	}

	@Override
	protected final void layoutContent(float x, float y, float w, float h)
	{
		SpacedLayout layout = new ListLayout(0, Dimens.spacing);
		layout.addChild(presetChooser);
		new PaddingBox(layout.getLayout()).getLayout().layout(x, y, w, h);
	}

	/**
	 * What the popup offers: the entries of the settings store, read when it opens, for the strip
	 * it was opened on.
	 */
	public static final class Config
	{
		public final SettingsStore store;
		public final ChannelController<?> controller;
		public final Channel strip;
		public final List<SettingsEntry> entries;

		public Config(SettingsStore store, ChannelController<?> controller, Channel strip) throws IOException
		{
			this.store = store;
			this.controller = controller;
			this.strip = strip;
			this.entries = store.entries();
		}
	}
}
