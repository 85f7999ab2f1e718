/*
 * Remaps the stored gate type for configs whose consoleMeta id is 6. Any other id, a missing id
 * (read as 0) or a missing gate mixer section leaves the config unchanged.
 */
package blob.migrate;

import blob.config.ApplicationContext;
import blob.dw.ParamIds;
import blob.schema.ConfigMigration;

public final class GateMixerMigration implements ConfigMigration {
    @Override public void migrate(ApplicationContext config) {
        var consoleId = config.obtainSection("consoleMeta").get("id", 0);
        if(consoleId != 6) {
            return;
        }

        var gate = config.obtainSection("gate");
        var mixer = gate.getSection("mixer");

        if(mixer == null) {
            return;
        }

        var gateType = mixer.get(ParamIds.GATE_TYPE.key, -1);
        // For example, 6 becomes 14 and 11 becomes 15, while 9 and 10 stay as they are. Any other
        // value is shifted by 20, so 2 becomes 22 and a missing type (-1) is written as 19.
        switch(gateType) {
            case 6 -> gateType = 14;
            case 9 -> gateType = 9;
            case 10 -> gateType = 10;
            case 11 -> gateType = 15;
            case 13 -> gateType = 18;
            default -> gateType += 20;
        }
        mixer.put(ParamIds.GATE_TYPE.key, gateType);
    }
}
