package blob.any;

import blob.model.ConsoleModel;

/**
 * A console model object with no parameter layout of its own, known only by its name and ids.
 */
public final class DefaultConsoleModel extends ConsoleModel {
}
