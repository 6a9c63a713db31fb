/*
 * Declares a final subclass of UiResources that adds no members of its own.
 */
package unnamed;

public final class Fonts extends UiResources {

}
