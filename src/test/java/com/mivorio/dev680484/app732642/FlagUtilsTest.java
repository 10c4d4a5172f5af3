/*
 * Checks hasBit8 against 0x0C, which is 8 plus 4, and against 0x04, which lacks the 8 bit.
 */
package com.mivorio.dev680484.app732642;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FlagUtilsTest {

   @Test
   public void hasBit8TestsOnlyTheBitOfEight() {
      assertTrue(FlagUtils.hasBit8(0x0C));
      assertFalse(FlagUtils.hasBit8(0x04));
   }
}
