/*
 * Walks a controller's object graph by reflection and gathers every labelled ValueModel reached
 * through Capture-annotated members into a map keyed by depth, then by label. visitObject visits
 * each superclass before the concrete class. visitClass reads annotated public methods and
 * declared fields. visitValue resolves the inherited flags and depth, then unpacks arrays, maps
 * and lists. CollectingVisitor either records a model or recurses back into visitObject, so paths
 * grow with labels and indices as the walk goes deeper.
 */
package blob.scene;

import blob.model2.ValueModel;
import blob.mixer20.ChannelController;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * Collects all {@link Capture}-annotated values from a controller and the
 * objects it references.
 */
public final class SceneCollector {

	/**
	 * Collects all values in the returning map, organized by depth, then by
	 * label.
	 * 
	 * @param controller
	 *            the root controller
	 * @param flags
	 *            only capture items that have corresponding flags; 0 captures
	 *            all
	 * @return sorted ascending by depth
	 */
	@SuppressWarnings("rawtypes")
	public static NavigableMap collect(ChannelController controller, int flags) {
		// A TreeMap, so iterating the result goes by ascending depth.
		NavigableMap<Integer, Map<String, ValueKey>> col = new TreeMap<>();

		// The root starts with no flags, an empty path and the 100000 sentinel that
		// Capture.maxDepth uses to mean "inherit".
		visitObject(new CollectingVisitor(col), controller, flags, 0x00, "", 100000);

		return col;
	}

	/**
	 * Needs a non-null module. An IllegalAccessException from a field read stops the walk of this
	 * object and is reported as true.
	 */
	static boolean visitObject(CollectingVisitor v, Object module, int flags, int key, String path, int md) {
		try {
			Class<?> c = module.getClass();

			// Starts at the nearest superclass and climbs up to just below Object. The concrete
			// class is visited last.
			Class<?> sc = c.getSuperclass();
			while ((sc != null) && (sc != Object.class)) {
				visitClass(sc, v, module, flags, key, path, md);
				sc = sc.getSuperclass();
			}
			return visitClass(c, v, module, flags, key, path, md);
		} catch (IllegalAccessException ex) {
			return true;
		}
	}

	private static boolean visitClass(
			Class<?> c,
			CollectingVisitor col,
			Object module,
			int flags,
			int key,
			String path,
			int md) throws IllegalAccessException {
		Capture _cap;

		// getMethods lists only public methods, inherited ones included. A method that fails when
		// invoked is skipped.
		for (Method f : c.getMethods()) {
			if ((_cap = f.getAnnotation(Capture.class)) != null) {
				f.setAccessible(true);
				Class<?> _type = f.getReturnType();

				Object _value;
				try {
					_value = f.invoke(module);
				} catch (InvocationTargetException ex) {
					continue;
				} catch (IllegalAccessException ex) {
					continue;
				}

				visitValue(_cap, _value, _type, flags, md, key, path, col);
			}
		}

		// Declared fields include private ones of this class only, which setAccessible makes
		// readable.
		for (Field f : c.getDeclaredFields()) {
			if ((_cap = f.getAnnotation(Capture.class)) != null) {
				f.setAccessible(true);

				visitValue(_cap, f.get(module), f.getType(), flags, md, key, path, col);
			}
		}

		return true;
	}

	private static boolean visitValue(
			Capture c,
			Object value,
			Class<?> type,
			int flags,
			int md,
			int key,
			String path,
			AnnotationVisitor v) {
		// Flags 0 and depth 100000 both mean "inherit from the parent". For example, parent key
		// 0x04 with a member whose flags are 0 and maxDepth is 2 gives key 0x04 and depth 2.
		int _key = c.flags();
		int _bMd = c.maxDepth();
		if (_bMd == 100000) {
			_bMd = md;
		}
		if (_key == 0x0000) {
			_key = key;
		}
		String _label = c.label();

		// Null values are dropped after the inherited settings are resolved.
		if (value == null) {
			return true;
		}

		// Arrays are detected by the declared type, and maps and lists by the runtime value. For
		// example, path "ch.", label "eq" and an array of two give the element paths "ch.eq.0."
		// and "ch.eq.1.".
		if (type.isArray()) {
			/*
			 * Make array index visible to assign them to the local path.
			 */
			String _bPath = joinPath(path, _label);
			for (int i = 0, s = Array.getLength(value); i < s; i++) {
				Object _bValue = Array.get(value, i);

				v.visit(c, _bValue, flags, _key, _bPath + i + ".", _bMd);
			}
		} else if (value instanceof Map) {
			// Map keys are not added to the path, so all values in a map share one path.
			String _bPath = joinPath(path, _label);
			for (Object _bValue : ((Map<?, ?>) value).values()) {
				v.visit(c, _bValue, flags, _key, _bPath, _bMd);
			}
		} else if (value instanceof List) {
			/*
			 * Make list index visible to assign them to the local path.
			 */
			String _bPath = joinPath(path, _label);
			List<?> _l = (List<?>) value;
			for (int i = 0; i < _l.size(); i++) {
				Object _bValue = _l.get(i);

				v.visit(c, _bValue, flags, _key, _bPath + i + ".", _bMd);
			}
		} else {
			// A single value keeps the parent path. The visitor appends the label later.
			v.visit(c, value, flags, _key, path, _bMd);
		}

		return true;
	}

	/**
	 * For example, joinPath("ch.", "eq") returns "ch.eq.". An empty label returns the path
	 * unchanged.
	 */
	static String joinPath(String a, String b) {
		if (b.isEmpty() == false) {
			return a + b + "."; // provided
		} else {
			return a;
		}
	}

	static final class CollectingVisitor implements AnnotationVisitor {

		private final NavigableMap<Integer, Map<String, ValueKey>> entries;

		private CollectingVisitor(NavigableMap<Integer, Map<String, ValueKey>> entries) {
			this.entries = entries;
		}

		@Override
		public final boolean visit(Capture c, Object value, int flags, int key, String path, int md) {
			if (value instanceof ValueModel) {

				// Flag 0 accepts all values. Otherwise the key must share at least one bit, so
				// filter 0x06 accepts key 0x04 and rejects key 0x01.
				if ((flags != 0x0000) && ((key & flags) == 0x0000)) {
					return true; // continue
				}

				ValueModel<?> p;
				if ((p = (ValueModel<?>) value).getLabel() == null) {
					return true; // no description
				}

				Map<String, ValueKey> parent;
				// Each depth gets its own bucket, created on first use.
				if ((parent = this.entries.get(md)) == null) {
					parent = new HashMap<>();
					entries.put(md, parent);
				}

				/*
				 * Final path
				 */
				String _fPath = path + c.label();

				/*
				 * Keyed by the value's label within its depth.
				 */
				parent.put(p.getLabel(), new ValueKey(p, _fPath));

			} else {
				String _label = c.label();
				String _bPath = joinPath(path, _label);

				// A value that is not a model is walked as an object, with its label added to the
				// path and the same flags, key and depth.
				visitObject(this, value, flags, key, _bPath, md);
			}
			return true;
		}

	}

}
