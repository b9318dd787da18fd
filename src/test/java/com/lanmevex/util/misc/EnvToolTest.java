package com.lanmevex.util.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/*
 * The property names and file names in com.lanmevex.core.conf are hidden (empty in this copy):
 * Environment.getUserHomeDir and DirectoryConfigurationEnv.init ask System.getProperty for the empty
 * name, so TermitePropertyFileFinder.locatePropertyFile and the DirectoryConfigurationEnv class stop
 * there. The environment switches below run on their own.
 */
public class EnvToolTest {

	@Test
	public void systemPropertyIsReadWhenTheEnvironmentHasNoValue() {
		String key = "H5_ENVTOOL_TEST_SWITCH";
		try {
			System.setProperty(key, " Yes ");
			assertTrue(EnvTool.isTrue(key));
			assertFalse(EnvTool.isFalse(key));
			System.setProperty(key, "No");
			assertTrue(EnvTool.isFalse(key));
			assertFalse(EnvTool.isTrue(key));
		}
		finally {
			System.clearProperty(key);
		}
		assertFalse(EnvTool.isTrue(key) || EnvTool.isFalse(key));
	}

	@Test
	public void environmentWinsOverTheSystemProperty() {
		String path = System.getenv("PATH");
		assertNotNull(path);
		try {
			System.setProperty("PATH", "from-property");
			assertEquals(path, EnvTool.getValue("PATH"));
		}
		finally {
			System.clearProperty("PATH");
		}
	}

	@Test
	public void settingsYesRule() {
		assertTrue(Settings.looksLikeAYes(" ON ") && Settings.looksLikeAYes("1") && Settings.looksLikeAYes("TRUE"));
		assertFalse(Settings.looksLikeAYes(null) || Settings.looksLikeAYes("off") || Settings.looksLikeAYes("y"));
	}
}
