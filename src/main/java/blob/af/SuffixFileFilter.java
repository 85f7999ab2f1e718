/*
 * File filter that accepts a file when its name, matched case-sensitively, ends with the given
 * suffix; directories are matched the same way.
 */
package blob.af;

import java.io.File;
import java.io.FileFilter;

public final class SuffixFileFilter implements FileFilter {

	private final String suffix;

	public SuffixFileFilter(String suffix) {
		this.suffix = suffix;
	}

	@Override
	public final boolean accept(File pathname) {
		return pathname.getName().endsWith(suffix);
	}
}
