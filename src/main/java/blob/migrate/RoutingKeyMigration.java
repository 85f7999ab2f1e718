/*
 * Moves routing mixer values from older "cfg.*" keys to indexed "cfg.in.N.sink.M" keys. migrateKey
 * rewrites a single key string with the same table.
 */
package blob.migrate;

import blob.config.ApplicationContext;
import blob.schema.ConfigMigration;

import java.util.HashMap;
import java.util.Map;

public final class RoutingKeyMigration implements ConfigMigration {
    /**
     * The map is static but filled in the constructor. migrateKey therefore sees an empty table
     * until an instance has been created, and each new instance puts the same pairs again.
     */
    private static final Map<String, String> renames = new HashMap<>();

    public RoutingKeyMigration() {
        renames.put("cfg.in.src", "cfg.in.0.sink.0.src");
        renames.put("cfg.in.grp", "cfg.in.0.sink.0.grp");
        renames.put("cfg.alt.src", "cfg.in.1.sink.0.src");
        renames.put("cfg.alt.grp", "cfg.in.1.sink.0.grp");
        renames.put("cfg.net.src", "cfg.in.1.sink.1.src");
        renames.put("cfg.usb.src", "cfg.in.2.sink.0.src");
        renames.put("cfg.sd.src", "cfg.in.3.sink.0.src");
    }

    @Override public void migrate(ApplicationContext config) {
        var routing = config.obtainSection("routing");
        var mixer = routing.getSection("mixer");

        if(mixer == null) {
            return;
        }

        // Each old key is removed and its value moved under the new key; an existing value at the
        // new key is overwritten.
        for(var entry : renames.entrySet()) {
            var key = entry.getKey();
            var repl = entry.getValue();

            // A null list means the old key is absent, and that key is skipped.
            var value = mixer.getList(key);
            if(value != null) {
                mixer.entries.remove(key);
                mixer.putValue(repl, value);
            }
        }
    }

    public static String migrateKey(String key) {
        if(!key.startsWith("cfg.")) {
            return key;
        }

        // Each rename replaces its old key anywhere inside the string, so "cfg.usb.src" becomes
        // "cfg.in.2.sink.0.src". Keys not starting with "cfg." are returned earlier unchanged.
        for(var entry : renames.entrySet()) {
            var k = entry.getKey();
            var v = entry.getValue();
            key = key.replace(k, v);
        }

        return key;
    }
}
