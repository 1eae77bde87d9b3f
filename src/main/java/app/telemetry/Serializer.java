/*
 * Writes a Header as key=value bytes in the collector's format.
 */
package app.telemetry;

import java.util.Properties;

public class Serializer {

    public byte[] serialize(Header header) {
        Properties fields = new Properties();
        // String.valueOf writes a null app key or version name as the text null; a null in the
        // unwrapped fields makes setProperty throw NullPointerException.
        fields.setProperty("app_key", String.valueOf(header.appKey));
        fields.setProperty("package", header.packageName);
        fields.setProperty("version_name", String.valueOf(header.versionName));
        fields.setProperty("version_code", String.valueOf(header.versionCode));
        fields.setProperty("os_version", header.osVersion);
        fields.setProperty("model", header.model);
        fields.setProperty("locale", header.locale);
        return new ProtocolFactory().write(fields);
    }
}
