package blob.choice;

/**
 * One entry of a list of choices: the value it stands for.
 */
public interface Choice<T> {
    T getValue();
}
