package blob.presets;

import blob.clrouting.Dimens;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.editors.Chooser;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.layout6.SpacedLayout;
import blob.menu.Handles;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.node2.AutomationView;
import blob.node2.BoundNode;
import blob.node2.NodeGroup;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;
import blob.storage.AppFolder;
import blob.storage.StorageManager;
import blob.ui3.PopupBase;
import blob.widget.Widget;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stored routings of one matrix: a preset keeps the source of every output of the matrix, and
 * loading it sets them back.
 */
public final class MatrixPresetDialog extends PopupBase
{
	private final Model model;
	private final ValueModel<Integer> selected = ParamFactory.create(0);
	private final Chooser presetChooser;

	public MatrixPresetDialog(ScreenManager context, ChannelController<?> controller, Model model)
	{
		super(context);
		this.model = model;
		setTitle("Matrix Presets");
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
		menu.addItem(2, "Save", "save", 0);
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
	 * The presets of a matrix: files in the "matrix" folder of the app's storage, each holding the
	 * two values of every output of the matrix group.
	 */
	public static final class Model
	{
		private static final String EXT = ".mtx";

		private final AppFolder folder;
		private final ChannelController<?> controller;
		private final int bankIndex;
		public final List<String> names = new ArrayList<>();

		public Model(StorageManager storage, ChannelController<?> controller, int bankIndex) throws IOException
		{
			this.folder = storage.getStorage().subFolder("matrix");
			this.controller = controller;
			this.bankIndex = bankIndex;
			String[] files = folder.listNames(EXT);
			if (files != null)
			{
				Arrays.sort(files);
				for (String file : files)
				{
					names.add(file.substring(0, file.length() - EXT.length()));
				}
			}
		}

		private NodeGroup<BoundNode> outputs() throws IOException
		{
			AutomationView view = controller.getMeterBridge();
			NodeGroup<BoundNode> group = view == null ? null : view.groups().findGroupByKind(bankIndex);
			if (group == null)
			{
				throw new IOException("No matrix " + bankIndex);
			}
			return group;
		}

		public final void save(String name) throws IOException
		{
			ApplicationContext preset = new ApplicationContext();
			List<BoundNode> nodes = outputs().nodes;
			int[] starts = new int[nodes.size()];
			int[] ends = new int[nodes.size()];
			for (int i = 0; i < starts.length; i++)
			{
				starts[i] = nodes.get(i).getStartBinding().getValue();
				ends[i] = nodes.get(i).getEndBinding().getValue();
			}
			preset.putInts("start", starts);
			preset.putInts("end", ends);
			new ConfigFileWriter().write(preset, folder.file(name + EXT));
			names.add(name);
		}

		public final void load(String name) throws IOException
		{
			File file = folder.file(name + EXT);
			ApplicationContext preset = new ConfigFileWriter().read(file);
			List<BoundNode> nodes = outputs().nodes;
			int[] starts = preset.getInts("start", new int[0]);
			int[] ends = preset.getInts("end", new int[0]);
			for (int i = 0; i < nodes.size() && i < starts.length && i < ends.length; i++)
			{
				nodes.get(i).getStartBinding().update(starts[i], this);
				nodes.get(i).getEndBinding().update(ends[i], this);
			}
		}
	}
}
