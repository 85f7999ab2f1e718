package blob.model;

/**
 * The model that a sidechain factory makes: the key source of a dynamics processor and the filter
 * in its path.
 */
public interface SidechainModel {
}
