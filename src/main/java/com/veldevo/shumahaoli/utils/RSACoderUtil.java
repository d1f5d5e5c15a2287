/*
 * Converts between text and RSA ciphertext using PKCS#1 v1.5 padding, in two wire formats.
 * enhanceEncode and enhanceDecode carry the ciphertext as a signed hexadecimal number, while
 * encode and decode carry it as comma-separated signed byte values. Each encrypting method parses
 * a Base64 X.509 public key embedded in its body through getPublicKey. Each decrypting method
 * parses a Base64 PKCS#8 private key through getPrivateKey, so a pair only round-trips when the
 * two embedded keys match. getKeyString produces Base64 key text in the form these parsers accept.
 */
package com.veldevo.shumahaoli.utils;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

public class RSACoderUtil {

	/**
	 * 算法
	 * 
	 * @param key
	 *          公钥
	 * @return
	 * @throws Exception
	 */
	public static PublicKey getPublicKey(String key) throws Exception {
		// Expects Base64 of an X.509 SubjectPublicKeyInfo structure; KeyFactory throws
		// InvalidKeySpecException if the decoded bytes do not parse.
		byte[] keyBytes;
		keyBytes = Base64.decodeBase64(key.getBytes("UTF-8"));

		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePublic(keySpec);
	}

	/**
	 * 算法
	 * 
	 * @param key
	 *          密钥
	 * @return
	 * @throws Exception
	 */
	public static PrivateKey getPrivateKey(String key) throws Exception {
		// Expects Base64 of a PKCS#8 private key, the format key.getEncoded() gives for an RSA
		// private key and therefore what getKeyString outputs.
		byte[] keyBytes;
		keyBytes = Base64.decodeBase64(key.getBytes("UTF-8"));
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePrivate(keySpec);
	}

	/**
	 * 得到密钥字符串（Base64编码）
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String getKeyString(Key key) throws Exception {
		byte[] keyBytes = key.getEncoded();
		return new String(Base64.encodeBase64(keyBytes), "UTF-8");
	}

	/**
	 * 加强加密内容
	 * @return 加密后的内容
	 * @throws Exception
	 */
	public static String enhanceEncode(String encodeStr) throws Exception {
		// 公钥
		String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCRHmOPolMr+yRAGW614WovZ8T4XeNq6dHZyzBtut4O8EgePOHRWvBLT+5eomHZFhYPk/yPp0aQBytTD/4BVhPGqCuvXq3XN6fzvwrO4rO3M1q510AXaUXJI/ODV79ii8p0GRA1LP/eBsQdh5HDCl7Pr9FNmwW1f5TnBRhNhVILuwIDAQAB";

		PublicKey pubPublish = RSACoderUtil.getPublicKey(publicKey);
		// PKCS#1 v1.5 padding limits plaintext to the modulus length in bytes minus 11, which is
		// 117 bytes for a 1024-bit key; longer input makes doFinal throw.
		Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
		// getBytes uses the platform default charset, and enhanceDecode's new String does too, so
		// both ends must share it.
		byte[] encodeStrToBytes = encodeStr.getBytes();
		cipher.init(Cipher.ENCRYPT_MODE, pubPublish);
		byte[] encodeStrBytes = cipher.doFinal(encodeStrToBytes);
		// The one-argument BigInteger reads the bytes as signed two's complement. A first byte of
		// 0x80 or above gives a negative number and a leading '-' in the hex, and leading 0x00
		// bytes vanish from it.
		BigInteger bi = new BigInteger(encodeStrBytes);
		return bi.toString(16);
	}

	
	public static String enhanceDecode(String decodeStr) throws Exception {
		String privatekey = "YOUR_ENHANCE_RSA_PRIVATE_KEY";
		PrivateKey priPublish = RSACoderUtil.getPrivateKey(privatekey);

		Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, priPublish);
		// Parses the signed hex form from enhanceEncode back into bytes with toByteArray, then
		// sign-extends them to the key's block length: that puts back the leading 0x00 or 0xFF
		// bytes that the number dropped.
		BigInteger bii = new BigInteger(decodeStr, 16);
		byte[] bytes = bii.toByteArray();
		// Block length is the modulus size rounded up to whole bytes: (1024 + 7) / 8 = 128 for a
		// 1024-bit modulus.
		byte[] newByte = new byte[(((RSAPrivateKey) priPublish).getModulus().bitLength() + 7) / 8];
		Arrays.fill(newByte, (byte) (bii.signum() < 0 ? -1 : 0));
		// Right-aligns the value in the block. For example, a ciphertext starting 0x00 0x05 yields
		// a 127-byte array that lands at offset 1, over the zero fill.
		System.arraycopy(bytes, 0, newByte, newByte.length - bytes.length, bytes.length);
		byte[] deBytes = cipher.doFinal(newByte);
		return new String(deBytes);
	}
	
	/**
	 * 加密内容
	 * @return 加密后的内容
	 * @throws Exception
	 */
	public static String encode(String encodeStr) throws Exception {
		// 公钥
		String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCCRHYpdCLkNDZznczKoqbFwNhY9nsv1GdNxljzc8N4zs530XVrDiT3zz2Jw1PvR399K6IDNm3fPodYah7CkfYFYonDHnB7sGJFQnoRrmH3AbCJHMYj59Pd8lJFRPJnpTLfJ6Mr5v0DxGCMn78cU58gDs8cNjfDx2ADjxhU95HJeQIDAQAB";
		String returnStr = "";
		PublicKey pubPublish = RSACoderUtil.getPublicKey(publicKey);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		byte[] encodeStrToBytes = encodeStr.getBytes();
		cipher.init(Cipher.ENCRYPT_MODE, pubPublish);
		byte[] encodeStrBytes = cipher.doFinal(encodeStrToBytes);
		// Each ciphertext byte is appended as a signed decimal after a comma: bytes 0xF4 and 0x05
		// build ",-12,5", and substring(1) then drops the first comma to give "-12,5".
		for(int i=0;i<encodeStrBytes.length;i++){
			returnStr=returnStr+","+encodeStrBytes[i];
		}
		
		return returnStr.substring(1);
	}

	/**
	 * 解密内容
	 * @return 解密后的内容
	 * @throws Exception
	 */
	public static String decode(String decodeStr) throws Exception {
		String privatekey = "YOUR_RSA_PRIVATE_KEY";
		PrivateKey priPublish = RSACoderUtil.getPrivateKey(privatekey);

		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, priPublish);
		// Byte.parseByte accepts only -128 to 127, matching encode's signed output; any other
		// token, including an empty one, throws NumberFormatException.
		String[] decodeStrToByte = decodeStr.split(",");
		byte[] decodeStrByte = new byte[decodeStrToByte.length];
		for(int i=0;i<decodeStrToByte.length;i++){
			decodeStrByte[i]= Byte.parseByte(decodeStrToByte[i]);
		}
		byte[] deBytes = cipher.doFinal(decodeStrByte);
		return new String(deBytes);
	}
	/**
	 * 得到密钥字符串（经过base64编码）
	 */
	public static void getKeys() throws Exception {
		KeyPairGenerator keyPairGen;
		keyPairGen = KeyPairGenerator.getInstance("RSA");

		// Generates a fresh 1024-bit pair; the Base64 strings from getKeyString are computed, but
		// the method returns nothing, so they are discarded.
		keyPairGen.initialize(1024);
		KeyPair keyPair = keyPairGen.generateKeyPair();
		RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
		RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
		getKeyString(publicKey);
		getKeyString(privateKey);
	}
}
