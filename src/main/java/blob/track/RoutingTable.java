/*
 * Builds the rule list for the routing table from the mixer settings. Each Rule pairs a rule
 * number, a second argument that is 0 in every entry, and the settings groups it covers. fill
 * hands the list and the settings to RuleTable.
 */
package blob.track;

import blob.settings.MixerSettings;
import blob.rule.Rule;
import blob.rule.RuleTable;

import java.util.ArrayList;
import java.util.List;

public final class RoutingTable extends RuleTable {

    public RoutingTable(MixerSettings settings) {
        final MixerSettings pl = settings;

        final List<Rule> tx = new ArrayList<>();

        // Rule 0 lists all ten groups and is the only entry that includes pan.
        tx.add( new Rule(0 ,         0,     pl.master, pl.bus, pl.insert, pl.group, pl.send, pl.aux, pl.output, pl.fader, pl.pan, pl.meter) );

        tx.add( new Rule(20,         0,         pl.master, pl.send, pl.aux) );
        tx.add( new Rule(1 ,         0,         pl.master, pl.bus,  pl.aux   ) );
        tx.add( new Rule(16 ,        0,         pl.master, pl.bus,  pl.insert) );
        tx.add( new Rule(19 ,        0,         pl.master, pl.bus, pl.insert,    pl.group, pl.send, pl.aux, pl.output, pl.fader) );
        tx.add( new Rule(3 ,         0,         pl.master, pl.bus,  pl.send, pl.aux, pl.meter) );
        tx.add( new Rule(10 ,        0,         pl.master, pl.bus, pl.insert,    pl.send, pl.aux ) );

        // Rules 21, 15, 7, 4, 11, 8, 18 and 12 cover only master; rule 5 covers only send, and
        // rule 9 omits master.
        tx.add( new Rule(21 ,        0,         pl.master ) );
        tx.add( new Rule(15 ,        0,         pl.master ) );
        tx.add( new Rule(7 ,         0,         pl.master ) );
        tx.add( new Rule(4 ,         0,         pl.master ) );
        tx.add( new Rule(11 ,        0,         pl.master ) );
        tx.add( new Rule(8 ,         0,         pl.master ) );
        tx.add( new Rule(9 ,         0,         pl.send, pl.aux, pl.output, pl.fader    ) );
        tx.add( new Rule(6 ,         0,         pl.master, pl.bus,  pl.insert, pl.group, pl.send, pl.aux, pl.output, pl.fader) );
        tx.add( new Rule(18 ,        0,         pl.master ) );
        tx.add( new Rule(12 ,        0,         pl.master ) );
        tx.add( new Rule(5 ,         0,         pl.send ) );
        tx.add( new Rule(2 ,         0,         pl.master, pl.bus, pl.insert,    pl.group, pl.send, pl.aux, pl.output, pl.fader) );
        tx.add( new Rule(22 ,        0,         pl.master, pl.send, pl.aux, pl.output, pl.fader) );
        tx.add( new Rule(17 ,        0,         pl.master, pl.bus, pl.send, pl.aux, pl.output, pl.fader) );
        tx.add( new Rule(13 ,        0,            pl.send, pl.output, pl.fader ) );

        // Entries are not in numeric order, but no rule number appears twice, so a rule is found
        // by its first argument.
        fill(tx, settings );
    }
}
