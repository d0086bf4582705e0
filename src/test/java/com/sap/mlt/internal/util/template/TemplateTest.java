/*
 * Checks Template substitution. $name$ marks a variable, $$ stands for one literal dollar, and
 * unset variables are written back in their $name$ form. A clone keeps its own variable values,
 * and a variable without a closing dollar is rejected.
 */
package com.sap.mlt.internal.util.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class TemplateTest {

	@Test
	void fillsVariables() throws Exception {
		Template t = Template.createFromString("Dear $name$, you owe $$$amount$.$");
		// In "$$$amount$" the first two dollars yield one literal dollar and the rest is the
		// variable amount. The final dollar after the period is kept as it is.
		assertEquals("Dear $name$, you owe $$amount$.$", t.compile());
		t.setVariable("name", "Ann");
		t.setVariable("amount", "5");
		assertEquals("Dear Ann, you owe $5.$", t.compile());

		Template copy = (Template) t.clone();
		copy.setVariable("name", "Bob");
		// Clearing the original's variables leaves the clone's values intact.
		t.clearVariables();
		assertEquals("Dear Bob, you owe $5.$", copy.compile());
		assertEquals("Dear $name$, you owe $$amount$.$", t.compile());
	}

	@Test
	void rejectsUnterminatedVariable() {
		InvalidTemplateException e = assertThrows(InvalidTemplateException.class,
				() -> Template.createFromString("a$b"));
		// The message names the unterminated variable without its leading dollar.
		assertEquals("Variable 'b' has not been terminated by '$'", e.getMessage());
	}
}
