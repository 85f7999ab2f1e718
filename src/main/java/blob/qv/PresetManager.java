package blob.qv;

import blob.ac.WriterOptions;
import blob.util.Strings;
import blob.aou.NamedFile;
import blob.util.ValueFormat;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.validate.MaxLengthValidator;
import blob.validate.Validator;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.param.ParamFactory;
import blob.collections.ObservableList;
import blob.mixer20.ChannelController;
import blob.context.MixerContext;
import blob.mixer15.ParameterBridge;
import blob.qs.CommandMessage;
import blob.qs.JsonMessage;
import blob.xg.PresetBank;
import blob.xg.PresetBankBase;
import blob.xg.PresetItem;
import blob.items.ItemSource;
import blob.monitor.Monitor;

import java.io.File;
import java.util.ArrayList;

// The preset manager page
public final class PresetManager extends PresetBankBase implements ChangeListener, PresetBank, Monitor {
	public final ObservableList<NamedFile> projects;
	public final ObservableList<PresetEntry> presets;

	public final ValueModel<Integer> selectedIndex;
	public final ValueModel<Integer> hoveredIndex;
	private final ValueModel<String> loadedSceneName;
	private final ValueModel<String> loadedProjectName;

	private final ChannelController<?> context;
	private PresetLibrary library;

	public PresetManager(MixerContext context) {
		super();
		this.projects = new ObservableList<>();
		this.presets = new ObservableList<>();
		this.selectedIndex = ParamFactory.create(0);
		this.hoveredIndex = ParamFactory.create(0);

		this.context = context;

		var registry = context.getRenderContext();
		loadedSceneName = context.paramBuilder.create("presets/loaded_scene_name", "", new Validator[0]);
		registry.onRemoved(loadedSceneName);
		loadedSceneName.addListener(this);
		loadedProjectName = context.paramBuilder.create("presets/loaded_project_name", "", new Validator[0]);
		registry.onRemoved(loadedProjectName);
	}

	// Select the preset that matches the loaded scene
	public final void onSceneChanged(Object dispatcher) {
		var name = loadedSceneName.getValue();

		for (var preset : presets) {
			if (name.equals("proj/" + preset.project.fileName + "/" + preset.scene.fileName)) {
				selectedIndex.update(preset.getIndex(), dispatcher);
				hoveredIndex.update(preset.getIndex(), dispatcher);
				break;
			}
		}
	}

	@Override
	public final <T extends PresetBank> T getSelf(int type) {
		return (T) this;
	}

	@Override
	public final ValueModel<Integer> getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public final ValueModel<Integer> getHoveredIndex() {
		return hoveredIndex;
	}

	@Override
	public final ObservableList<? extends PresetItem> getPresetList() {
		return presets;
	}

	@Override
	public final int getPresetCount() {
		return presets.size();
	}

	@Override
	public final PresetItem getPresetAt(int index) {
		return findPresetById(index);
	}

	@Override
	public final boolean supportsStore() {
		return true;
	}

	@Override
	public final void storePreset(int index, String name) {
		var cleanName = name.replace(".", "");
		var projectName = loadedProjectName.getValue();
		var parts = cleanName.split("/");
		var lastName = parts[parts.length - 1];

		var project = findProject(new File(projectName).getName());
		if (project == null) return;

		var path = "presets/" + projectName + "/";

		if (index < 0) {
			var uniqueIndex = 1;

			var list = new ArrayList<NamedFile>();
			for (var entry : presets) {
				if (entry.project.fileName.equals(project.fileName)) {
					list.add(entry.scene);
				}
			}

			// First index not used by a scene of this project
			boolean exists;
			do {
				exists = false;
				for (var scene : list) {
					if (uniqueIndex == Strings.indexFromName(scene.fileName)) {
						++uniqueIndex;
						exists = true;
						break;
					}
				}
			} while (exists);

			var indexedName = ValueFormat.twoDigits(uniqueIndex) + "." + lastName + ".scn";
			var request = new ApplicationContext();
			request.put("id", "StorePreset");
			request.put("url", "presets");
			request.put("presetFile", path + indexedName);
			sendRequest(request);
		} else {
			var preset = findPresetById(index);
			if (preset == null) return;
			var request = new ApplicationContext();
			request.put("id", "StorePreset");
			request.put("url", "presets");
			request.put("presetFile", preset.getPresetPath());
			sendRequest(request);

			var sceneFullName = preset.name.getValue();
			if (!(sceneFullName.equals(cleanName))) {
				var path2 = preset.getPresetPath();

				var msg = new CommandMessage();
				msg.kind = 1;
				msg.payload = "Rena" + path2 + "\u0000" + lastName;
				context.getRenderContext().dispatch(ParameterBridge.faderPrefix, msg);
			}
		}
	}

	@Override
	public final void onPresetSelected(PresetItem item) {
		// Implements interface
	}

	@Override
	public final void onPresetNameChanged(PresetItem item, String name) {
		// Implements interface
	}

	@Override
	public final void restorePreset(int index) {
		if (context.isRunning()) return;
		var preset = findPresetById(index);
		if (preset == null) return;

		var request = new ApplicationContext();
		request.put("id", "RestorePreset");
		request.put("url", "presets");
		request.put("presetTarget", "");
		request.put("presetTargetSlave", 0);
		request.put("presetFile", "presets/proj/" + preset.project.fileName + "/" + preset.scene.fileName);
		sendRequest(request);
	}

	@Override
	public final void deletePreset(int index) {
		var entry = findPresetById(index);
		if (entry == null) return;

		var path = entry.getPresetPath();

		var msg = new CommandMessage();
		msg.kind = 1;
		msg.payload = "Dele" + path;
		context.getRenderContext().dispatch(ParameterBridge.faderPrefix, msg);
	}

	@Override
	public final PresetItem getPrevPreset(int index) {
		return PresetBankBase.previousOf(presets, index);
	}

	@Override
	public final PresetItem getNextPreset(int index) {
		return PresetBankBase.nextOf(presets, index);
	}

	@Override
	public final Validator[] getMenuItems() {
		var validator = new MaxLengthValidator(getMaxLength());
		return new Validator[]{validator};
	}

	private void sendRequest(ApplicationContext request) {
		ConfigFileWriter writer;
		(writer = new ConfigFileWriter()).formatter = new WriterOptions();

		var msg = new JsonMessage();
		msg.json = writer.toJson(request);
		context.getRenderContext().dispatch(ParameterBridge.mainPrefix, msg);
	}

	public final NamedFile findProject(String name) {
		for (var project : projects) {
			if (project.fileName.equals(name)) {
				return project;
			}
		}

		return null;
	}

	private PresetEntry findPresetById(int index) {
		for (var entry : presets) {
			if (entry.getIndex() == index) {
				return entry;
			}
		}

		return null;
	}

	@Override
	public final void dataChanged(Object value, Object source) {
		var name = (String) value;
		onSceneChanged(source);
	}

	@Override
	public final blob.presets.PresetBank getItems() {
		return library();
	}

	@Override
	public final ItemSource getItemSource() {
		return library().items;
	}

	@Override
	public final ValueModel<Integer> getSelectionModel() {
		return selectedIndex;
	}

	private PresetLibrary library() {
		if (library == null) {
			library = new PresetLibrary(this);
		}
		return library;
	}
}
