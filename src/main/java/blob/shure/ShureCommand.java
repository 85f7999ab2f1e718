/*
 * Parses one text message into verb, optional channel, property and value, and builds the same
 * text form back with toBytes.
 */
package blob.shure;

import blob.util.Strings;

import java.nio.charset.StandardCharsets;

/**
 * Reused for every parsed message, so only the latest values are kept.
 */

public final class ShureCommand {

    public String verb = "GET";
    public int channel = -1;
    public String property;
    public String value;
    public boolean braced;


    public final void parse (String str) {
        // The limit of 4 keeps spaces inside the value: "REPORT 1 CHAN_NAME {Mic 1}" gives verb
        // REPORT, channel 1, property CHAN_NAME and braced value "Mic 1".
        String parts[] = str.split (" ", 4);

        // A message with fewer than two words leaves every field unchanged.
        if (parts.length < 2)
            return;

        int pos = 0;
        verb = parts[pos++];

        channel = Strings.tryParseInt (parts[pos++]);
        // When the second word is not a number it is read again as the property, e.g. "REPORT
        // MODEL_NAME UR4D" gives channel -1, property MODEL_NAME and value UR4D.
        if (channel == Integer.MIN_VALUE) {
            channel = -1;
            pos--;
        }

        // Fields the message does not contain keep their values from the previous parse.
        if (pos < parts.length) {
            property = parts[pos++];
        }

        if (pos < parts.length) {
            StringBuilder tmp = new StringBuilder (parts[pos++]);

            while (pos < parts.length) {
                tmp.append(" ").append(parts[pos++]);
            }

            value = tmp.toString().trim();
            braced = value.startsWith ("{");
            if (braced) {
                // Both outer characters are removed, and braced records them so toBytes can put
                // them back.
                value = value.substring(1, value.length() - 1).trim();
            }
        }
    }

    public final byte[] toBytes() {
        String tmp = "< ";
        tmp += verb + " ";

        // -1 means no channel and is left out; e.g. SET, 1, MUTE, ON gives "< SET 1 MUTE ON >".
        if (channel != -1) {
            tmp += channel + " ";
        }

        tmp += property + " ";

        if (value != null) {
            if (braced)
                tmp += "{" + value + "} ";
            else
                tmp += value + " ";
        }

        tmp += ">";
        return tmp.getBytes (StandardCharsets.US_ASCII);
    }

    public final boolean isOn() {
        return value.equalsIgnoreCase ("ON");
    }
}
