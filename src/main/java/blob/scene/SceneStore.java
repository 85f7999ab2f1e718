package blob.scene;

import blob.af.FileUtils;
import blob.util.Strings;
import blob.model2.ValueModel;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigList;
import blob.mixer20.ChannelController;
import blob.storage.AppFolder;
import blob.item.SelectionHolder;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SceneStore implements SelectionHolder<SavedScene> {

	private final AppFolder folder;

	private String filter = "";

	private SavedScene current;

	public SceneStore(AppFolder folder) {
		this.folder = folder;
	}

	public static SceneStore open(AppFolder folder) {
		return new SceneStore(folder);
	}

	/**
	 * The saved scenes whose files end in the key and whose names start with the filter.
	 */
	public final List<SavedScene> listScenes(String key) {
		List<SavedScene> _scenes = new ArrayList<>();
		for (String _name : this.folder.listNames("." + key)) {
			try {
				SavedScene _scene = read(this.folder.file(_name));
				if (_scene.name.toLowerCase().startsWith(this.filter.toLowerCase())) {
					_scenes.add(_scene);
				}
			} catch (IOException | NumberFormatException ex) {
				continue;
			}
		}
		return _scenes;
	}

	public final void applyFilter(String prefix) {
		this.filter = prefix == null ? "" : prefix;
	}

	/**
	 * Builds a scene of the given kind from the current state and saves it under the name.
	 */
	public final SavedScene create(SceneTemplate type, String name) {
		File _file = this.fileFor(name);
		type.withName(name).file = _file;
		ApplicationContext _data = type.build();
		try {
			new ConfigFileWriter().write(_data, _file);
			return read(_file);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	public final void save(ApplicationContext data, SavedScene item) {
		try {
			new ConfigFileWriter().write(data, item.file);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * Writes the scene under the new name to its new file and removes the old file.
	 */
	public final void rename(SavedScene item, String name) throws IOException {
		ConfigFileWriter _io = new ConfigFileWriter();
		ApplicationContext _root = _io.read(item.file);
		_root.put("name", name);
		File _target = this.fileFor(name);
		_io.write(_root, _target);
		if (!_target.equals(item.file)) {
			item.file.delete();
		}
		item.file = _target;
		item.name = name;
	}

	public final void delete(SavedScene item) {
		item.file.delete();
		if (this.current == item) {
			this.current = null;
		}
	}

	public final void export(SavedScene item, File file) throws IOException {
		FileUtils.copyFile(item.file, file);
	}

	/**
	 * Copies a scene file into the scene folder.
	 */
	public final void copyFrom(File file) throws IOException {
		FileUtils.copyFile(file, this.freeFile(file.getName()));
	}

	/**
	 * Moves a scene file into the scene folder.
	 */
	public final void moveFrom(File file) throws IOException {
		File _target = this.freeFile(file.getName());
		FileUtils.copyFile(file, _target);
		file.delete();
	}

	public final SavedScene getCurrent() {
		return this.current;
	}

	@Override
	public final void select(SavedScene item) {
		this.current = item;
	}

	/**
	 * Loads the data of a saved scene from its file.
	 */
	public static ApplicationContext load(SavedScene item) throws IOException {
		ApplicationContext _root = new ConfigFileWriter().read(item.file);
		ApplicationContext _data;
		if ((_data = _root.getChild("data")) != null) {
			return _data;
		}
		return _root;
	}

	private static SavedScene read(File file) throws IOException {
		ApplicationContext _root = new ConfigFileWriter().read(file);
		String _name = _root.getString("name", FileUtils.stripExtension(file.getName()));
		return new SavedScene(file, _name, _root.getString("comment", ""),
				_root.getInt("channels", -1), _root.getBoolean("global", false));
	}

	private File freeFile(String fileName) {
		String _base = FileUtils.stripExtension(fileName);
		String _ext = fileName.substring(_base.length());
		File _file = this.folder.file(fileName);
		for (int i = 2; _file.exists(); i++) {
			_file = this.folder.file(_base + " (" + i + ")" + _ext);
		}
		return _file;
	}

	/**
	 * Saves a new scene with given name. If name already exists, the previous
	 * scene file is overwritten.
	 * 
	 * @return the new scene that was just saved; null if it replaced an
	 * 		existing
	 */
	public final SceneInfo save(ChannelController<?> controller, String name) throws IOException {
		long _time = System.currentTimeMillis();

		/*
		 * Collect and sort.
		 */
		File _file = this.fileFor(name);
		// Checked before writing, since the write below makes the file exist.
		boolean _bothered = !_file.exists();
		// Flag filter 0 captures every annotated value regardless of its flags.
		Map<Integer, Map<String, ValueKey>> _collected = SceneCollector.collect(controller, 0x0000);
		ValueNamer _namer = new ValueNamer();

		/*
		 * Add all values into a list.
		 */
		ConfigList _list = new ConfigList();
		ApplicationContext _root = new ApplicationContext();
		_root.put("values", _list);

		for (Map<String, ValueKey> groupKeyed : _collected.values()) {
			for (ValueKey key : groupKeyed.values()) {
				ValueModel<?> model = key.first;

				ApplicationContext _node = new ApplicationContext();
				String _k;
				Object _v;
				// Values with a null name or null value are skipped and not written.
				if (((_k = _namer.self.nameOf(key)) != null)
						&& ((_v = model.getValue()) != null)) {
					_list.add(_node);
					_node.put("k", _k);

					// Only Float, Integer, Boolean and String values get a "v" entry; others keep
					// only their "k".
					if (_v instanceof Float) {
						_node.put("v", ((Float) _v).floatValue());
					} else if (_v instanceof Integer) {
						_node.put("v", ((Integer) _v).intValue());
					} else if (_v instanceof Boolean) {
						_node.put("v", ((Boolean) _v).booleanValue());
					} else if (_v instanceof String) {
						_node.put("v", ((String) _v));
					}
				}
			}
		}

		// The value list is nested under "data" inside an outer node holding time and name.
		ApplicationContext _data = _root;
		/*
		 * Wrap the values with name and time.
		 */
		_root = new ApplicationContext();
		_root.put("time", _time);
		_root.put("name", name);
		_root.put("data", _data);
		ApplicationContext _model = _root;

		/*
		 * Write to file.
		 */
		new ConfigFileWriter().write(_model, _file);

		if (_bothered) {
			return new SceneInfo(name, _time, _file.getName());
		} else {
			return null;
		}
	}

	/**
	 * Loads the data of a scene from its file in the scene folder.
	 */
	public final ApplicationContext load(SceneInfo scene) throws IOException {
		File _file = this.fileOf(scene);

		ConfigFileWriter _io = new ConfigFileWriter();
		ApplicationContext _root;
		try {
			_root = _io.read(_file);
		} catch (NumberFormatException ex) {
			// Bad numbers surface as an IOException, so callers handle one exception type.
			throw new IOException("Scene has invalid numbers: " + ex.getMessage());
		}
		ApplicationContext _data;
		if ((_data = _root.getChild("data")) != null) {
			return _data;
		} else {
			// Files without the "data" wrapper are returned as a whole.
			return _root; // file without "data" wrapper
		}
	}

	/**
	 * Lists all scenes in the scene folder.
	 */
	public final List<SceneInfo> list() {
		List<SceneInfo> _channels = new ArrayList<>();
		ConfigFileWriter _io = new ConfigFileWriter();
		for (String _name : this.folder.listNames(".scene")) {
			File _file = this.folder.file(_name);
			try {
				/*
				 * Load each scene; a scene without a name gets the file name
				 * and is written back.
				 */
				blob.config.ApplicationContext _model = _io.read(_file);

				// A missing or bad time throws and the file is skipped by the catches below.
				long _time = _model.getLong("time");
				String _title;
				if ((_title = _model.getString("name", (String) null)) == null) {
					_title = FileUtils.stripExtension(_file.getName());
					_model.put("name", _title);
					// Rewrites the file during listing, so listing can change files on disk.
					new ConfigFileWriter().write(_model, _file); // update
				}

				_channels.add(new SceneInfo(_title, _time, _name));
			} catch (IOException ex) {
				// Unreadable files are left out of the list instead of failing it.
				continue;
			} catch (NumberFormatException ex) {
				continue;
			}
		}
		return _channels;
	}

	public final File fileOf(SceneInfo scene) {
		File _inFolder = this.folder.file(scene.fileName);
		return _inFolder;
	}

	public final File fileFor(String name) {
		// Names that sanitize to the same text share one file and overwrite each other.
		return this.folder.file(Strings.sanitize(name) + ".scene");
	}

}
