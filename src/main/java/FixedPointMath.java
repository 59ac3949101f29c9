/**
 * Adds factor times thousandths/1000 to base. Whole thousands go through FixedMath and the
 * remainder through integer arithmetic.
 */
final class FixedPointMath {
    private FixedPointMath() {}

    public static int scale(int base, int factor, int thousandths) {
        int whole;
        if ((whole = thousandths / 1000) != 0) {
            base += FixedMath.mul(factor, FixedMath.fromInt(whole));
            thousandths -= whole * 1000;
        }
        return base + factor * thousandths / 1000;
    }
}
