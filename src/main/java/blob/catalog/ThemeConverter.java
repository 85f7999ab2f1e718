package blob.catalog;

import blob.color.Color;
import blob.css.CssStyles;
import blob.legacy.ThemeData;

import java.util.Map;

/**
 * Carries the colours of an old theme into css styles: each named colour becomes the "color" of
 * the rule for that name, a rule that is added where the styles have none.
 */
public final class ThemeConverter {

    public void apply(ThemeData data, CssStyles css) {
        for (Map.Entry<String, Color> entry : data.colors.entrySet()) {
            if (entry.getValue() == null) continue;
            CssStyles.StyleRule rule = css.findRule(entry.getKey());
            if (rule == null) {
                rule = new CssStyles.StyleRule(entry.getKey());
                css.rules.add(rule);
            }
            rule.declaration.setColor("color", entry.getValue());
        }
    }
}
