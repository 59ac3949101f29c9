/**
 * Declares no members of its own, so it adds nothing to Record.
 */
final class PlaceholderScreen extends Record {
}
