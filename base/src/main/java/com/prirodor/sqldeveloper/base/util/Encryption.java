package com.prirodor.sqldeveloper.base.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the passwords stored with the connector configurations: AES with a random
 * initialisation vector in front of the cipher text, written as Base64 text.
 */
public class Encryption
{
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * The AES block size in bytes; CBC takes an initialisation vector of exactly this length.
     */
    private static final int IV_LENGTH = 16;

    private final SecretKeySpec _key;
    /**
     * One generator per instance, drawn on for every initialisation vector this instance makes.
     */
    private final SecureRandom _random = new SecureRandom();

    public Encryption()
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                Encryption.class.getName().getBytes(StandardCharsets.UTF_8));
            _key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        }
        catch (GeneralSecurityException e)
        {
            // SHA-256 and AES are part of every Java platform, so this is not expected to be
            // reached.
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Returns the encrypted text; null stays null.
     */
    public String encode(String text)
    {
        if (text == null)
        {
            return null;
        }
        try
        {
            // A fresh vector for each call makes equal texts encrypt differently; decode reads it
            // back from the first 16 bytes.
            byte[] iv = new byte[IV_LENGTH];
            _random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, _key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // Layout is vector in bytes 0 to 15, then the cipher text. A 5-byte text pads to one
            // 16-byte block, giving 32 bytes and 44 Base64 characters.
            byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return Base64.getEncoder().encodeToString(result);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Returns the text that <code>encode</code> encrypted; null stays null.
     *
     * @throws ParseException where the text is not such an encryption
     */
    public String decode(String text) throws ParseException
    {
        if (text == null)
        {
            return null;
        }
        try
        {
            byte[] data = Base64.getDecoder().decode(text);
            // Padded cipher text is at least one block, so data holding no more than the vector
            // cannot be an encryption.
            if (data.length <= IV_LENGTH)
            {
                throw new ParseException("encrypted text too short", 0);
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, _key, new IvParameterSpec(data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        }
        catch (IllegalArgumentException e)
        {
            throw new ParseException("not an encrypted text: " + e.getMessage(), 0);
        }
        catch (GeneralSecurityException e)
        {
            throw new ParseException("not an encrypted text: " + e.getMessage(), 0);
        }
    }
}
