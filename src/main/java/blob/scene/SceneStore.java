package blob.scene;

import blob.af.FileUtils;
import blob.util.Strings;
import blob.model2.ValueModel;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigList;
import blob.mixer20.ChannelController;
import blob.storage.AppFolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SceneStore {

	private final AppFolder folder;

	public SceneStore(AppFolder folder) {
		this.folder = folder;
	}

	/**
	 * Saves a new scene with given name. If name already exists, the previous
	 * scene file is overwritten.
	 * 
	 * @return the new scene that was just saved; null if it replaced an
	 * 		existing
	 */
	public final SceneInfo save(ChannelController<?> controller, String name) {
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
