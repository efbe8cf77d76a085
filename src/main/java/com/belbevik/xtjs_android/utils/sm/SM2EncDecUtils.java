/*
 * Performs SM2 public-key encryption and decryption over curve sm2p256v1 with BouncyCastle's
 * SM2Engine, taking keys as raw bytes rather than encoded key structures. The curve's domain
 * parameters are built once and shared. Each call builds its own engine, so no engine state passes
 * between calls or threads. Cipher failures from BouncyCastle surface as IOException.
 */
package com.belbevik.xtjs_android.utils.sm;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.encoders.Hex;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * SM2 加解密，密钥为原始格式：公钥 04||x||y，私钥 d。
 * cipherMode 与前端 sm-crypto 一致：1 为 C1C3C2，0 为 C1C2C3
 */
public class SM2EncDecUtils {
    private static final X9ECParameters X9 = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(X9.getCurve(), X9.getG(), X9.getN(), X9.getH());

    /**
     * @return 十六进制密文，以 C1 的 "04" 开头
     */
    public static String encrypt(byte[] publicKey, byte[] data, int cipherMode) throws IOException {
        SM2Engine engine = new SM2Engine(mode(cipherMode));
        // decodePoint turns the 04||x||y bytes into a curve point, and it throws for bytes that
        // are not a valid point.
        ECPublicKeyParameters key = new ECPublicKeyParameters(DOMAIN.getCurve().decodePoint(publicKey), DOMAIN);
        // A fresh SecureRandom supplies the ephemeral key, so the same data encrypts differently
        // each time.
        engine.init(true, new ParametersWithRandom(key, new SecureRandom()));
        try {
            // The output is C1 (65 bytes), C3 (32 bytes) and C2 (the data length), e.g. 16 bytes
            // of data give 113 bytes, or 226 hex characters.
            return Hex.toHexString(engine.processBlock(data, 0, data.length));
        } catch (InvalidCipherTextException e) {
            throw new IOException(e);
        }
    }

    /**
     * @param data 以 "04" 开头的密文
     */
    public static byte[] decrypt(byte[] privateKey, byte[] data, int cipherMode) throws IOException {
        SM2Engine engine = new SM2Engine(mode(cipherMode));
        // Signum 1 reads the key bytes as unsigned, so a leading byte of 0x80 or above still gives
        // a positive d.
        engine.init(false, new ECPrivateKeyParameters(new BigInteger(1, privateKey), DOMAIN));
        try {
            // Expects raw bytes, not hex. The mode must match the one used to encrypt, or the C3
            // check fails and an IOException follows.
            return engine.processBlock(data, 0, data.length);
        } catch (InvalidCipherTextException e) {
            throw new IOException(e);
        }
    }

    private static SM2Engine.Mode mode(int cipherMode) {
        // Only 0 selects C1C2C3; any other value, not just 1, selects C1C3C2.
        return cipherMode == 0 ? SM2Engine.Mode.C1C2C3 : SM2Engine.Mode.C1C3C2;
    }
}
