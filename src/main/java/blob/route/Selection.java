/*
 * Top of a route tree: holds alternatives keyed by label and chooses between them. Its exclusive
 * flag is what mode-0 branches read to decide transparency, which is why addAlternative attaches
 * the node before storing it.
 */
package blob.route;

import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigList;
import blob.symbol.Symbol;
import blob.symbol.SymbolFactory;

import java.util.ArrayList;
import java.util.List;

public final class Selection extends RouteNode {
    public boolean exclusive = false;
    public List<RouteNode> alternatives = new ArrayList<>();
    @Override
    public final void finish() {
        for (var alternative : alternatives) {
            alternative.finish();
        }
    }

    public final void addAlternative(RouteNode node){
        node.attachTo(this);
        alternatives.add(node);
    }

    @Override
    public final ConfigList evaluate(Symbol o)
            throws ApiException {
        final var input = o;
        var       match = alternatives
                .stream()
                .filter(p -> p.matchesInput(input))
                .findFirst()
                .orElse(null);

        // Unlike Alternation, finding no matching alternative gives null rather than an exception.
        if (match == null) {
            return null;
        }

        // The chosen alternative's label overwrites any name already on the symbol.
        o.name = match.label;
        return match.evaluate(o);
    }


    public final Symbol buildByKey(ApplicationContext ctx, SymbolFactory factory)
            throws ApiException {
        // Exactly one entry is expected. Its key picks the first alternative with that label, and
        // an unknown key gives null.
        if (ctx.size() != 1)
            throw new ApiException();

        for (var e : ctx.entries.entrySet()) {
            var key = e.getKey();

            for (var alternative : alternatives) {var output = alternative;
                if (output.label.equals(key))
                    return output.build(e.getValue(), factory, false);
            }
        }

        return null;
    }
}
