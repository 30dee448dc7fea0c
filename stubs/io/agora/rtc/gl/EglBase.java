// Stand-in for the Agora RTC SDK, written for this project; not the vendor's code.
package io.agora.rtc.gl;

/**
 * EGL wrapper. The stand-in has no EGL; only the nested context type is used.
 */
public abstract class EglBase {

    /** A (shared) EGL context handle. */
    public interface Context {
    }
}
