/*
 * Encrypts and decrypts strings with AES under one fixed 16-byte key, and carries the ciphertext
 * as MIME-style Base64 text. Each public call rebuilds the key and cipher in static fields. A
 * helper then leaves its result in another static field, which the public method returns.
 */
package ie.torletec.encryption.simpleAES;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import java.util.Base64;

public class AESencrp {
	
	private static final String ALGO = "AES";
	/**
	 * Sixteen bytes, so SecretKeySpec yields a 128-bit AES key; a length other than 16, 24 or 32
	 * bytes would make cipher.init throw.
	 */
	private static final byte[] keyValue = 
		new byte[] { 'P', 'L', 'A', 'C', 'E', 'H', 'O', 
		'L', 'D', 'E', 'R', 'K', 'E', 'Y', '0','1' };

	private static Key key;
	private static Cipher cipher;
	private static String encryptedValue;
	private static String decryptedValue;

	public static String encrypt(String data)
		throws Exception {
			generateKey();
			generateCipher(Cipher.ENCRYPT_MODE);
			getEncryptedValue(data);
			return encryptedValue;
	}

	public static String decrypt(String encryptedData)
		throws Exception {
			generateKey();
			generateCipher(Cipher.DECRYPT_MODE);
			getDecryptedValue(encryptedData);
			return decryptedValue;
	}

	private static void generateKey()
		throws Exception {
			key = new SecretKeySpec(keyValue, ALGO);
	}
	private static void generateCipher(int cipherMode)
		throws Exception {
			cipher = Cipher.getInstance(ALGO);
			cipher.init(cipherMode, key);
	}

	private static void getEncryptedValue(String data)
		throws Exception {
		// getBytes here and new String in getDecryptedValue both use the platform default charset,
		// so non-ASCII text round-trips only when both sides run with the same default.
		byte[] encVal = cipher.doFinal(data.getBytes());
		encryptedValue = Base64.getMimeEncoder(76, "\n".getBytes()).encodeToString(encVal);

	}
	private static void getDecryptedValue(String data)
		throws Exception {
			// The MIME decoder skips the line breaks that the encoder inserts every 76 characters.
			byte[] decordedValue = Base64.getMimeDecoder().decode(data);
			byte[] decValue = cipher.doFinal(decordedValue);
			decryptedValue = new String(decValue);

	}

	/**
	 * Test Method
	 * @param args
	 * @throws Exception 
	 */
	public static void main(String[] args) throws Exception { 
    
		final String decryptedPassword = AESencrp.decrypt("9WvydWKWGaIhn6mdQgPc6b==");
		System.out.println("decrypted = " + decryptedPassword); 
	
	}
}
