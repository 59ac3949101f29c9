/**
 * Wraps the localized text for a text id in a new SwitchableString.
 */
final class LabelFactory {
    public LabelFactory() {}

    static SwitchableString createLabel(int textId) {
        PackedString text = TextFactory.get(textId, null);
        SwitchableString label;
        (label = new SwitchableString()).setPackedString(text);
        return label;
    }
}
