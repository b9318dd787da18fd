package com.lanmevex.termitej.lingua.varengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanmevex.termitej.lingua.varengine.inst.param.AmbigifyVariant;
import com.lanmevex.termitej.lingua.varengine.inst.so.AddPluralVariant;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/*
 * The pack syntax (line separator, comment, import and directive markers, rule keywords) and the
 * markers runAll works with are hidden (empty in this copy). With them empty, loadPack reads every
 * character as a comment, loadVariant ends in SubstitutionVariant.build, runAll skips each string
 * before any rule sees it and drops every expanded string at the end, and SubstitutionVariant.build
 * (the only source of substitution packages) rests on its hidden marker. So these tests use the
 * strings runAll keeps as they are, and an empty pack.
 */
public class VariationEngineTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void engineOnAFolderHoldsRulesAndRunsTerms() throws Exception {
		VariationEngine ve = new VariationEngine(tmp.getRoot());
		ve.loadPack("empty", "");
		Variant ambig = new AmbigifyVariant().build(ve, new String[] { "ambig", "cold" });
		Variant plural = new AddPluralVariant();
		ve.addVariant(ambig);
		ve.addVariant(plural);
		assertEquals(Arrays.asList(ambig), ve.getVariants(AmbigifyVariant.class));
		assertEquals(Arrays.asList(ambig, plural), ve.getVariants(null));
		ve.setMaxWords(2);
		assertTrue(ve.runAll(new String[] { "common cold virus" }).contains("common cold virus"));
		// no substitution rule, so no package rewrites the term
		assertTrue(ve.condense(Arrays.asList("common cold virus")).isEmpty());
	}

	@Test
	public void runAllKeepsLongOrWordyTermsAndReturnsNothingPastTheExpandLimit() throws Exception {
		VariationEngine ve = new VariationEngine(tmp.getRoot());
		ve.loadPack("empty", ""); // sets up the (empty) set of exempt keys
		ve.setNoLexpand(10);
		ve.setMaxWords(1);
		String[] terms = { "verylongterm", "two words" };
		assertTrue(ve.runAll(terms).containsAll(Arrays.asList(terms)));
		ve.setNoExpand(1);
		assertTrue(ve.runAll(terms, "notExempt").isEmpty());
		// the limit counts distinct strings
		assertEquals(2, ve.runAll(new String[] { "two words", "two words" }).size());
	}

	@Test
	public void substitutionPackageMergesValuesAndLeavesOtherTermsAlone() {
		SubstitutionPackage a = new SubstitutionPackage();
		a.setKey("tumour");
		a.setValues(new String[] { "tumour" });
		SubstitutionPackage b = new SubstitutionPackage();
		b.setValues(new String[] { "neoplasm" });
		a.addAll(b);
		assertEquals(new HashSet<String>(Arrays.asList("tumour", "neoplasm")), a.getValues());
		// the pattern's separator and wrappers are hidden, so only a term with no value is tried
		assertNull(a.replace("heart attack"));
	}
}
