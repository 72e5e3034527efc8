package com.valrafen.sz.util;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES解密加密的配置项: 密钥取key的字节, 密文为Base64文本
 * Decrypts DES-encrypted settings; the key is the key text's bytes, the ciphertext Base64 text.
 */
public class DesEncrypter {

	private SecretKey key;

	public DesEncrypter(String key) throws Exception {
		// DESKeySpec uses the first 8 bytes of the key text; a shorter key throws
		// InvalidKeyException.
		this.key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
	}

	public String decrypt(String text) throws Exception {
		// The transformation must match the encrypting side; DbcTest encrypts with plain "DES"
		// too.
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		// trim drops whitespace left around the stored value.
		return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), "UTF-8");
	}
}
