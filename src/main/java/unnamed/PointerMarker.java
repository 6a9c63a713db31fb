package unnamed;

/**
 * Payload that KeyMap attaches to pointer events, marking them as coming from the touch screen
 * rather than a key. Receivers act on the event's tag alone.
 */
public final class PointerMarker {
}
