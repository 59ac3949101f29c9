/**
 * A plain holder of arrays and counts; the empty constructor leaves every array null.
 */
final class ResourceTable {
    Entry[] entries;
    SwitchableString[] strings;
    ImageClip[] items;
    int[] indices;
    int length;
    int amount;
    Icon2 owner;
    public SwitchableString[] labels;
    public int[] offsets;

    public ResourceTable() {}
}
