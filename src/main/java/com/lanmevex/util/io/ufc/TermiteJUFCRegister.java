package com.lanmevex.util.io.ufc;

/**
 * Register the initial cleaner used to tidy up any TermiteJ files
 *
 */
public class TermiteJUFCRegister {

	private static TermiteJUsedFileCleaner provider = new DefaultUsedFileCleaner();

	public static TermiteJUsedFileCleaner getProvider() {
		return provider;
	}

	/**
	 * Null is ignored, so a provider is always set; DefaultUsedFileCleaner is the initial one.
	 */
	public static void setProvider(TermiteJUsedFileCleaner provider) {
		if (provider != null) {
			TermiteJUFCRegister.provider = provider;
		}
	}

}
