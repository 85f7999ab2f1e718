package blob.datalist;

import blob.tree4.RootNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The parser of the data lists a console sends, for the controller's parameter tree: the kinds of
 * list it takes, in the order they were added.
 */
public final class DataListParser {
	public final RootNode root;
	public final List<ParserTypes.Entry> entries = new ArrayList<>();

	public DataListParser(RootNode root) {
		this.root = root;
	}

	public void add(ParserTypes.Entry entry) {
		entries.add(entry);
	}
}
