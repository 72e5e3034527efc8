/*
 * Scrambles strings by XOR with the instance's repeating key. Applying the same method twice with
 * the same key restores the input, for encrypt only when the text lies within Latin-1; main shows
 * this round trip with encrypt2.
 */
package com.valrafen.sz.util;

public class XORString {
	private String key;

	public XORString(String key) {
		this.key = key;
	}

	/**
	 * Text is taken as ISO-8859-1 bytes, so characters outside Latin-1 become '?' before the XOR.
	 * Key bytes cycle, so with key "123" the fourth byte uses '1' again. Null or empty text, or a
	 * thrown error such as from an empty key, yields "".
	 */
	public String encrypt(String text) {
		try {
			if (text == null || text.length() == 0) {
				return "";
			}
			byte[] bytes = text.getBytes("ISO-8859-1");
			byte[] keyByte = key.getBytes();
			int j = 0;
			for (int i = 0; i < bytes.length; i++) {
				if (j == keyByte.length) {
					j = 0;
				}
				bytes[i] = (byte) (bytes[i] ^ keyByte[j++]);
			}
			return new String(bytes, "ISO-8859-1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String encrypt2(String text) {
		try {
			if (text == null || text.length() == 0) {
				return "";
			}

			char[] temChars = new char[text.length()];
			int j = 0;
			for (int i = 0; i < text.length(); i++) {
				if (j == key.length()) {
					j = 0;
				}
				// Whole 16-bit chars are XORed, so any character round-trips; an empty key throws
				// at the first char and the method falls through to "".
				temChars[i] = (char) (text.charAt(i) ^ key.charAt(j++));
			}
			return new String(temChars);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void main(String[] args) {

		XORString xor = new XORString("123");
		String temp = xor.encrypt2("www.demo-site.example");
		System.out.println(temp);
		System.out.println(xor.encrypt2(temp));

	}

}
