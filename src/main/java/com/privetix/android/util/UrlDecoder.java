/*
 * Decodes percent escapes: %XX becomes one char from two hex digits and %uXXXX one char from four,
 * while other text is copied unchanged and a plus sign stays a plus. For example, a%41b gives aAb.
 */
package com.privetix.android.util;

public class UrlDecoder {
	public static String decode(String s) {
		StringBuffer sbuf = new StringBuffer();
		int l = s.length();
		int ch;
		sbuf.ensureCapacity(l);
		for (int i = 0; i < l;) {
			ch = s.indexOf("%", i);
			if (ch == i) {
				if (s.charAt(ch + 1) == 'u') {
					sbuf.append((char) Integer
							.parseInt(s.substring(ch + 2, ch + 6), 16));
					i = ch + 6;
				} else {
					sbuf.append((char) Integer.parseInt(
							s.substring(ch + 1, ch + 3), 16));
					i = ch + 3;
				}
			} else if (ch == -1) {
				sbuf.append(s.substring(i));
				i = l;
			} else {
				sbuf.append(s.substring(i, ch));
				i = ch;
			}
		}
		return sbuf.toString();
	}
}
