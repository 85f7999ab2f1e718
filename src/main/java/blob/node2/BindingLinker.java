/*
 * Keeps a flat index model in step with a primary and a secondary index model: the constructor
 * registers two listeners that convert between the two forms through an IndexMapper and pass the
 * triggering source on.
 */
package blob.node2;

import blob.util.Pair;
import blob.model2.ValueModel;

/**
 * Synchronises a flat bank index with split indexes (eg group / channel).
 */
public final class BindingLinker
{
    public interface IndexMapper
    {
        Pair<Integer, Integer> splitIndex(int flatIndex);
        int combine(int primaryIndex, int secondaryIndex);
    }

    public BindingLinker(ValueModel<Integer> flatIndex,
                         ValueModel<Integer> primaryIndex,
                         ValueModel<Integer> secondaryIndex,
                         IndexMapper mapper)
    {
        flatIndex.addListener((value, source) ->
        {
            final Pair<Integer, Integer> split = mapper.splitIndex(value);
            final int primary = split.first;
            final int secondary = split.second;

            // Writes only on a real difference, so echoes that come back through the secondary
            // listener stop here.
            if(primary != primaryIndex.getValue())
                primaryIndex.update(primary, source);

            if(secondary != secondaryIndex.getValue())
                secondaryIndex.update(secondary, source);
        });

        secondaryIndex.addListener((value, source) ->
        {
            // Updates with a null source are ignored; the flat value is rebuilt from both split
            // models.
            if(source == null)
                return;

            final int flat = mapper.combine(primaryIndex.getValue(), secondaryIndex.getValue());
            flatIndex.update(flat, source);
        });
    }
}
