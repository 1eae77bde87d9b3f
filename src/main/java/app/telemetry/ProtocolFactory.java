/*
 * Converts the collector's key=value text to Properties and back.
 */
package app.telemetry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;

/** The wire format of the collector: lines of key=value (java.util.Properties text). */
public class ProtocolFactory {

    public Properties read(byte[] data) throws IOException {
        Properties fields = new Properties();
        // load reads ISO 8859-1 text with backslash escapes; a malformed escape throws
        // IllegalArgumentException.
        fields.load(new ByteArrayInputStream(data));
        return fields;
    }

    public byte[] write(Properties fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // store writes a timestamp comment line first, even with a null comment.
            fields.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
