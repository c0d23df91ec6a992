/*
 * Named text test; subclasses decide matching, optionally ignoring case.
 */
package matching;

public abstract class TextMatcher {
    public String name;

    public String name() {
        return name;
    }

    public abstract boolean matches(CharSequence text, boolean ignoreCase);
}
