/*
 * Encodes byte arrays to standard Base64 text with the A–Z, a–z, 0–9, '+', '/' alphabet and '='
 * padding. A static initializer fills both lookup tables once when the class loads. encode reads
 * only the encode table: it walks the input in 3-byte groups, then handles a 1- or 2-byte tail.
 */
package com.ellarex.facetoface.common;

public final class Base64Encoder {

    /**
     * Maps a 6-bit value 0–63 to its Base64 character; index 26 is 'a' and index 52 is '0'.
     */
    private static final char[] ENCODE_TABLE = new char[64]; // 编码码表
    /**
     * Indexed by an ASCII code below 128. It holds the 6-bit value of each alphabet character and
     * -1 for every other code, e.g. 'A' gives 0, 'z' gives 51 and '/' gives 63.
     */
    private static final byte[] DECODE_TABLE = new byte[128]; // 解码码表

    // Base64表初始化
    static {
        int temp; // 临时变量
        char ch; // 临时字符
        for (temp = 0; temp < 128; temp++) {
            DECODE_TABLE[temp] = -1;
        }
        for (ch = 'A'; ch <= 'Z'; ch++) {
            DECODE_TABLE[ch] = (byte) (ch - 'A');
        }
        for (ch = 'a'; ch <= 'z'; ch++) {
            DECODE_TABLE[ch] = (byte) (ch - 'a' + 26);
        }
        for (ch = '0'; ch <= '9'; ch++) {
            DECODE_TABLE[ch] = (byte) (ch - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (temp = 0; temp <= 25; temp++) {
            ENCODE_TABLE[temp] = (char) ('A' + temp);
        }
        for (temp = 26, ch = 0; temp <= 51; temp++, ch++) {
            ENCODE_TABLE[temp] = (char) ('a' + ch);
        }
        for (temp = 52, ch = 0; temp <= 61; temp++, ch++) {
            ENCODE_TABLE[temp] = (char) ('0' + ch);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * 编码
     *
     * @param data 要编码的byte[]
     * @return 已编码的String
     */
    public static String encode(byte[] data) {
        String result;
        // Null input returns null, and an empty array returns an empty string.
        if (data == null) {
            result = null;
        } else {
            int bitLen = data.length * 8; // 按bit单位计算长度
            if (bitLen == 0) {
                result = "";
            } else {
                int strLen;
                // Output has four characters per started 24-bit group: 5 bytes is 40 bits, 40 % 24
                // = 16, so (1 + 1) * 4 = 8 characters.
                int bee = bitLen % 24;
                if (bee != 0) {
                    strLen = (bitLen / 24 + 1) * 4; // 根据长度计算编码后的Sting长度
                } else {
                    strLen = bitLen / 24 * 4; // 根据长度计算编码后的Sting长度
                }

                char[] out = new char[strLen]; // 结果数组
                byte b0, b1, b2, b3, b4, b5; // byte临时量
                int charCounter = 0;
                int temp = 0;

                while (temp < bitLen / 24) // 长度为24的倍数的部分转换
                {
                    b0 = data[temp * 3];
                    b1 = data[temp * 3 + 1];
                    b2 = data[temp * 3 + 2]; // 取出连续的三个byte
                    b3 = (byte) (b1 & 0x0f);
                    b4 = (byte) (b0 & 0x03);
                    // Shifting a negative byte sign-extends it, so the XOR clears the copied sign
                    // bits: 0xFF >> 2 gives -1, and -1 ^ 0xc0 cast to byte is 0x3F. The next two
                    // lines do the same for 4- and 6-bit shifts.
                    b0 = ((b0 & 0x80) == 0x00) ? (byte) (b0 >> 2) : (byte) ((b0 >> 2) ^ 0xc0);
                    b1 = ((b1 & 0x80) == 0x00) ? (byte) (b1 >> 4) : (byte) ((b1 >> 4) ^ 0xf0);
                    b5 = ((b2 & 0x80) == 0x00) ? (byte) (b2 >> 6) : (byte) ((b2 >> 6) ^ 0xfc);

                    // 从左向右取6位并查找相应字符
                    out[charCounter++] = ENCODE_TABLE[b0]; // 从左向右取第1个6位并查找相应字符
                    // Joins the first byte's low 2 bits (b4) with the second byte's high 4 bits.
                    // For "Man" (0x4D 0x61 0x6E) that is (1 << 4) | 6 = 22, 'W', and the whole
                    // group becomes "TWFu".
                    out[charCounter++] = ENCODE_TABLE[b1 | (b4 << 4)]; // 从左向右取第2个6位并查找相应字符
                    out[charCounter++] = ENCODE_TABLE[b5 | (b3 << 2)]; // 从左向右取第3个6位并查找相应字符
                    out[charCounter++] = ENCODE_TABLE[b2 & 0x3f]; // 从左向右取第4个6位并查找相应字符

                    ++temp;
                }

                // 补齐等号
                if (bee == 8) // 剩余1个byte
                {
                    b0 = data[temp * 3];
                    // A lone final byte yields two characters and two '='. b1 is 0–3, so shifting
                    // it left 4 gives 0, 16, 32 or 48; e.g. 'M' encodes as "TQ==".
                    b1 = (byte) (b0 & 0x03);
                    b0 = ((b0 & 0x80) == 0x00) ? (byte) (b0 >> 2) : (byte) ((b0 >> 2) ^ 0xc0);
                    b1 = ((b1 & 0x80) == 0x00) ? (byte) (b1 << 4) : (byte) ((b1 << 4) ^ 0xf0);

                    out[charCounter++] = ENCODE_TABLE[b0];
                    out[charCounter++] = ENCODE_TABLE[b1];
                    out[charCounter++] = '=';
                    out[charCounter++] = '=';
                } else if (bee == 16) // 剩余2个byte
                {
                    b0 = data[temp * 3];
                    b1 = data[temp * 3 + 1];
                    // Two final bytes yield three characters and one '='. The third character is
                    // the second byte's low 4 bits shifted left 2, e.g. "Ma" encodes as "TWE=".
                    b2 = (byte) (b1 & 0x0f);
                    b3 = (byte) (b0 & 0x03);
                    b0 = ((b0 & 0x80) == 0x00) ? (byte) (b0 >> 2) : (byte) ((b0 >> 2) ^ 0xc0);
                    b1 = ((b1 & 0x80) == 0x00) ? (byte) (b1 >> 4) : (byte) ((b1 >> 4) ^ 0xf0);

                    out[charCounter++] = ENCODE_TABLE[b0];
                    out[charCounter++] = ENCODE_TABLE[b1 | (b3 << 4)];
                    out[charCounter++] = ENCODE_TABLE[b2 << 2];
                    out[charCounter++] = '=';
                }
                result = new String(out);
            }

        }
        return result;
    }
}
