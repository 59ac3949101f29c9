public final class IntSlots {
    public int[] keys;
    public int[] values;
    public int count;
    public IntSlots() {
        keys = new int[4];
        values = new int[4];
    }
}
