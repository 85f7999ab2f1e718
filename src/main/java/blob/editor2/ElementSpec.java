/*
 * Holds an element's type, name, selector and style rules, and turns them into a config. addRule
 * derives each rule from a template and appends it to rules, so rules added before build are the
 * ones written. build maps the labelled fields, then writes those rules as CSS under the css key.
 */
package blob.editor2;

import blob.util.ArrayUtil;
import blob.css.CssStyles;
import blob.css.CssWriter;
import blob.config.ApplicationContext;
import blob.config.ConfigMapper;
import blob.serial.Label;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class ElementSpec {
	@Label(value = "uiType")
	public String type;
	@Label(value = "name")
	public String name;
	@Label(value = "cssSel")
	public String selector;

	/**
	 * Rules reach the built config only as CSS text written by build().
	 */
	public final transient List<CssStyles.StyleRule> rules = new ArrayList<>();

	public ElementSpec() {

	}

	public ElementSpec(String name, String selector) {
		this.name = name;
		this.selector = selector;
	}

	public ApplicationContext build() throws IOException {
		ApplicationContext c = ConfigMapper.toConfig(this, false);
		/* also build style section */
		CssWriter writer = new CssWriter();
		CssStyles sheet = new CssStyles();
		sheet.rules.addAll(rules);
		try (StringWriter out = new StringWriter()) {
			writer.write(sheet, out);
			/* commit CSS as a property */
			c.put("css", out.toString());
		}
		return c;
	}

	/**
	 * The caller's selectors are passed first and the spec's own selector after them.
	 */
	public void addRule(CssStyles.StyleRule template, String... selectors) {
		/* set up a new css rule using default selectors */
		String[] resolved = ArrayUtil.concat(selectors, new String[] {selector});
		CssStyles.StyleRule rule = new CssStyles.StyleRule(resolved);
		// resolve() runs on the value copy() returns, not on the template's declaration.
		rule.declaration = template.declaration.copy();
		rule.declaration.resolve();

		// A template without extra declarations leaves the rule's declarations unset.
		if (template.declarations != null) {
			rule.declarations = new ArrayList<>();
			for (CssStyles.StyleDecl declTemplate : template.declarations) {
				CssStyles.StyleDecl decl = declTemplate.copy();
				rule.declarations.add(decl);
				decl.resolve();
			}
		}

		rules.add(rule);
	}
}
