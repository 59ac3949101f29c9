// 16.16 fixed point
final class FixedMath
{
	private FixedMath()
	{
	}

	static int mul(final int a, final int b)
	{
		// The 64-bit product has 32 fraction bits, and shifting by 16 leaves 16.16 again: 0x20000
		// * 0x18000 gives 0x30000, which is 2.0 * 1.5 = 3.0.
		return (int) (((long) a * b) >> 16);
	}

	static int fromInt(final int n)
	{
		return n << 16;
	}

	static int sqrt(final int x)
	{
		if (x <= 0)
		{
			return 0;
		}
		// integer square root of x * 2^16
		long n = (long) x << 16;
		long result = 0;
		long bit = 1L << 62;
		while (bit > n)
		{
			bit >>= 2;
		}
		while (bit != 0)
		{
			if (n >= result + bit)
			{
				n -= result + bit;
				result = (result >> 1) + bit;
			}
			else
			{
				result >>= 1;
			}
			bit >>= 2;
		}
		// For x = X * 2^16, the root of X * 2^32 is sqrt(X) * 2^16, so the result is 16.16 too.
		return (int) result;
	}
}
