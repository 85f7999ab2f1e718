package blob.presets;

import blob.block.BlockIndex;
import blob.channel.Channel;
import blob.clrouting.Dimens;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigList;
import blob.devices.DeviceBlock;
import blob.editors.Chooser;
import blob.layout6.ListLayout;
import blob.license.LicenseContext;
import blob.layout6.PaddingBox;
import blob.layout6.SpacedLayout;
import blob.menu.Handles;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.node2.Range;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;
import blob.storage.AppFolder;
import blob.storage.StorageManager;
import blob.ui3.PopupBase;
import blob.widget.Widget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stored routings of one input: a preset keeps where the input is routed on every bus that
 * takes it, and loading it routes the input there again.
 */
public final class PresetDialog extends PopupBase
{
	private final Source model;
	private final ValueModel<Integer> selected = ParamFactory.create(0);
	private final Chooser presetChooser;

	/**
	 * Whether presets can be saved here, not only loaded.
	 */
	private final boolean saving;

	public PresetDialog(ScreenManager context, ChannelController<?> controller, Source model)
	{
		this(context, model, true);
	}

	/**
	 * The dialog of a library that the licence lets save presets while it is a pro licence; a
	 * dialog that only loads has no save item.
	 */
	public PresetDialog(ScreenManager context, ChannelController<?> controller, LicenseContext license, PresetLibrary library, boolean loadOnly)
	{
		this(context, library, !loadOnly && license.isPro());
	}

	private PresetDialog(ScreenManager context, Source model, boolean saving)
	{
		super(context);
		this.model = model;
		this.saving = saving;
		setTitle(model.getTitle());
		presetChooser = new Chooser(context, "Preset");
		presetChooser.bind(selected, model.names.toArray(new String[0]));
		addChild(presetChooser);
	}

	@Override
	public final void buildMenu(Handles menu)
	{
		if (!model.names.isEmpty())
		{
			menu.addItem(1, "Load", "folder", 0);
		}
		if (saving)
		{
			menu.addItem(2, "Save", "save", 0);
		}
		super.buildMenu(menu);
	}

	@Override
	public final void menuItemSelected(int type, Widget view)
	{
		try
		{
			if (type == 1)
			{
				model.load(model.names.get(selected.getValue()));
				hide();
				return;
			}
			if (type == 2)
			{
				model.save("Preset " + (model.names.size() + 1));
				hide();
				return;
			}
		}
		catch (IOException e)
		{
			blob.toast.Toast.show(context, e.getMessage(), 0);
			return;
		}
		super.menuItemSelected(type, view);
	}

	@Override
	public final float fitWidth(float h)
	{
		return Dimens.unitWidth * 3.0F;
	}

	@Override
	public final float computeHeight(float w, float outHeight)
	{
		return Dimens.unitHeight * 2.0F;
	}

	@Override
	protected final void layoutContent(float x, float y, float w, float h)
	{
		SpacedLayout layout = new ListLayout(0, Dimens.spacing);
		layout.addChild(presetChooser);
		new PaddingBox(layout.getLayout()).getLayout().layout(x, y, w, h);
	}

	/**
	 * Presets kept as files of one extension in a folder of the app's storage, listed by name.
	 */
	public abstract static class Source
	{
		protected final AppFolder folder;
		protected final String ext;
		public final List<String> names = new ArrayList<>();

		protected Source(StorageManager storage, String folderName, String ext) throws IOException
		{
			this.folder = storage.getStorage().subFolder(folderName);
			this.ext = ext;
			String[] files = folder.listNames(ext);
			if (files != null)
			{
				Arrays.sort(files);
				for (String file : files)
				{
					names.add(file.substring(0, file.length() - ext.length()));
				}
			}
		}

		public abstract String getTitle();

		public abstract void save(String name) throws IOException;

		public abstract void load(String name) throws IOException;
	}

	/**
	 * The routing presets of an input: files in the "routing" folder of the app's storage, each
	 * holding the route of every range of every bus link that the input has.
	 */
	public static final class Model extends Source
	{
		private static final String EXT = ".rtg";

		private final ChannelController<?> controller;
		private final int sourceId;

		public Model(StorageManager storage, ChannelController<?> controller, int sourceId) throws IOException
		{
			super(storage, "routing", EXT);
			this.controller = controller;
			this.sourceId = sourceId;
		}

		@Override
		public final String getTitle()
		{
			return "Routing Presets";
		}

		/**
		 * The routes of the input, bus after bus in the controller's order, range after range.
		 */
		private List<ValueModel<Integer>> routes()
		{
			List<ValueModel<Integer>> routes = new ArrayList<>();
			if (controller.strips == null)
			{
				return routes;
			}
			for (Channel destination : controller.strips)
			{
				if (destination == null || destination.mix == null || sourceId >= destination.mix.links.length)
				{
					continue;
				}
				for (Range range : destination.mix.links[sourceId].getRanges())
				{
					if (range.getRoute() != null)
					{
						routes.add(range.getRoute());
					}
				}
			}
			return routes;
		}

		@Override
		public final void save(String name) throws IOException
		{
			ApplicationContext preset = new ApplicationContext();
			List<ValueModel<Integer>> routes = routes();
			int[] values = new int[routes.size()];
			for (int i = 0; i < values.length; i++)
			{
				values[i] = routes.get(i).getValue();
			}
			preset.putInts("routes", values);
			new ConfigFileWriter().write(preset, folder.file(name + EXT));
			names.add(name);
		}

		@Override
		public final void load(String name) throws IOException
		{
			ApplicationContext preset = new ConfigFileWriter().read(folder.file(name + EXT));
			List<ValueModel<Integer>> routes = routes();
			int[] values = preset.getInts("routes", new int[0]);
			for (int i = 0; i < routes.size() && i < values.length; i++)
			{
				routes.get(i).update(values[i], this);
			}
		}
	}

	/**
	 * The send presets of the console: files in the "sends" folder of the app's storage, each
	 * holding the send levels of every channel, channel after channel.
	 */
	public static final class PresetLibrary extends Source
	{
		private static final String EXT = ".snd";

		private final ChannelController<?> controller;

		public PresetLibrary(StorageManager storage, ChannelController<?> controller) throws IOException
		{
			super(storage, "sends", EXT);
			this.controller = controller;
		}

		@Override
		public final String getTitle()
		{
			return "Send Presets";
		}

		private List<ValueModel<?>> sends(Channel channel)
		{
			List<ValueModel<?>> sends = new ArrayList<>();
			if (channel != null && channel.params != null)
			{
				for (ValueModel<?> send : channel.params.sends)
				{
					if (send != null)
					{
						sends.add(send);
					}
				}
			}
			return sends;
		}

		@Override
		public final void save(String name) throws IOException
		{
			ApplicationContext preset = new ApplicationContext();
			Channel[] strips = controller.strips == null ? new Channel[0] : controller.strips;
			for (int i = 0; i < strips.length; i++)
			{
				ConfigList values = new ConfigList();
				for (ValueModel<?> send : sends(strips[i]))
				{
					values.add(send.getValue());
				}
				preset.putValue("ch" + i, values);
			}
			new ConfigFileWriter().write(preset, folder.file(name + EXT));
			names.add(name);
		}

		@Override
		@SuppressWarnings("unchecked")
		public final void load(String name) throws IOException
		{
			ApplicationContext preset = new ConfigFileWriter().read(folder.file(name + EXT));
			Channel[] strips = controller.strips == null ? new Channel[0] : controller.strips;
			for (int i = 0; i < strips.length; i++)
			{
				ConfigList values = preset.getList("ch" + i);
				if (values == null)
				{
					continue;
				}
				List<ValueModel<?>> sends = sends(strips[i]);
				for (int s = 0; s < sends.size() && s < values.size(); s++)
				{
					ValueModel<Object> send = (ValueModel<Object>) sends.get(s);
					Object value = PresetScanner.convert(values.get(s), send.getValue());
					if (value != null)
					{
						send.update(value, this);
					}
				}
			}
		}
	}

	/**
	 * The effect presets of the console: files in the "fx" folder of the app's storage, each
	 * holding the effect and the values of every rack of the console's effects device.
	 */
	public static final class PresetScanner extends Source
	{
		private static final String EXT = ".fxp";

		private final ChannelController<?> controller;

		public PresetScanner(StorageManager storage, ChannelController<?> controller) throws IOException
		{
			super(storage, "fx", EXT);
			this.controller = controller;
		}

		@Override
		public final String getTitle()
		{
			return "FX Presets";
		}

		private List<BlockIndex<?>> racks()
		{
			return controller.device == null ? new ArrayList<>() : controller.device.racks;
		}

		@Override
		public final void save(String name) throws IOException
		{
			ApplicationContext preset = new ApplicationContext();
			List<BlockIndex<?>> racks = racks();
			for (int i = 0; i < racks.size(); i++)
			{
				BlockIndex<?> rack = racks.get(i);
				if (rack == null)
				{
					continue;
				}
				ConfigList values = new ConfigList();
				for (ValueModel<?> param : rack.getProperties())
				{
					values.add(param.getValue());
				}
				preset.putValue("rack" + i, values);
				if (rack.getEffect() instanceof DeviceBlock && ((DeviceBlock) rack.getEffect()).fxModel != null)
				{
					preset.put("type" + i, ((DeviceBlock) rack.getEffect()).fxModel.getValue());
				}
			}
			new ConfigFileWriter().write(preset, folder.file(name + EXT));
			names.add(name);
		}

		@Override
		@SuppressWarnings("unchecked")
		public final void load(String name) throws IOException
		{
			ApplicationContext preset = new ConfigFileWriter().read(folder.file(name + EXT));
			List<BlockIndex<?>> racks = racks();
			for (int i = 0; i < racks.size(); i++)
			{
				BlockIndex<?> rack = racks.get(i);
				ConfigList values = preset.getList("rack" + i);
				if (rack == null || values == null)
				{
					continue;
				}
				if (rack.getEffect() instanceof DeviceBlock && ((DeviceBlock) rack.getEffect()).fxModel != null)
				{
					ValueModel<Integer> model = ((DeviceBlock) rack.getEffect()).fxModel;
					model.update(preset.getInt("type" + i, model.getValue()), this);
				}
				List<ValueModel<?>> params = rack.getProperties();
				for (int p = 0; p < params.size() && p < values.size(); p++)
				{
					ValueModel<Object> param = (ValueModel<Object>) params.get(p);
					Object value = convert(values.get(p), param.getValue());
					if (value != null)
					{
						param.update(value, this);
					}
				}
			}
		}

		/**
		 * The stored value in the type of the parameter's own value; null where they do not fit.
		 */
		static Object convert(Object stored, Object current)
		{
			if (current instanceof Float && stored instanceof Number)
			{
				return ((Number) stored).floatValue();
			}
			if (current instanceof Integer && stored instanceof Number)
			{
				return ((Number) stored).intValue();
			}
			if (current == null || current.getClass().isInstance(stored))
			{
				return stored;
			}
			return null;
		}
	}
}
