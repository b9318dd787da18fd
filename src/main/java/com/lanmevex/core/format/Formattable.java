package com.lanmevex.core.format;

import com.lanmevex.util.collect.Options;
import com.lanmevex.util.www.ResponseFormat;

import java.io.IOException;

/**
 * General boundling interface for java objects that can format themselves 
 * given a known {@link ResponseFormat}. 
 *
 */
public interface Formattable {
	/**
	 * General API for transforming any object into strings based on 
	 * response format.
	 * 
	 * @param format Format to render data in.
	 * @param opts Options, such as rendering options.
	 * @param shortStyle Whether to render values in a short or long form style.
	 * @return Rendered data.
	 * @throws IOException when I/O errors occur.
	 * @throws FormatterException when internal errors occur (to wrap up otherwise non-checked exceptions 
	 * such as {@link ClassCastException}).
	 */
	public CharSequence toFormat(ResponseFormat format, Options opts, boolean shortStyle) throws IOException, FormatterException;
	
}
