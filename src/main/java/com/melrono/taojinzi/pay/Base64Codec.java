/*
 * Converts between byte arrays and Base64 text with = padding, using one static lookup table for
 * each direction, both filled once by the static initializer. encode walks the input three bytes
 * at a time, emitting four characters per group and padding a trailing one or two bytes. decode
 * first strips spaces, tabs and line breaks, then reverses the mapping four characters at a time.
 * Neither method throws on bad input: encode returns null for null, and decode returns null for
 * null, a length not divisible by four, a stray character or malformed padding.
 */
package com.melrono.taojinzi.pay;

/**
 * Base64 工具类
 */
public final class Base64Codec {
    private final static int ASCII_LIMIT = 128;
    private final static int ALPHABET_SIZE = 64;
    private final static int BITS_PER_GROUP = 24;
    private final static int BITS_PER_BYTE = 8;
    private final static int BITS_PER_PAIR = 16;
    private final static int NIBBLE_BITS = 4;
    private final static byte HIGH_BIT_BYTE = (byte) 0x80;
    private static char pad = '=';
    /**
     * Indexed by ASCII code; each Base64 character maps to its 6-bit value 0 to 63, and every
     * other slot holds 0xff, which reads as -1 as a byte and marks the character invalid.
     */
    private static byte[] decodeTable = new byte[ASCII_LIMIT];
    /**
     * Maps each 6-bit value to its character: A-Z for 0-25, a-z for 26-51, 0-9 for 52-61, then +
     * and /.
     */
    private static char[] encodeTable = new char[ALPHABET_SIZE];

    static {

        // Must run before the alphabet ranges so that only the 64 alphabet entries overwrite the
        // -1 marker.
        for (int i = 0; i < ASCII_LIMIT; i++)
            decodeTable[i] = (byte) 0xff;

        for (int i = 'Z'; i >= 'A'; i--)
            decodeTable[i] = (byte) (i - 'A');
        for (int i = 'z'; i >= 'a'; i--)
            decodeTable[i] = (byte) (i - 'a' + 26);
        for (int i = '9'; i >= '0'; i--)
            decodeTable[i] = (byte) (i - '0' + 52);
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (int i = 0; i <= 25; i++)
            encodeTable[i] = (char) ('A' + i);
        int i = 26, k = 0;
        while (i <= 51)
            encodeTable[i++] = (char) ('a' + k++);
        i = 52;
        k = 0;
        while (i <= 61)
            encodeTable[i++] = (char) ('0' + k++);
        encodeTable[62] = '+';
        encodeTable[63] = '/';

    }

    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    private static boolean isPad(char c) {
        return c == pad;
    }

    private static boolean isBase64Char(char c) {
        // The bound check keeps chars at or above 128 from indexing past the table, so they count
        // as invalid.
        return c < ASCII_LIMIT && decodeTable[c] != -1;
    }

    public static String encode(byte[] raw) {
        // Null input yields null and empty input yields an empty string.
        String str = null;
        if (raw != null) {
            int bitlen = raw.length * BITS_PER_BYTE;
            if (bitlen == 0)
                str = "";
            else {
                // Leftover bits after whole 3-byte groups are 0, 8 or 16; for example, 4 bytes
                // give 32 bits, which is one full group plus 8 leftover bits, so remlen is 8
                // characters.
                int numoctets = bitlen % BITS_PER_GROUP;
                int numtriplets = bitlen / BITS_PER_GROUP;
                int remlen = (numoctets != 0 ? (numtriplets + 1) : numtriplets) * 4;
                char[] ret = new char[remlen];
                int i = 0, j = 0, outIndex = 0;
                for (i = 0; i < numtriplets; i++) {
                    byte b2, b1;
                    int ln4, nxtbt0, nxtbt1, twobyteval, threebyteval, currtbt0, currtbt1, currtbt2;

                    currtbt0 = raw[j++];
                    currtbt1 = raw[j++];
                    currtbt2 = raw[j++];

                    b1 = (byte) (currtbt1 & 0x0f);
                    b2 = (byte) (currtbt0 & 0x03);
                    // Bytes are signed, so right-shifting a negative byte drags in sign bits and
                    // the XOR clears them; for example, 0xFF >> 2 is -1, and -1 ^ 0xc0 truncates
                    // to 63, the unsigned top six bits.
                    if ((currtbt0 & HIGH_BIT_BYTE) == 0) // positive byte
                        nxtbt0 = (byte) (currtbt0 >> 2);
                    else
                        // negative byte
                        nxtbt0 = (byte) ((currtbt0 >> 2) ^ 0xc0);

                    if ((currtbt1 & HIGH_BIT_BYTE) == 0) // positive byte
                        nxtbt1 = (byte) (currtbt1 >> 4);
                    else
                        // negative byte
                        nxtbt1 = (byte) ((currtbt1 >> 4) ^ 0xf0);

                    // Second sextet: the first byte's low two bits placed above the second byte's
                    // high nibble.
                    twobyteval = b2 << NIBBLE_BITS | nxtbt1;

                    if ((currtbt2 & HIGH_BIT_BYTE) == 0) // positive byte
                        nxtbt1 = (byte) (currtbt2 >> 6);
                    else
                        // negative byte
                        nxtbt1 = (byte) ((currtbt2 >> 6) ^ 0xfc);

                    // Third sextet: the second byte's low nibble placed above the third byte's top
                    // two bits; the fourth sextet is the third byte's low six bits.
                    threebyteval = b1 << 2 | nxtbt1;

                    ln4 = currtbt2 & 0x3f;

                    // Worked example: bytes 77, 97, 110 give sextets 19, 22, 5, 46, written as
                    // TWFu.
                    ret[outIndex++] = encodeTable[nxtbt0];
                    ret[outIndex++] = encodeTable[twobyteval];
                    ret[outIndex++] = encodeTable[threebyteval];
                    ret[outIndex++] = encodeTable[ln4];
                }
                // One leftover byte gives two characters and two pads; 77 alone gives sextets 19
                // and 16, so TQ==.
                if (numoctets == BITS_PER_BYTE) {
                    // one octet remaining
                    byte b1;
                    int nxtbt0, twobyteval, currtbt0;
                    currtbt0 = raw[j];
                    b1 = (byte) (currtbt0 & 0x03);

                    if ((currtbt0 & HIGH_BIT_BYTE) == 0) // positive byte
                        nxtbt0 = (byte) (currtbt0 >> 2);
                    else
                        // negative byte
                        nxtbt0 = (byte) ((currtbt0 >> 2) ^ 0xc0);

                    twobyteval = b1 << NIBBLE_BITS;

                    ret[outIndex++] = encodeTable[nxtbt0];
                    ret[outIndex++] = encodeTable[twobyteval];
                    ret[outIndex++] = pad;
                    ret[outIndex++] = pad;
                } else if (numoctets == BITS_PER_PAIR) {
                    // two octets remaining
                    byte b1, b2;
                    int nxtbt0, nxtbt1, twobyteval, threebyteval, currtbt0, currtbt1;

                    // Two leftover bytes give three characters and one pad; 77, 97 gives sextets
                    // 19, 22 and 4, so TWE=.
                    currtbt0 = raw[j++];
                    currtbt1 = raw[j++];

                    b1 = (byte) (currtbt1 & 0x0f);
                    b2 = (byte) (currtbt0 & 0x03);
                    if ((currtbt0 & HIGH_BIT_BYTE) == 0)
                        // positive byte
                        nxtbt0 = (byte) (currtbt0 >> 2);
                    else
                        // negative byte
                        nxtbt0 = (byte) ((currtbt0 >> 2) ^ 0xc0);

                    if ((currtbt1 & HIGH_BIT_BYTE) == 0) // positive byte
                        nxtbt1 = (byte) (currtbt1 >> 4);
                    else
                        // negative byte
                        nxtbt1 = (byte) ((currtbt1 >> 4) ^ 0xf0);
                    twobyteval = b2 << NIBBLE_BITS | nxtbt1;

                    // With no third byte, the second byte's low nibble shifted left by two fills
                    // the third sextet and its low two bits stay zero.
                    threebyteval = b1 << 2;

                    ret[outIndex++] = encodeTable[nxtbt0];
                    ret[outIndex++] = encodeTable[twobyteval];
                    ret[outIndex++] = encodeTable[threebyteval];
                    ret[outIndex++] = pad;
                }

                str = new String(ret);
            }
        }
        return str;
    }

    /**
     * 
     * Converts the Base64 string to byte array.
     * 
     * @param base64
     *            A Base64 String
     * 
     * @return Byte array, or null if the string is not valid Base64
     * 
     */
    public static byte[] decode(String base64) {
        byte[] raw = null;

        if (base64 != null) {
            char[] array = base64.toCharArray();
            // Whitespace is squeezed out of the copied char array in place; afterward only the
            // first length entries count.
            int length = removeWhitespace(array);

            // With whitespace gone, any length that is not a multiple of four is rejected with
            // null.
            if (length % 4 != 0)
                return raw;

            int numberQuadruple = length / 4;

            // Empty or all-whitespace input gives an empty array rather than null.
            if (numberQuadruple == 0)
                raw = new byte[0];
            else {
                byte b1 = 0, b2 = 0, b3 = 0, b4 = 0;
                char d1 = 0, d2 = 0, d3 = 0, d4 = 0;
                int i = 0, rawIndex = 0, decodedIndex = 0;
                // Sized for full groups only; padded endings copy into a shorter array instead.
                byte[] decoded = new byte[numberQuadruple * 3];
                // Every group except the last must be four alphabet characters; a pad here fails
                // isBase64Char, so the method returns null.
                for (i = 0; i < numberQuadruple - 1; i++) {
                    if (!isBase64Char(d1 = array[rawIndex++])
                            || !isBase64Char(d2 = array[rawIndex++])
                            || !isBase64Char(d3 = array[rawIndex++])
                            || !isBase64Char(d4 = array[rawIndex++]))
                        return raw;
                    b1 = decodeTable[d1];
                    b2 = decodeTable[d2];
                    b3 = decodeTable[d3];
                    b4 = decodeTable[d4];
                    // Table values are 0 to 63, so these shifts need no sign masking, and the cast
                    // keeps the low eight bits of each combination.
                    decoded[decodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
                    decoded[decodedIndex++] = (byte) ((b2 & 0xf) << 4 | ((b3 >> 2) & 0xf));
                    decoded[decodedIndex++] = (byte) (b3 << 6 | b4);

                }

                // The first two characters of the last group can never be padding.
                if (!isBase64Char(d1 = array[rawIndex++])
                        || !isBase64Char(d2 = array[rawIndex++])) {
                    return raw;// Invalid base64 string
                }

                b1 = decodeTable[d1];
                b2 = decodeTable[d2];

                d3 = array[rawIndex++];
                d4 = array[rawIndex++];
                if (!isBase64Char(d3) || !isBase64Char(d4)) {// Check if they are
                                                       // PAD characters
                    if (isPad(d3) && isPad(d4)) { // Two PAD e.g. 3c[Pad][Pad]
                        // Two pads carry one byte, and the second character's low four bits would
                        // go unused, so anything but zero is rejected; TQ== gives 19 and 16, 16 &
                        // 0xf is 0, and the byte is 19 << 2 | 16 >> 4 = 77.
                        if ((b2 & 0xf) != 0)// last 4 bits should be zero
                            return raw;// Invalid base64 string
                        // After the loop, i equals numberQuadruple - 1, so i * 3 bytes came from
                        // full groups.
                        byte[] tmp = new byte[i * 3 + 1];
                        System.arraycopy(decoded, 0, tmp, 0, i * 3);
                        tmp[tmp.length - 1] = (byte) (b1 << 2 | b2 >> 4);
                        return tmp;
                    } else if (!isPad(d3) && isPad(d4)) { // One PAD e.g.
                                                          // 3cQ[Pad]
                        b3 = decodeTable[d3];
                        // One pad carries two bytes and leaves the third character's low two bits
                        // unused, so they must be zero; TWE= decodes to 77 and 97.
                        if ((b3 & 3) != 0)// last 2 bits should be zero
                            return raw;// Invalid base64
                        byte[] tmp = new byte[i * 3 + 2];
                        System.arraycopy(decoded, 0, tmp, 0, i * 3);
                        tmp[tmp.length - 2] = (byte) (b1 << 2 | b2 >> 4);
                        tmp[tmp.length - 1] = (byte) ((b2 & 0xf) << 4 | ((b3 >> 2) & 0xf));
                        return tmp;
                    } else {// Invalid padding
                        return raw; // Invalid base64 string
                    }
                } else {// No PAD e.g 3cQl
                    // With no pad, the full array is returned as is, holding numberQuadruple * 3
                    // bytes.
                    b3 = decodeTable[d3];
                    b4 = decodeTable[d4];
                    decoded[decodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
                    decoded[decodedIndex++] = (byte) ((b2 & 0xf) << 4 | ((b3 >> 2) & 0xf));
                    decoded[decodedIndex++] = (byte) (b3 << 6 | b4);
                    return decoded;
                }

            } // end non-trivial case
        } // end apparently valid case
        return raw;
    }

    /**
     * Shifts each kept character left over the removed ones, so the array changes in place and
     * entries past the returned count are left as they were; null counts as zero length.
     */
    private static int removeWhitespace(char[] data) {
        if (data == null)
            return 0;

        // count characters that's not whitespace
        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i]))
                data[newSize++] = data[i];
        }
        return newSize;
    }
}
