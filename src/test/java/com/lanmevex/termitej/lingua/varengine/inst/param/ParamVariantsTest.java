package com.lanmevex.termitej.lingua.varengine.inst.param;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanmevex.termitej.lingua.varengine.Variant;
import com.lanmevex.termitej.lingua.varengine.VariationEngine;

import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/*
 * The markers these rules add, the separators that split their lists and the wrappers put round
 * their patterns are hidden (empty in this copy). So a match is only checked where the output is
 * the term plus a marker; EndVariant and InternalRegexVariant are run on terms they do not match,
 * FullReplaceVariant is not run on a term it fills from its template, and SubstitutionVariant.build
 * rests on its hidden marker.
 */
public class ParamVariantsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void ruleBuiltFromItsLinePartsMarksMatchingTerms() {
		Variant v = new AmbigifyVariant().build(new VariationEngine(tmp.getRoot()), new String[] { "ambig", "cold|flu" });
		Set<String> out = v.process("Common COLD", null);
		assertEquals(1, out.size());
		assertTrue(out.iterator().next().startsWith("Common COLD"));
		assertTrue(v.process("fever", null).isEmpty());
	}

	@Test
	public void eachMarkingRuleNeedsItsPartsAndMarksOnlyWhatItFinds() {
		VariationEngine ve = new VariationEngine(tmp.getRoot());
		for (Variant v : new Variant[] { new DontAddVariant(), new RemoveVariant(), new SubsynVariant() }) {
			String name = v.getClass().getSimpleName();
			try {
				v.build(ve, null);
				fail(name);
			}
			catch (IllegalArgumentException expected) {
			}
			v.build(ve, new String[] { "rule", "cold" });
			assertEquals(name, 1, v.process("a COLD day", null).size());
			assertTrue(name, v.process("a fever", null).isEmpty());
		}
	}

	@Test
	public void fullReplaceNeedsATemplateAndSkipsExcludedOrOtherCaseTerms() {
		VariationEngine ve = new VariationEngine(tmp.getRoot());
		try {
			new FullReplaceVariant().build(ve, new String[] { "full", "a(b)c" });
			fail();
		}
		catch (IllegalArgumentException expected) {
		}
		Variant v = new FullReplaceVariant().build(ve, new String[] { "full", "a(b)c", "x $1", "abc" });
		assertTrue(v.process("abc", null).isEmpty()); // matches, but the exclusion matches too
		assertTrue(v.process("abd", null).isEmpty());
		Variant cs = new CaseSensitiveFullReplaceVariant().build(ve, new String[] { "full", "a(b)c", "x $1" });
		assertTrue(cs.process("ABC", null).isEmpty());
	}

	@Test
	public void endAndInternalRegexRulesLeaveUnmatchedTermsAlone() {
		VariationEngine ve = new VariationEngine(tmp.getRoot());
		assertTrue(new EndVariant().build(ve, new String[] { "end", "type" }).process("fever", null).isEmpty());
		assertTrue(new InternalRegexVariant().build(ve, new String[] { "ir", "(tumour)", "tumour" }).process("fever", null).isEmpty());
	}
}
