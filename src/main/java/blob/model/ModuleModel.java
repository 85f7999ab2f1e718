package blob.model;

/**
 * The model of a processing module that a module panel is updated with.
 */
public interface ModuleModel {
}
