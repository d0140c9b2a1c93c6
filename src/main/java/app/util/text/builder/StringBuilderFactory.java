package app.util.text.builder;

/**
 * Starts a StringBuilder with the given text, for links that are built piece by piece.
 */
public final class StringBuilderFactory {

	public static StringBuilder create(String text) {
		return new StringBuilder(text);
	}
}
