package blob.scene;

/**
 * The kind of scene a store saves: builds scenes of that kind from the current state.
 */
public abstract class SceneTemplate extends SceneBuilder {
}
