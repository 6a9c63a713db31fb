package unnamed;

/**
 * No members of its own; all behaviour comes from PlainScreen.
 */
public final class Fonts extends PlainScreen {

}
