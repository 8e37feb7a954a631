/*
 * Reports whether a string compiles as a java.util.regex pattern, turning a syntax error into
 * false.
 */
package de.brivitra.tools.logviewer.utils;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PatternUtils {

	public static boolean isPatternValid(String pattern) {
		try {
			Pattern.compile(pattern);
			return true;
		} catch (PatternSyntaxException e) {
			return false;
		}
	}
}
