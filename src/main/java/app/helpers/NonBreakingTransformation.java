/*
 * Singleton text transformation that displays ordinary hyphens and spaces as their non-breaking
 * forms, so a TextView does not wrap lines at them; the underlying text stays unchanged.
 */
package app.helpers;

import android.text.method.ReplacementTransformationMethod;

public class NonBreakingTransformation extends ReplacementTransformationMethod {

	private static char[] hyphens = {'-', '\u2011'};
	private static char[] spaces = {' ', '\u00A0'};
	/**
	 * The two arrays are index-paired: slot 0 maps the hyphen and slot 1 maps the space.
	 */
	private static char[] originalChars = {hyphens[0], spaces[0]};
	private static char[] replacementChars = {hyphens[1], spaces[1]};

	private static NonBreakingTransformation instance;

	private NonBreakingTransformation() {
	}

	public static NonBreakingTransformation getInstance() {
		if (instance == null) {
			instance = new NonBreakingTransformation();
		}
		return instance;
	}

	@Override
	protected char[] getOriginal() {
		return originalChars;
	}

	@Override
	protected char[] getReplacement() {
		return replacementChars;
	}

}
