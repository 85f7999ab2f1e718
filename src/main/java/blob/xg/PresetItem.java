package blob.xg;

/**
 * One entry of a preset bank, found by its index.
 */
public interface PresetItem {
	int getIndex();
}
