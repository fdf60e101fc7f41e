// Replacement for jPaste's PastebinPaste: posts a paste to the Pastebin API at the system property pastebin.api.
package org.jpaste.pastebin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.jpaste.exceptions.PasteException;

public class PastebinPaste {
	private String developerKey;
	private String contents;
	private String pasteTitle;
	private PasteExpireDate pasteExpireDate = PasteExpireDate.ONE_MONTH;
	private int visibility;
	private String pasteFormat;

	public void setDeveloperKey(String developerKey) {
		this.developerKey = developerKey;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setPasteTitle(String pasteTitle) {
		this.pasteTitle = pasteTitle;
	}

	public void setPasteExpireDate(PasteExpireDate pasteExpireDate) {
		this.pasteExpireDate = pasteExpireDate;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public void setPasteFormat(String pasteFormat) {
		this.pasteFormat = pasteFormat;
	}

	// Throws when the request fails or the reply is not a link, such as "Bad API request, ...".
	public PastebinLink paste() throws PasteException {
		String[] form = {"api_option", "paste", "api_dev_key", developerKey, "api_paste_code", contents,
				"api_paste_name", pasteTitle, "api_paste_expire_date", pasteExpireDate.getValue(),
				"api_paste_private", String.valueOf(visibility), "api_paste_format", pasteFormat};
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < form.length; i += 2) {
				if (form[i + 1] != null) {
					body.append(body.length() == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
				}
			}
			HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("pastebin.api", "https://pastebin.com/api/api_post.php")).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			String reply = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8")).readLine();
			if (reply == null || !reply.startsWith("http")) {
				throw new PasteException(String.valueOf(reply));
			}
			return new PastebinLink(new URL(reply));
		} catch (IOException e) {
			throw new PasteException(e.toString());
		}
	}
}
