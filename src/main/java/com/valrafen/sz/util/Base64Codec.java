/*
 * Converts a long to the eight big-endian bytes from ByteBuffer and writes them as URL-safe Base64
 * without padding; decode reverses encode.
 */
package com.valrafen.sz.util;

import java.nio.ByteBuffer;
import java.util.Base64;

/**
 * 长整数与URL安全的Base64文本互转
 */
public class Base64Codec {

	public static String encode(long number) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(ByteBuffer.allocate(8).putLong(number).array());
	}

	public static long decode(String text) {
		return ByteBuffer.wrap(Base64.getUrlDecoder().decode(text)).getLong();
	}
}
