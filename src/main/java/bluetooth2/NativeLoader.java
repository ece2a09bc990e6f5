/*
 * Loads a native library by name, and may throw UnsatisfiedLinkError or SecurityException.
 */
package bluetooth2;

public interface NativeLoader {

    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
