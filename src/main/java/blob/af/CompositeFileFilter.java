package blob.af;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * A file filter that combines many filters together.
 * It considers the intersection of all the filters .
 */
public final class CompositeFileFilter implements FileFilter {

	/**
	 * With no filters, accept returns true for every file.
	 */
	final List<FileFilter> filters = new ArrayList<>();

	@Override
	public final boolean accept(File pathname) {
		// Stops at the first filter that rejects, so later filters are not consulted.
		for (FileFilter f : filters) {
			if (!(f.accept(pathname))) {
				return false;
			}
		}
		return true;
	}
}
