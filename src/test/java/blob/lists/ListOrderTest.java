package blob.lists;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.act.TextLabel;
import blob.acv.Adapter;
import blob.acv.MapAdapter;
import blob.collections.ObservableList;
import blob.effect.Effect;
import blob.layouts.FiniteLayoutPanel;
import blob.layouts.StackLayoutPanel;
import blob.list.SelectionList;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.selectors.ModeList;
import blob.stage.ScreenManager;
import blob.strips.StripWidgets;
import blob.table.DataTable;
import blob.valueformat.Formats;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The columns of the program's lists, stacks and tables on the y-down screen: each one shows its
 * first item on top.
 */
class ListOrderTest {
	@TempDir
	Path home;

	@Test
	void eachListOfThreeShowsItsFirstItemOnTop() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			final ScreenManager ui = program.screens;
			final MenuList menu = new MenuList(ui);
			final SelectionList selection = new SelectionList(ui);
			final ModeList modes = new ModeList(ui);
			final Group group = new Group(ui, "title", null);
			final StackLayoutPanel stack = new StackLayoutPanel(0f, 2f);
			final FiniteLayoutPanel finite = new FiniteLayoutPanel(2f);
			final Widget[] stacked = new Widget[3];
			for (int i = 0; i < 3; i++) {
				menu.addItem(new TextLabel(ui, "m" + i));
				selection.addItem("s" + i);
				modes.add(new TextLabel(ui, "o" + i));
				group.addChild(new TextLabel(ui, "g" + i));
				stacked[i] = new TextLabel(ui, "k" + i);
				stacked[i].setHeight(30f);
				stack.append(stacked[i]);
			}
			final Widget top = new TextLabel(ui, "top"), bottom = new TextLabel(ui, "bottom");
			top.setHeight(30f);
			bottom.setHeight(30f);
			finite.setTop(top);
			finite.center = new TextLabel(ui, "center");
			finite.setBottom(bottom);
			final ParameterList knobs = new ParameterList(ui);
			final ValueModel<Float> knob = ParamFactory.create(0f, Formats.DEFAULT);
			knobs.setParameters(List.of(knob, knob, knob));
			final MapAdapter<String, TextLabel> adapter = new MapAdapter<>(ui);
			adapter.adapter = new Adapter<TextLabel>() {
				@Override
				public TextLabel create(ScreenManager context, Object item, int index) {
					return new TextLabel(context, (String) item);
				}

				@Override
				public void bind(TextLabel child, Object item, int index) {
				}
			};
			final ObservableList<String> items = new ObservableList<>();
			items.add("a0");
			items.add("a1");
			items.add("a2");
			adapter.setItems(items);

			assertFirstOnTop(menu.children);
			assertFirstOnTop(selection.children);
			assertFirstOnTop(modes.children);
			assertFirstOnTop(group.rows);
			assertFirstOnTop(knobs.children);
			assertFirstOnTop(adapter.getItems());
			final Widget stackView = stack.build();
			stackView.layout(0f, 0f, 400f, 300f);
			assertTrue(stacked[0].boundsY < stacked[1].boundsY);
			final Widget finiteView = finite.build();
			finiteView.layout(0f, 0f, 400f, 300f);
			assertTrue(top.boundsY < bottom.boundsY);
			final StripWidgets.MasterStrip master = new StripWidgets.MasterStrip(ui, value -> { }, null);
			master.layout(0f, 0f, 400f, 300f);
			assertTrue(master.name.boundsY < master.fader.boundsY && master.fader.boundsY < master.mute.boundsY);
			return null;
		}));
	}

	@Test
	void theSavedSettingsTableShowsTheFirstSettingsOnTop() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			program.app.presets.save("a", List.of(), null, false, false);
			program.app.presets.save("b", List.of(), null, false, false);
			program.screens.showNow(program.screens.getScreen(18));
			assertFirstOnTop(((Effect) ProgramWindow.find(program.screens.game.getStage().router.rootCard, DataTable.class)).children);
			return null;
		}));
	}

	private static void assertFirstOnTop(List<? extends Widget> items) {
		final Widget parent = items.get(0).parent;
		parent.layout(0f, 0f, 400f, 300f);
		assertTrue(items.get(0).boundsY < items.get(1).boundsY, parent.getClass().getSimpleName());
	}
}
