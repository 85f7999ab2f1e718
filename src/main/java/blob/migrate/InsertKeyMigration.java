/*
 * Rewrites insert keys in the "mixer" and "generic" subsections of the insert section. Keys with
 * an old prefix are moved to "insX.0." or "insX.1." by mapInsertKey. Their source or return
 * suffixes are then renamed to ".rtn.src" and ".rtn.srcGrp". Entries whose keys need no prefix
 * change stay in place untouched.
 */
package blob.migrate;

import blob.config.ApplicationContext;
import blob.config.ConfigList;
import blob.schema.ConfigMigration;
import blob.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class InsertKeyMigration implements ConfigMigration {
    @Override public void migrate(ApplicationContext config) {
        var inserts = config.getSection("insert");
        if(inserts == null) {
            return;
        }

        migrateInsertSection(inserts.getSection("mixer"));
        migrateInsertSection(inserts.getSection("generic"));
    }

    /** @param section insert section ({@code mixer}, {@code generic}) */
    private static void migrateInsertSection(ApplicationContext section) {
        if(section == null) {
            return;
        }

        var insCfgTmp = new HashMap<String, ConfigList>();

        // Removing through the iterator lets entries leave the map during iteration. Moved entries
        // are gathered in a separate map.
        var iterator = section.entries.entrySet().iterator();
        while(iterator.hasNext()) {
            var entry = iterator.next();
            var oldKey = entry.getKey();
            var newKey = mapInsertKey(oldKey);

            if(!newKey.equals(oldKey)) {
                iterator.remove();
                insCfgTmp.put(newKey, entry.getValue());
            }
        }

        // The presence of "insX.0.ret" picks the rename scheme. For example, "ins.ret" becomes
        // "insX.0.ret" and then "insX.0.rtn.src". Only keys that were moved are renamed.
        if(insCfgTmp.get("insX.0.ret") == null) {
            renameSourceKeys(insCfgTmp);
        }
        else {
            renameReturnKeys(insCfgTmp);
        }

        // putAll overwrites any entry that stayed in place under the same key.
        section.entries.putAll(insCfgTmp);
    }

    private static void renameSourceKeys(Map<String, ConfigList> map) {
        // ".srcGrp" keys don't end with ".src", so the first call leaves them for the second.
        renameSuffix(map, ".src", ".rtn.src");
        renameSuffix(map, ".srcGrp", ".rtn.srcGrp");
    }

    private static void renameReturnKeys(Map<String, ConfigList> map) {
        renameSuffix(map, ".ret", ".rtn.src");
        renameSuffix(map, ".retGrp", ".rtn.srcGrp");
    }

    private static void renameSuffix(Map<String, ConfigList> map, String prev, String next) {
        // Renames are collected first and applied afterwards, so the map is not modified while its
        // key set is being iterated.
        var renames = new ArrayList<Pair<String, String>>();
        for(var oldKey : map.keySet()) {
            if(oldKey.endsWith(prev)) {
                // For example, "insX.1.src" with ".src" has base "insX.1" and becomes
                // "insX.1.rtn.src".
                var base = oldKey.substring(0, oldKey.length() - prev.length());
                var newKey = base + next;
                renames.add(new Pair<>(oldKey, newKey));
            }
        }

        for(var pair : renames) {
            var value = map.remove(pair.first);
            map.put(pair.second, value);
        }
    }

    /**
     * Replaces the prefix of an insert key ({@code ins.}, {@code insb.}, {@code postIns.}) by {@code insX.0.} or
     * {@code insX.1.}.
     */
    public static String mapInsertKey(String oldKey) {
        String newKey;
        // "insb." and "postIns." both map to "insX.1.", so "postIns.src" becomes "insX.1.src".
        // Unrecognised keys come back unchanged, which is how the caller detects that no rename is
        // needed.
        if(oldKey.startsWith("ins.")) {
            newKey = "insX.0." + oldKey.substring(4);
        }
        else if(oldKey.startsWith("insb.")) {
            newKey = "insX.1." + oldKey.substring(5);
        }
        else if(oldKey.startsWith("postIns.")) {
            newKey = "insX.1." + oldKey.substring(8);
        }
        else {
            return oldKey;
        }
        return newKey;
    }
}
