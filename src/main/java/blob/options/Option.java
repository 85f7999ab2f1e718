package blob.options;

public class Option<T> {
}
