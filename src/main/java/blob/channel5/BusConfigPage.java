package blob.channel5;

import blob.tree4.TypedKey;

/**
 * The bus configuration page of a channel: the key of its mono switch.
 */
public final class BusConfigPage {

    public static final TypedKey<Boolean> monoParam = TypedKey.booleanKey("mono");

    private BusConfigPage() {
    }
}
