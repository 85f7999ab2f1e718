package blob.strip4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.amf.BasicEditorPanel;
import blob.controls.ControlNode;
import blob.core.BaseAction;
import blob.editor.LayoutEditor;
import blob.editor.LayoutScreen;
import blob.editor2.Layout;
import blob.editor2.LayoutGroupTest;
import blob.mixer.Track;
import blob.nodes.LayoutWidget;
import blob.presets3.Preset;
import blob.ui3.ListSelector;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A layout's Gain strip item on the offline TF session, its channel control set to the selected
 * channel: its knob takes the selected strip, and its popup's Pin hands the gain on to the knob view.
 */
class GainItemElementTest {
	@TempDir
	Path home;

	@Test
	@SuppressWarnings("unchecked")
	void theGainItemFollowsTheSelectedChannelAndItsPopupUnpins() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final Layout layout = LayoutGroupTest.openEditor(program, "Editor");
			program.onUi(() -> {
				((LayoutEditor) program.screens.current).handleAction(1, null);
				final ListSelector<Preset> add = (ListSelector<Preset>) (Object) program.card(program.screens.game.getStage().router.cards.size() - 1);
				add.selectedIndex.update(2, null);
				for (int i = 0; i < add.groups.get(2).items.size(); i++)
					if (add.groups.get(2).items.get(i).getDisplayName().equals("Gain"))
						add.onClick(i);
				final BaseAction selected = (BaseAction) program.app.app.getView().create("dynChSelect");
				selected.init();
				layout.zoneFor(0).getChildren().get(0).getControls().get(0).binding.add(selected);
				program.app.app.channelState.channelSelect.update(program.controller.strips[0], null);
				final LayoutScreen screen = program.screens.getScreen(30);
				screen.layoutId = layout.layoutId;
				program.screens.showNow(screen);
				return null;
			});
			program.waitFor(() -> ProgramWindow.find(program.root(), LayoutWidget.class) != null);
			final Track track = program.onUi(() -> ProgramWindow.field(ProgramWindow.find(program.root(), LayoutWidget.class), LayoutWidget.class, "view"));
			assertEquals(program.controller.strips[0], track.pending);
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			program.onUi(() -> {
				track.showEditor();
				return program.tap(ProgramWindow.menuItem(cards.get(0), "Pin"));
			});
			assertEquals(List.of(BasicEditorPanel.class), program.onUi(() -> cards.stream().map(Object::getClass).toList()));
		});
	}
}
