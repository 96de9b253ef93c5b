package com.dortarex.MobiShield.Backup;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Quoted-printable text for the vCard values of a backup. An encoded value carries the vCard 2.1
 * marker inside the value, "ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8:" followed by the encoded
 * text; the restore code decodes only values that hold the marker. No soft line breaks are
 * written, so each value stays on one line.
 */
public class QuotedPrintable {
	private static final String PREFIX = "ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8:";
	private static final String MARKER = "ENCODING=QUOTED-PRINTABLE";
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * Returns the text unchanged when no character needs encoding, else the marker followed by the
	 * encoded text. null gives "".
	 */
	public static String encodeQuotedPrintable(String text, String charset) {
		if (text == null) {
			return "";
		}
		String raw = encodeQuotedPrintableRaw(text, charset);
		return raw.equals(text) ? text : PREFIX + raw;
	}

	/**
	 * Encodes '=', control characters and every byte above 126 as =XX, without the marker. null
	 * gives null.
	 */
	public static String encodeQuotedPrintableRaw(String text, String charset) {
		if (text == null) {
			return null;
		}
		StringBuilder out = new StringBuilder();
		for (byte b : getBytes(text, charset)) {
			int c = b & 0xff;
			if ((c >= 33 && c <= 126 && c != '=') || c == ' ') {
				out.append((char) c);
			} else {
				out.append('=').append(HEX[c >> 4]).append(HEX[c & 0xf]);
			}
		}
		return out.toString();
	}

	/**
	 * Decodes quoted-printable bytes (the text after the marker). Soft line breaks are dropped, and
	 * an '=' that starts no valid sequence is kept as it is.
	 */
	public static String decodeQuotedPrintable(byte[] qp, String charset) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < qp.length; i++) {
			if (qp[i] == '=') {
				if (i + 1 < qp.length && qp[i + 1] == '\n') {
					i += 1;
					continue;
				}
				if (i + 2 < qp.length && qp[i + 1] == '\r' && qp[i + 2] == '\n') {
					i += 2;
					continue;
				}
				if (i + 2 < qp.length) {
					int hi = Character.digit(qp[i + 1], 16);
					int lo = Character.digit(qp[i + 2], 16);
					if (hi >= 0 && lo >= 0) {
						out.write(hi * 16 + lo);
						i += 2;
						continue;
					}
				}
			}
			out.write(qp[i]);
		}
		try {
			return new String(out.toByteArray(), charset);
		} catch (UnsupportedEncodingException e) {
			return new String(out.toByteArray(), Charset.forName("UTF-8"));
		}
	}

	/** Decodes a whole value: when it holds the marker, only the text after its first ':'. */
	public static String decode(byte[] qp, String charset) {
		String s = new String(qp, Charset.forName("ISO-8859-1"));
		if (s.indexOf(MARKER) >= 0) {
			qp = s.substring(s.indexOf(':') + 1).getBytes(Charset.forName("ISO-8859-1"));
		}
		return decodeQuotedPrintable(qp, charset);
	}

	private static byte[] getBytes(String text, String charset) {
		try {
			return text.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			return text.getBytes(Charset.forName("UTF-8"));
		}
	}
}
