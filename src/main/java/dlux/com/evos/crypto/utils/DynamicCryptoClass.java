package dlux.com.evos.crypto.utils;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher of the encrypted (variant) section of the advanced protocol. One side's key data makes
 * that side's encryptor and the other side's decryptor: the server's MTData key data is the
 * client's encryptor, the key data the client generates and sends at login is its decryptor.
 * The key data (at least KEY_DATA_MIN_LENGTH bytes) is hashed with SHA-256 into an AES-256 key;
 * each processed block is a fresh 12-byte nonce followed by the AES/GCM ciphertext and its tag, so
 * a block made with another key fails to decrypt.
 */
public class DynamicCryptoClass {

    public static final int KEY_DATA_MIN_LENGTH = 90;
    public static final int KEY_DATA_LENGTH = 128;
    public static final int NONCE_LENGTH = 12;
    public static final int TAG_BITS = 128;

    public final SecretKeySpec key;
    public final boolean encryptor;
    public final SecureRandom random;

    public DynamicCryptoClass(SecretKeySpec key, boolean encryptor, SecureRandom random) {
        this.key = key;
        this.encryptor = encryptor;
        this.random = random;
    }

    /**
     * Builds an encryptor (isEncryptor true) or a decryptor from key data; key data shorter than
     * KEY_DATA_MIN_LENGTH is refused.
     */
    public static DynamicCryptoClass parseKeyData(byte[] keyData, boolean isEncryptor, SecureRandom random) throws Exception {
        if (keyData == null || keyData.length < KEY_DATA_MIN_LENGTH) {
            throw new Exception("key data too short");
        }
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(keyData);
        return new DynamicCryptoClass(new SecretKeySpec(keyBytes, "AES"), isEncryptor, random);
    }

    /**
     * New random key data for parseKeyData.
     */
    public static byte[] generateDynamicCryptKey(SecureRandom random) throws Exception {
        byte[] keyData = new byte[KEY_DATA_LENGTH];
        random.nextBytes(keyData);
        return keyData;
    }

    /**
     * Encrypts or decrypts data, as this object was built for.
     */
    public byte[] process(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        if (encryptor) {
            byte[] nonce = new byte[NONCE_LENGTH];
            random.nextBytes(nonce);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, nonce));
            byte[] sealed = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(nonce, NONCE_LENGTH + sealed.length);
            System.arraycopy(sealed, 0, out, NONCE_LENGTH, sealed.length);
            return out;
        }
        if (data.length < NONCE_LENGTH) {
            throw new Exception("encrypted block too short");
        }
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, data, 0, NONCE_LENGTH));
        return cipher.doFinal(data, NONCE_LENGTH, data.length - NONCE_LENGTH);
    }
}
