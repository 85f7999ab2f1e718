package blob.connect;

/**
 * Body of a mixer search: the id of the console family to search for.
 */
public final class SearchRequest {
	public int consoleId;
}
