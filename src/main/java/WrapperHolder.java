/**
 * Holds one Element reference; isNull reports whether it is null.
 */
final class WrapperHolder {
    Element value;

    public WrapperHolder(Element value) {
        this.value = value;
    }

    public final boolean isNull() {
        if (value == null) {
            return true;
        }
        return false;
    }
}
