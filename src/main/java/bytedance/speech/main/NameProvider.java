/*
 * Gives access to a single name string.
 */
package bytedance.speech.main;

public interface NameProvider {
    public String getName();
}
