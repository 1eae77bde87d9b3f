/*
 * Builds the key=value record posted to the collector. Both factories fill identity and package
 * through the private constructor, then add a body that is either plain Base64 or sealed; toBytes
 * writes the fields in the ProtocolFactory format.
 */
package app.telemetry;

import android.content.Context;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * What is posted to the collector: the app's identity and package with the message. The encrypted
 * form seals the message with AES-GCM under the first 16 bytes of SHA-256 of the identity.
 */
public class Envelope {
    private final Properties fields = new Properties();

    private Envelope(Context context, String identity) {
        this.fields.setProperty("identity", identity);
        this.fields.setProperty("package", context.getPackageName());
    }

    public static Envelope build(Context context, String identity, byte[] message) {
        Envelope envelope = new Envelope(context, identity);
        envelope.fields.setProperty("body", Base64.encodeToString(message, Base64.NO_WRAP));
        return envelope;
    }

    public static Envelope buildEncrypted(Context context, String identity, byte[] message) {
        Envelope envelope = new Envelope(context, identity);
        try {
            // GCM takes a 12-byte nonce. A fresh random one is drawn on each call and sent Base64
            // in the iv field, so the body can be opened.
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            // SHA-256 gives 32 bytes; only bytes 0 to 15 are used below, making an AES-128 key.
            byte[] key = MessageDigest.getInstance("SHA-256").digest(identity.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 128 is the tag length in bits, so doFinal returns the message length plus 16 bytes
            // before Base64.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new GCMParameterSpec(128, iv));
            envelope.fields.setProperty("iv", Base64.encodeToString(iv, Base64.NO_WRAP));
            envelope.fields.setProperty("body", Base64.encodeToString(cipher.doFinal(message), Base64.NO_WRAP));
        } catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            // Crypto and encoding failures become unchecked, so callers need not catch them.
            throw new IllegalStateException(e);
        }
        return envelope;
    }

    public byte[] toBytes() {
        return new ProtocolFactory().write(this.fields);
    }
}
