/*
 * Round-trips a Dca with two assignments through the config writer and reader, exiting with codes
 * 1 to 4 to signal which check failed; a passing run returns normally.
 */
package org.dranevik.mixingstation.gdx.desktop;

import blob.assign.Assignment;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigMapper;
import blob.config.ConfigSerializer;
import blob.dca.Dca;

import java.io.IOException;

public class Selftest {
    public static void main(String[] args) throws IOException {
        Dca dca =
            new Dca();

        dca.members.add(new Assignment(10, 20));
        dca.members.add(new Assignment(20, 30));
        ConfigFileWriter writer = new ConfigFileWriter();
        // Serializes the Dca to a node, writes it and reads it back into a context that
        // ConfigSerializer.apply then loads into a fresh Dca.
        ApplicationContext context = writer.read(writer.write(ConfigMapper.toNode(dca, false)));
        Dca restored =
            new Dca();

        ConfigSerializer.apply(restored, context, false);

        if (restored.members.size() != 2) {
            System.exit(1);
        }

        if (!(restored.members.get(0) instanceof Assignment)) {
            System.exit(2);
        }

        if (!(restored.members.get(1) instanceof Assignment)) {
            System.exit(3);
        }

        Assignment assignement = restored.members.get(0);

        if (assignement.from != 10 || assignement.to != 20) {
            System.exit(4);
        }
    }
}
