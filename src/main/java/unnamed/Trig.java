package unnamed;

/**
 * Class providing arctangent functions
 */
public final class Trig {

    // Arctangent functions

    /** Arctangent approximation data, numerator coefficients */
    private static float[] ATAN_P = { -13.688769f, -20.505856f, -8.494624f, -0.837583f };

    /** Arctangent approximation data, denominator coefficients */
    private static float[] ATAN_Q = { 41.066307f, 86.157350f, 59.578438f, 15.024001f, 1.0f };

    /** Arctangent offsets added for each reduction interval */
    private static float[] ATAN_OFFSETS = { 0.0f, (float) (Math.PI / 6), (float) (Math.PI / 2), (float) (Math.PI / 3) };

    /**
     * Arctangent of y/x, using the signs to select the quadrant
     * 
     * @param y y coordinate
     * @param x x coordinate
     * @return Arctangent in radians
     */
    public final static float atan2(float y, float x) {

        float atan2 = 0.0f;
        // atan2(0, 0) is defined here as 0.
        if (y == 0.0f && x == 0.0f) {
            atan2 = 0;
        } else {
            float yAbs = (y < 0 ? -y : y);
            float xAbs = (x < 0 ? -x : x);
            // True when xAbs is zero or too small to change yAbs in float. This returns ±π/2
            // without dividing.
            if (yAbs - xAbs == yAbs) {
                atan2 = (y < 0 ? -(float) (Math.PI / 2) : (float) (Math.PI / 2));
            } else {
                // When y is negligible against x the base angle is 0, and the x <= 0 step below
                // still turns it into ±π.
                if (xAbs - yAbs == xAbs) {
                    atan2 = 0.0f;
                } else {
                    atan2 = Trig.atan(y / x);
                }
                // Shifts by π into the left half-plane. x is never 0 here, because that case
                // returns at the ±π/2 branch.
                if (x <= 0) {
                    if (y < 0) {
                        atan2 -= (float) Math.PI;
                    } else {
                        atan2 += (float) Math.PI;
                    }
                }
            }
        }

        return atan2;
    }

    /**
     * Arctangent of a floating point value
     * 
     * @param x Floating point number
     * @return Arctangent in radians
     */
    public final static float atan(float x) {

        float atan = x;
        int negative = (x < 0 ? 1 : 0);
        int interval = 0;
        if (negative != 0) {
            atan = -atan;
        }
        // For |x| > 1 this uses atan(x) = π/2 - atan(1/x). Intervals 2 and 3 carry the π/2 side.
        if (atan > 1.0f) {
            atan = 1.0f / atan;
            interval = 2;
        }
        // 0.2679492 is tan(π/12) and 1.7320508 is √3. The expression is (√3·t - 1)/(√3 + t),
        // giving atan(t) = π/6 + atan of the result.
        if (atan > 0.2679492f) {
            ++interval;
            atan = (0.73205084f * atan - 0.5f - 0.5f + atan) / (1.7320508f + atan);
        }
        float xx = atan * atan;
        // Rational approximation on the reduced range, where |t| is at most tan(π/12).
        atan += atan * xx * atanNumerator(xx) / atanDenominator(xx);
        // Reciprocal intervals subtract the result from the offset: interval 3 gives π/2 - (π/6 +
        // r) = π/3 - r.
        if (interval > 1) {
            atan = -atan;
        }
        atan += ATAN_OFFSETS[interval];
        // atan is odd, so the sign stripped at the start is restored.
        return (negative != 0 ? -atan : atan);

    }

    /**
     * Numerator portion of the arctangent approximation
     */
    private static float atanNumerator(float z) {

        // Horner form of the cubic in z.
        return (ATAN_P[0] + z * (ATAN_P[1] + z * (ATAN_P[2] + z * ATAN_P[3])));

    }

    /**
     * Denominator portion of the arctangent approximation
     */
    private static float atanDenominator(float z) {

        return (ATAN_Q[0] + z * (ATAN_Q[1] + z * (ATAN_Q[2] + z * (ATAN_Q[3] + z * ATAN_Q[4]))));

    }

}
