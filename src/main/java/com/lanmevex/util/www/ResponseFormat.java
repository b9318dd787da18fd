/*
 * Enumerates the response formats and maps between them, request format names and HTTP content
 * types. Name parsing falls back to JSON for unrecognized names. getParentFormat folds PLP_XML
 * into XML and IHTML into HTML, and getContentType gives both members of each such pair the same
 * MIME type.
 */
package com.lanmevex.util.www;

import com.lanmevex.util.text.StringyUtils;

/**
 * Response formats available.
 */
public enum ResponseFormat {
	TSV, JSON, BIN, XML, HTML, PLP_XML, IHTML;
	public final static ResponseFormat DEFAULT = JSON;

	public static ResponseFormat getParentFormat(ResponseFormat responseFormat) {
		// null folds to JSON, the same as DEFAULT, and formats without a parent map to themselves.
		if (responseFormat == null) return ResponseFormat.JSON;
		if (responseFormat == ResponseFormat.PLP_XML) return ResponseFormat.XML;
		if (responseFormat == ResponseFormat.IHTML) return ResponseFormat.HTML;
		return responseFormat;
	}

	public static String getContentType(ResponseFormat as) {
		if (as == null) {
			return "application/json; charset=UTF-8";
		}
		if (as == TSV) {
			return "text/plain; charset=UTF-8";
		}
		if (as == BIN) {
			return "application/octet-stream";
		}
		if (as == XML) {
			return "application/xml; charset=UTF-8";
		}
		if (as == PLP_XML) {
			return "application/xml; charset=UTF-8";
		}
		if (as == HTML) {
			return "text/html; charset=UTF-8";
		}
		if (as == IHTML) {
			return "text/html; charset=UTF-8";
		}

		// else
		return "application/json; charset=UTF-8";
	}

	public static ResponseFormat getResponseFormat(String formatName) {
		// Names that fail the StringyUtils word-character check give DEFAULT before any
		// lowercasing is attempted.
		if (!StringyUtils.containsWordCharGreekSupport(formatName)) {
			return DEFAULT;
		}
		// Lowercasing makes matching case-insensitive, so "HTM" gives HTML; no name yields
		// PLP_XML, and unknown names such as "csv" fall through to JSON.
		formatName = StringyUtils.toLowerCase(formatName);
		if (formatName.equals("tsv") || formatName.equals("txt")) {
			return TSV;
		} else if (formatName.equals("bin")) {
			return BIN;
		} else if (formatName.equals("xml")) {
			return XML;
		} else if (formatName.equals("html") || formatName.equals("htm")) {
			return HTML;
		} else if (formatName.equals("ihtml")) {
			return IHTML;
		} else if (formatName.equals("json")) {
			return JSON;
		} else {
			return JSON; // not accommodating new file extensions!
		}
	}

	public static boolean isCore(ResponseFormat format) {
		return format == JSON || format == XML || format == TSV;
	}

}
