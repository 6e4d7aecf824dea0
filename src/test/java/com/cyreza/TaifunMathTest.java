/*
 * Checks the TaifunMath extension on a Graph screen built by Robolectric: 2+3*4 must give exactly
 * 14, so multiplication binds before addition; the incomplete 2+ must give NaN rather than throw;
 * and License must open with the parser's banner text.
 */
package com.cyreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvitro.definite_integrals.Graph;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaifunMathTest {

    @Test
    public void evaluatesExpressionsInAForm() {
        TaifunMath math = new TaifunMath(Robolectric.buildActivity(Graph.class).setup().get());

        assertEquals(14.0, math.Expression("2+3*4"), 0);
        assertTrue(Double.isNaN(math.Expression("2+")));
        assertTrue(math.License().startsWith("                      mXparser - version 4.1.0\n"
                + "         A flexible mathematical eXpressions parser for JAVA.\n\n"));
    }
}
