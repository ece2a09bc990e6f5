/*
 * Generates RSA key pairs, turns keys into Base64 strings and back, and uses those strings to
 * encrypt, decrypt, sign and verify. Each public operation decodes its key string through
 * toPublicKey or toPrivateKey, so a key pair is produced once with generateKeyPair and the encode
 * methods and then passed around as text. Encryption works on UTF-8 bytes, while sign and verify
 * take the charset as an argument.
 */
package crypto;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA-1024 helpers. Keys travel as Base64 (public: X.509, private: PKCS#8); cipher text and
 * signatures are Base64 too. Encryption is RSA/ECB/PKCS1Padding, signatures SHA256withRSA.
 */
public class RsaUtil {
    private static final String ALGORITHM = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String SIGNATURE = "SHA256withRSA";

    public static KeyPair generateKeyPair() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
        // A 1024-bit modulus also caps what encrypt accepts.
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    public static String encodePublicKey(PublicKey publicKey) {
        // getEncoded yields the X.509 form that toPublicKey reads back.
        return Base64.getEncoder().encodeToString(publicKey.getEncoded());
    }

    public static String encodePrivateKey(PrivateKey privateKey) {
        // getEncoded yields the PKCS#8 form that toPrivateKey reads back.
        return Base64.getEncoder().encodeToString(privateKey.getEncoded());
    }

    private static PublicKey toPublicKey(String publicKey) throws GeneralSecurityException {
        // Malformed Base64 throws IllegalArgumentException, not GeneralSecurityException.
        return KeyFactory.getInstance(ALGORITHM).generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
    }

    private static PrivateKey toPrivateKey(String privateKey) throws GeneralSecurityException {
        return KeyFactory.getInstance(ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey)));
    }

    /**
     * Encrypts text with a Base64 X.509 public key.
     */
    public static String encrypt(String publicKey, String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, toPublicKey(publicKey));
        // PKCS#1 v1.5 padding uses 11 bytes of the block, so a 1024-bit key takes at most 117
        // bytes of UTF-8 text and longer input makes doFinal throw. The padding is random, so the
        // same text gives different cipher text each time.
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Decrypts Base64 cipher text with a Base64 PKCS#8 private key.
     */
    public static String decrypt(String privateKey, String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, toPrivateKey(privateKey));
        // Decoded as UTF-8, matching encrypt.
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    public static String sign(String text, String privateKey, String charset) throws GeneralSecurityException, UnsupportedEncodingException {
        Signature signature = Signature.getInstance(SIGNATURE);
        signature.initSign(toPrivateKey(privateKey));
        // Signer and verifier must name the same charset or the bytes, and so the signature,
        // differ; an unknown name throws UnsupportedEncodingException.
        signature.update(text.getBytes(charset));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    public static boolean verify(String text, String sign, String publicKey, String charset) throws GeneralSecurityException, UnsupportedEncodingException {
        Signature signature = Signature.getInstance(SIGNATURE);
        signature.initVerify(toPublicKey(publicKey));
        signature.update(text.getBytes(charset));
        // A signature made over other text or with another key gives false.
        return signature.verify(Base64.getDecoder().decode(sign));
    }
}
