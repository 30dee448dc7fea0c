// Stand-in for the Agora RTC SDK, written for this project; not the vendor's code.
package io.agora.rtc.mediaio;

/**
 * Frame buffer types and pixel formats. The int values are the stand-in's own.
 */
public class MediaIO {

    public enum BufferType {
        BYTE_ARRAY(2),
        TEXTURE(3);

        private final int value;

        BufferType(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    public enum PixelFormat {
        I420(1),
        NV21(3);

        private final int value;

        PixelFormat(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }
}
