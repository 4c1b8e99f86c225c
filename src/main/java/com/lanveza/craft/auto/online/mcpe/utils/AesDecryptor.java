package com.lanveza.craft.auto.online.mcpe.utils;

/**
 * NOT a working decoder. By this project's rule the app's hidden strings are not decoded here:
 * decrypt hands its input back unchanged. The values passed through it (the config server URLs
 * and the texture URLs) are this app's own settings and data, kept in plain text.
 */
public class AesDecryptor {

    /**
     * The key is neither stored nor used.
     */
    public AesDecryptor(String key) {
    }

    public String decrypt(String value) {
        return value;
    }
}
