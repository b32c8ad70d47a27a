/*
 * Checks that idsDistinctChange turns "3,1,3" into [3, 1], keeping the order of first appearance,
 * and throws ProfessionalException for "3,x1". The test passes only if that second call throws.
 */
package com.dorvilin.common.utils;

import static org.junit.Assert.assertEquals;

import com.dorvilin.common.exception.ProfessionalException;

import java.util.Arrays;

import org.junit.Test;

public class ListUtilTest {

    @Test(expected = ProfessionalException.class)
    public void idsDistinctChangeDropsRepeatsAndRefusesAnIdThatIsNoNumber() throws Exception {
        assertEquals(Arrays.asList(3, 1), ListUtil.idsDistinctChange("3,1,3"));
        ListUtil.idsDistinctChange("3,x1");
    }
}
