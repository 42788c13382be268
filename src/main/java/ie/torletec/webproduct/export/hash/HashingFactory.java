package ie.torletec.webproduct.export.hash;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the text of a request with the shared secret key (HMAC SHA-256), so the web service can
 * check the request came from a holder of the key. The hash is given as lower case hex.
 */
public class HashingFactory
{
	private static final String ALGORITHM = "HmacSHA256";
	private final String secretKey;

	public HashingFactory(String secretKey)
	{
		this.secretKey = secretKey;
	}

	public String createSHA256Hash(String txtToHash)
	{
		try
		{
			Mac mac = Mac.getInstance(ALGORITHM);
			mac.init(new SecretKeySpec((secretKey == null ? "" : secretKey).getBytes(StandardCharsets.UTF_8), ALGORITHM));
			byte[] digest = mac.doFinal(txtToHash.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
			{
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		}
		catch (NoSuchAlgorithmException | InvalidKeyException | IllegalArgumentException ex)
		{
			throw new RuntimeException("Failed to create the request hash", ex);
		}
	}
}
