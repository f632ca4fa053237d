/*
 * Holds string constants built once at class initialization by passing byte arrays through
 * xorDecode, each with its own key. The static block assigns each final field exactly once, and
 * some decoded results are created and thrown away without being stored.
 */
package app.asset.secure;

public class XorStringConstants {
    // Undoes the chained XOR encoding in place, seeding the first byte with the key.
    public static byte[] xorDecode(byte[] bytes, Integer key) {
        // Walking from the last byte down means each byte is XORed with its still-encoded
        // predecessor. For example, {5, 7} with key 3 becomes {6, 2}.
        for (int i = bytes.length - 1; i > 0; i--) {
            bytes[i] ^= bytes[i - 1];
        }
        bytes[0] ^= key.byteValue();
        return bytes;
    }

    static {
        decodedText0 = new String(xorDecode(new byte[]{}, 0));
        decodedText38 = new String(xorDecode(new byte[]{}, 38));
        decodedText159 = new String(xorDecode(new byte[]{}, 159));
        new String(xorDecode(new byte[]{}, 132));
        decodedText112 = new String(xorDecode(new byte[]{}, 112));
        new String(xorDecode(new byte[]{}, 112));
        decodedText46 = new String(xorDecode(new byte[]{}, 46));
        decodedText143 = new String(xorDecode(new byte[]{}, 143));
        decodedText84 = new String(xorDecode(new byte[]{}, 84));
        new String(xorDecode(new byte[]{}, 90));
    }

    public static final String decodedText0;
    public static final String decodedText38;
    public static final String decodedText46;
    public static final String decodedText84;
    public static final String decodedText112;
    public static final String decodedText143;
    public static final String decodedText159;
}
