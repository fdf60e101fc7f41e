// Replacement for jPaste's PastebinLink: the address of a paste.
package org.jpaste.pastebin;

import java.net.URL;

public class PastebinLink {
	private final URL link;

	public PastebinLink(URL link) {
		this.link = link;
	}

	public URL getLink() {
		return link;
	}
}
