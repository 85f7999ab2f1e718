package blob.symbol;

import blob.api.ApiException;
import blob.config.ConfigList;
import blob.route.Token;

/**
 * One element of a tagged tree: its tag (kind and value, -1 while unset), the name it is read
 * under, and for a leaf the plain value it carries.
 */
public class Symbol {
    public int    kind  = -1;
    public int    value = -1;
    public String name;
    public Object data;

    public final void setToken(Token token) {
        kind = token.kind;
        value = token.value;
    }

    /**
     * A leaf is its own content.
     */
    public Symbol unwrap() {
        return this;
    }

    public ConfigList toConfigList() {
        var out = new ConfigList();
        out.add(data);
        return out;
    }

    /**
     * Takes the single value of the list as this leaf's value.
     */
    public void decode(ConfigList l) throws ApiException {
        if (l == null || l.size() != 1)
            throw new ApiException();
        data = l.get(0);
    }
}
