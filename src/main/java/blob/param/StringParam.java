package blob.param;

/**
 * A parameter that holds text.
 */
public class StringParam extends ParamFactory<String> {
    public StringParam(String value) {
        super(value);
    }
}
