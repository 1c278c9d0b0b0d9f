/*
 * Holds one generate method whose body is empty, so calling it does nothing.
 */
package elrilio.avior;

public class IconGenerator {

    public void generate() {
    }
}
