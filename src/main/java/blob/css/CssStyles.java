package blob.css;

import blob.api.ApiException;
import blob.color.Color;
import blob.params.ArrayParam;
import blob.params.FloatParam;
import blob.params.PairParam;
import blob.params.ParamRef;
import blob.params.ParamValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A style sheet: rules, each naming the classes it applies to and the properties it sets. Looking
 * up a list of classes merges, in sheet order, every rule whose classes are all among them, so a
 * later or more specific rule overrides an earlier one.
 */
public final class CssStyles {
    /**
     * The rules of the app's theme, which the sheet's own rules override: a look-up merges them
     * first, and clearing or resetting the sheet's rules leaves them.
     */
    public final List<StyleRule> theme = new ArrayList<>();
    public final List<StyleRule> rules = new ArrayList<>();

    /**
     * The properties that apply to an element of the given space-separated classes.
     */
    public StyleDecl find(String selector) {
        Set<String> classes = classesOf(selector);
        StyleDecl merged = new StyleDecl();
        for (StyleRule rule : theme) {
            if (rule.matches(classes)) merged.values.putAll(rule.declaration.values);
        }
        for (StyleRule rule : rules) {
            if (rule.matches(classes)) merged.values.putAll(rule.declaration.values);
        }
        merged.padding = merged.getFloat("padding");
        return merged;
    }

    /**
     * Drops every rule but the theme's, so that a sheet read afterwards starts from the theme.
     */
    public void reset() {
        rules.clear();
    }

    /**
     * The rule written for exactly the given classes, or null.
     */
    public StyleRule findRule(String selector) {
        Set<String> classes = classesOf(selector);
        for (int i = rules.size() - 1; i >= 0; i--) {
            StyleRule rule = rules.get(i);
            if (classesOf(rule.getSelector()).equals(classes)) return rule;
        }
        for (int i = theme.size() - 1; i >= 0; i--) {
            StyleRule rule = theme.get(i);
            if (classesOf(rule.getSelector()).equals(classes)) return rule;
        }
        return null;
    }

    /**
     * Checks that each "$name" value names a property of the rule "root".
     */
    public void resolveNames() throws ApiException {
        for (StyleRule rule : rules) {
            for (StyleDecl decl : rule.blocks()) {
                for (String value : decl.values.values()) {
                    if (value.startsWith("$") && rootValue(value.substring(1)) == null) {
                        throw new ApiException("No parameter " + value.substring(1) + " in root");
                    }
                }
            }
        }
    }

    /**
     * Checks that each value written as a colour list reads as colours.
     */
    public void validate() throws ApiException {
        for (StyleRule rule : rules) {
            for (StyleDecl decl : rule.blocks()) {
                for (Map.Entry<String, String> entry : decl.values.entrySet()) {
                    if (entry.getValue().contains(",") && parseColors(entry.getValue()) == null) {
                        throw new ApiException("Not a colour: " + entry.getKey() + ": " + entry.getValue());
                    }
                }
            }
        }
    }

    private String rootValue(String name) {
        StyleRule root = findRule("root");
        return root == null ? null : root.declaration.get(name);
    }

    /**
     * The value as a style parameter: a list of colours, numbers, or a reference to a parameter
     * of the rule "root"; null for any other text.
     */
    ParamValue parseParam(String text) {
        if (text.startsWith("$")) {
            String name = text.substring(1);
            String value = rootValue(name);
            ParamValue resolved = value == null || value.startsWith("$") ? null : parseParam(value);
            return resolved == null ? null : new ParamRef(name, resolved);
        }
        if (text.contains(",")) {
            Color[] colors = parseColors(text);
            return colors == null ? null : new ArrayParam(colors);
        }
        String[] parts = text.trim().split("\\s+");
        float[] numbers = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                numbers[i] = Float.parseFloat(parts[i].replaceAll("[a-z%]+$", ""));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return new FloatParam(numbers);
    }

    /**
     * The colours of a list such as "255,0,0 0,0,255,128"; null where an entry is no colour.
     */
    private static Color[] parseColors(String text) {
        String[] parts = text.trim().split("\\s+");
        Color[] colors = new Color[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String[] c = parts[i].split(",");
            if (c.length < 3 || c.length > 4) return null;
            try {
                int alpha = c.length > 3 ? Integer.parseInt(c[3]) : 0xff;
                colors[i] = Color.fromArgb(alpha, Integer.parseInt(c[0]), Integer.parseInt(c[1]), Integer.parseInt(c[2]));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return colors;
    }

    /**
     * The value as the sheet writes it, read back by {@link #parseParam}.
     */
    static String formatParam(ParamValue value) {
        if (value instanceof ParamRef) return "$" + ((ParamRef) value).name;
        if (value instanceof PairParam) {
            return formatParam(((PairParam) value).left) + " " + formatParam(((PairParam) value).right);
        }
        if (value instanceof ArrayParam) {
            StringBuilder text = new StringBuilder();
            for (Color color : ((ArrayParam) value).colors) {
                if (text.length() > 0) text.append(' ');
                int alpha = color.argb >>> 24;
                text.append(color.getBlue()).append(',').append(color.getGreen()).append(',').append(color.getRed());
                if (alpha != 0xff) text.append(',').append(alpha);
            }
            return text.toString();
        }
        return value.describe();
    }

    private static Set<String> classesOf(String selector) {
        Set<String> classes = new HashSet<>();
        for (String name : selector.trim().split("\\s+")) {
            if (!name.isEmpty()) classes.add(name);
        }
        return classes;
    }

    /**
     * Properties by name, as written in the sheet; colours are written as "r,g,b" or "r,g,b,a".
     */
    public static final class StyleDecl {
        public final Map<String, String> values = new LinkedHashMap<>();
        /**
         * The state, such as ":hover", that this block applies to; null for the plain rule.
         */
        public String state;
        /**
         * The "padding" property as a number; set, copy and the sheet's lookups keep it.
         */
        public float padding;

        public StyleDecl() {
        }

        public StyleDecl(String state) {
            this.state = state;
        }

        public String get(String name) {
            return values.get(name);
        }

        public String getString(String name) {
            return get(name);
        }

        public void set(String name, String value) {
            values.put(name, value);
            if ("padding".equals(name)) padding = getFloat(name);
        }

        /**
         * Sets the space between the box's children.
         */
        public void setSpacing(float spacing) {
            set("spacing", String.valueOf(spacing));
        }

        public Color getColor(String name) {
            String value = values.get(name);
            if (value == null) return null;
            String[] parts = value.split(",");
            if (parts.length < 3) return null;
            int alpha = parts.length > 3 ? Integer.parseInt(parts[3].trim()) : 0xff;
            return Color.fromArgb(alpha, Integer.parseInt(parts[0].trim()),
                    Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
        }

        public void setColor(String name, Color color) {
            int alpha = color.argb >>> 24;
            values.put(name, color.getRed() + "," + color.getGreen() + "," + color.getBlue()
                    + (alpha != 0xff ? "," + alpha : ""));
        }

        /**
         * The number at the start of the value, so "2px" reads as 2; 0 when the property is not set.
         */
        public float getFloat(String name) {
            String value = values.get(name);
            if (value == null) return 0f;
            int end = 0;
            while (end < value.length() && "+-.0123456789eE".indexOf(value.charAt(end)) >= 0) end++;
            return end == 0 ? 0f : Float.parseFloat(value.substring(0, end));
        }

        /**
         * Puts each value in its plain form, without surrounding spaces; a property left without a
         * value is dropped, so that lookups fall back to the other rules.
         */
        public void resolve() {
            values.replaceAll((name, value) -> value == null ? null : value.trim());
            values.values().removeIf(value -> value == null || value.isEmpty());
            padding = getFloat("padding");
        }

        /**
         * The values that read as style parameters, by name, each read from the sheet.
         */
        public Map<String, ParamValue> params(CssStyles sheet) {
            Map<String, ParamValue> params = new LinkedHashMap<>();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                ParamValue param = sheet.parseParam(entry.getValue());
                if (param != null) params.put(entry.getKey(), param);
            }
            return params;
        }

        public void put(String name, ParamValue value) {
            set(name, formatParam(value));
        }

        public StyleDecl copy() {
            StyleDecl copy = new StyleDecl(state);
            copy.values.putAll(values);
            copy.padding = padding;
            return copy;
        }
    }

    /**
     * The classes a rule applies to, its properties, and the blocks for its states.
     */
    public static final class StyleRule {
        public final String[] selectors;
        public StyleDecl declaration = new StyleDecl();
        public List<StyleDecl> declarations;
        public String comment;

        public StyleRule(String... selectors) {
            this.selectors = selectors;
        }

        public String getSelector() {
            return String.join(" ", selectors);
        }

        /**
         * The rule's own block, then the blocks of its states.
         */
        List<StyleDecl> blocks() {
            List<StyleDecl> blocks = new ArrayList<>();
            blocks.add(declaration);
            if (declarations != null) blocks.addAll(declarations);
            return blocks;
        }

        boolean matches(Set<String> classes) {
            return classes.containsAll(Arrays.asList(selectors));
        }

        /**
         * The rule's properties with those of the given state over them.
         */
        public StyleDecl withState(String state) {
            StyleDecl merged = declaration.copy();
            if (declarations != null) {
                for (StyleDecl decl : declarations) {
                    if (state.equals(decl.state)) merged.values.putAll(decl.values);
                }
            }
            merged.state = state;
            merged.padding = merged.getFloat("padding");
            return merged;
        }
    }
}
