/*
 * A config migration that rewrites key names in the gate, dyn and eq sections. The "mixer"
 * subsections of all three are passed through stripRawPrefixes. The eq section additionally gets
 * its preampFilters keys flattened and its generic keys reshaped, with rawEq entries dropped. A
 * missing section is skipped, and without eq the method returns after handling gate and dyn.
 */
package blob.migrate;

import blob.config.ApplicationContext;
import blob.schema.ConfigMigration;

public final class EqMigration implements ConfigMigration {
    @Override public void migrate(ApplicationContext config) {
        var gate = config.getSection("gate");
        if(gate != null) {
            var gateParams = gate.getSection("mixer");
            if(gateParams != null) {
                gate.put("mixer", stripRawPrefixes(gateParams));
            }
        }

        var dyn = config.getSection("dyn");
        if(dyn != null) {
            var dynParams = dyn.getSection("mixer");
            if(dynParams != null) {
                dyn.put("mixer", stripRawPrefixes(dynParams));
            }
        }

        var eq = config.getSection("eq");
        if(eq == null) {
            return;
        }

        var preamp = new ApplicationContext();
        var oldPreamp = eq.getSection("preampFilters");
        if(oldPreamp != null) {
            for(var entry : oldPreamp) {
                // Removes every "filters." and turns each remaining dot into '*'. For example,
                // "filters.low.freq" becomes "low*freq".
                preamp.put(entry.getKey().replace("filters.", "").replace(".", "*"), entry.getValue());
            }
            eq.put("preampFilters", preamp);
        }

        var eqMixerParams = eq.getSection("generic");
        if(eqMixerParams != null) {
            var params = new ApplicationContext();

            for(var entry : eqMixerParams) {
                var key = entry.getKey();
                // The lazy first group splits at the first ".digits." segment. For example,
                // "band.2.gain" becomes "band*2*gain", and "a.b.1.c.2.d" becomes "a.b*1*c.2.d".
                // Keys without such a segment are unchanged. The rawEq check runs after this
                // rewrite.
                key = key.replaceAll("(.+?)\\.(\\d+)\\.(.+)", "$1*$2*$3");
                if(!key.startsWith("rawEq")) {
                    params.put(key, entry.getValue());
                }
            }

            eq.put("generic", params);
        }

        config.put("eq", eq);

        var eqParams = eq.getSection("mixer");
        if(eqParams != null) {
            eq.put("mixer", stripRawPrefixes(eqParams));
        }
    }

    /**
     * Builds a new context. The "raw." replacement runs last, so "rawDyn.raw.thr" first loses
     * "rawDyn." and then becomes "raw*thr". Each replace acts anywhere in the key, not only at its
     * start.
     */
    private static ApplicationContext stripRawPrefixes(ApplicationContext config) {
        var params = new ApplicationContext();

        for(var entry : config) {
            var key = entry.getKey();
            key = key.replace("rawDyn.", "");
            key = key.replace("rawEq.", "");
            key = key.replace("rawGate.", "");
            key = key.replace("raw.", "raw*");
            params.put(key, entry.getValue());
        }

        return params;
    }
}
