package blob.bridge;

import blob.collections.ObservableList;
import blob.ez.AbstractStageEngine;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.routing13.RoutingLayout;
import blob.scenes.AbstractSceneBank;
import blob.scenes.SceneEntry;
import blob.scenes.SceneStore;
import blob.mixer6.ProcessorFactory;

/**
 * The scenes of a stage console, its 500 scene slots, kept by the program: a saved slot takes its
 * name and becomes the selected one, a loaded slot becomes the selected one, a deleted slot loses
 * its name. No file here shows how the console itself is told of them.
 */
public final class DeviceSceneStore implements SceneStore {
	public static final int COUNT = 500;

	public final ProcessorFactory stage;
	private final AbstractStageEngine<?> engine;
	private final ObservableList<Scene> scenes = new ObservableList<>(COUNT);
	private final ValueModel<Integer> selected = ParamFactory.create(0);
	private final ValueModel<Integer> mode = ParamFactory.create(0);

	public DeviceSceneStore(ProcessorFactory stage, AbstractStageEngine<?> engine) {
		this.stage = stage;
		this.engine = engine;
		for (int i = 0; i < COUNT; i++) {
			scenes.add(new Scene(i));
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends SceneStore> T getBank(int storeId) {
		return (T) this;
	}

	@Override
	public void save(int index, String name) {
		scenes.get(index).name.update(name, engine);
		selected.update(index, engine);
	}

	@Override
	public void rename(SceneEntry slot, String name) {
		slot.getName().update(name, engine);
	}

	@Override
	public void remove(SceneEntry slot) {
		delete(slot.getIndex());
	}

	@Override
	public void load(int index) {
		selected.update(index, engine);
	}

	@Override
	public void delete(int index) {
		scenes.get(index).name.update("", engine);
	}

	@Override
	public SceneEntry next(int index) {
		return AbstractSceneBank.findNext(scenes, index);
	}

	@Override
	public SceneEntry previous(int index) {
		return AbstractSceneBank.findPrevious(scenes, index);
	}

	@Override
	public ValueModel<Integer> getSelected() {
		return selected;
	}

	@Override
	public ValueModel<Integer> getMode() {
		return mode;
	}

	@Override
	public ObservableList<? extends SceneEntry> getEntries() {
		return scenes;
	}

	@Override
	public int getCount() {
		return scenes.size();
	}

	@Override
	public SceneEntry get(int index) {
		return scenes.get(index);
	}

	/**
	 * The console's scenes route nothing of their own.
	 */
	@Override
	public RoutingLayout getLayout() {
		return null;
	}

	/**
	 * One scene slot; its label counts from one.
	 */
	static final class Scene implements SceneEntry {
		final int index;
		final ValueModel<String> name = ParamFactory.create("");

		Scene(int index) {
			this.index = index;
		}

		@Override
		public int getIndex() {
			return index;
		}

		@Override
		public ValueModel<String> getName() {
			return name;
		}

		@Override
		public String getLabel() {
			return (index + 1) + ": " + name.getValue();
		}

		@Override
		public boolean isBypassed() {
			return false;
		}
	}
}
