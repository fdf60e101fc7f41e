// Replacement for jPaste's PasteExpireDate: how long a paste lives, as the Pastebin API writes it.
package org.jpaste.pastebin;

public enum PasteExpireDate {
	ONE_MONTH("1M");

	private final String value;

	PasteExpireDate(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
