// Replacement for jPaste's PasteException: a paste that failed.
package org.jpaste.exceptions;

public class PasteException extends Exception {
	public PasteException(String message) {
		super(message);
	}
}
