package blob.connect;

/**
 * Body of a start of offline mode: the console family id and the model, by number or by name; a
 * negative model id with no name picks the family's first model.
 */
public final class OfflineRequest {
	public int consoleId;
	public int modelId = -1;
	public String model;
}
