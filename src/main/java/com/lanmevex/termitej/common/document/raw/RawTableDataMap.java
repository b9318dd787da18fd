package com.lanmevex.termitej.common.document.raw;

import java.util.LinkedHashMap;

/**
 * A {@link LinkedHashMap} of table names to {@link RawTableData} objects.
 */
public class RawTableDataMap extends LinkedHashMap<String, RawTableData> {
	private static final long serialVersionUID = 1L;
}
