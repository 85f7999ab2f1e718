package blob.version;

import blob.util.Strings;

import java.util.ArrayList;
import java.util.List;

public class VersionNumber implements Version {

	/**
	 * Each part of this VersionNumber
	 */
	public final int[] parts;

	private final String label;

	/**
	 * If "lenient == 0" (the default), different lengths are only considered
	 * equal if all parts that are not present in one of the two are equal to
	 * 0. Otherwise, parts that only one of the two has are ignored.
	 */
	public int lenient = 0;

	/**
	 * If set, returned by {@link #format()} instead of the joined parts.
	 */
	public String cached;

	private VersionNumber(int... _parts) {
		this.label = null;
		this.parts = _parts;
	}

	private VersionNumber(String _label, int... _parts) {
		this.label = _label;
		this.parts = _parts;
	}

	public static VersionNumber of(int... _parts) {
		return new VersionNumber(_parts);
	}

	public static HexVersionNumber ofHex(int... _parts) {
		return new HexVersionNumber(_parts);
	}

	@Override
	public final int[] getParts() {
		return this.parts;
	}

	@Override
	public final String getLabel() {
		return this.label;
	}

	@Override
	public String format() {
		if (this.cached != null) {
			return this.cached;
		} else {
			List<String> _strings = new ArrayList<>();
			for (int part : this.parts) {
				_strings.add(String.valueOf(part));
			}
			return Strings.join(".", _strings);
		}
	}

	/**
	 * 1 means this < other,
	 * 0 means this = other,
	 * -1 means this > other
	 *
	 * e.g. "10.12.2" is less than "10.12.2.2"
	 */
	@Override
	public final int compareTo(Version other) {
		int[] _this = this.parts;
		int[] _that = other.getParts();

		// Only the shared prefix is compared here; the length rules below decide when one version
		// is a prefix of the other.
		int _len = Math.min(_this.length, _that.length);
		for (int i = 0; i < _len; i++) {
			if (_this[i] > _that[i]) {
				return -1;
			}
			if (_this[i] < _that[i]) {
				return 1;
			}
		}

		// With lenient 0, extra trailing parts count only when non-zero, so 10.12 equals 10.12.0
		// but is lower than 10.12.2.
		if ((_that.length > _this.length) && (this.lenient == 0)) {
			if (isZeroFrom(_that, _len)) {
				return 0;
			} else {
				return 1;
			}
		} else if ((_that.length < _this.length) && (this.lenient == 0)) {
			if (isZeroFrom(_this, _len)) {
				return 0;
			} else {
				return -1;
			}
		} else {
			return 0;
		}
	}

	private static boolean isZeroFrom(int[] value, int from) {
		for (int i = from; i < value.length; i++) {
			if (value[i] != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * e.g. this #difference(other):
	 * [|other[0] - this[0]|, |other[1] - this[1]|, ...]
	 */
	@Override
	public final int[] difference(Version other) {
		int[] _that = other.getParts();
		// Extra parts of the longer version are dropped, so 10.12.2 against 10.14 gives [0, 2].
		int _len = Math.min(this.parts.length, _that.length);
		// only parts present in both are compared

		int[] _diff = new int[_len];
		for (int i = 0; i < _len; i++) {
			_diff[i] = Math.abs(_that[i] - this.parts[i]);
		}
		return _diff;
	}

	/**
	 * @param limit
	 *            the maximum amount of parts each VersionNumber can have. For
	 *            example 1.2.3.4 has 4 parts. Parts will be omitted if more
	 *            than <i>limit</i> parts are provided.
	 * @param radix
	 *            e.g. 16 means that the parts are hexadecimally encoded.
	 */
	public static VersionNumber parse(String version, int limit, int radix) {
		// Spaces are removed everywhere, so "10. 12" parses like "10.12".
		version = version.replaceAll(" ", "");
		String[] numbersPre = version.split("\\.");
		// Parts beyond limit are never parsed, so text there cannot cause the 1.0 fallback.
		int[] numbers = new int[Math.min(numbersPre.length, limit)];
		try {
			for (int i = 0; i < numbers.length; i++) {
				numbers[i] = Integer.parseInt(numbersPre[i], radix);
			}
		} catch (NumberFormatException ex) {
			// Any unparsable part yields parts 1.0 but keeps the text as label.
			return new VersionNumber(version, new int[] { 1, 0 });
		}
		return new VersionNumber(version, numbers);
	}

	public static final class HexVersionNumber extends VersionNumber {
		public HexVersionNumber(int... _parts) {
			super(_parts);
		}

		/**
		 * The cached field is not consulted here; output is always uppercase hex, e.g. parts 10,
		 * 255 give "A.FF".
		 */
		@Override
		public final String format() {
			List<String> _strings = new ArrayList<>();
			for (int part : this.parts) {
				_strings.add(Integer.toHexString(part).toUpperCase());
			}
			return Strings.join(".", _strings);
		}
	}

}
