/*
 * Turns a unit code and its display text into a UnitEntity. A blank code gives null. A code equal
 * to the piece unit's value "2" keeps the text as the piece alias. Otherwise the text alone is
 * matched, ignoring case, against the fixed weight units, and unmatched text becomes a generic
 * weight unit carrying that text.
 */
package com.dorvilin.common.ysscale;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectUtils {

    private static Logger logger = LoggerFactory.getLogger(ProjectUtils.class);

    private ProjectUtils() {
    }

    public static UnitEntity resverUnit(String unit, String text) {
        if (StringUtils.isBlank(unit)) {
            return null;
        }
        if (UnitEnum.计件.getVal().equalsIgnoreCase(unit)) {
            return new UnitEntity(UnitEnum.计件, text);
        }
        // From here on, only text is compared and the unit code is ignored. For example, unit "1"
        // with text "KG" yields kg. A null text matches nothing and ends as 计重 with a null text.
        if (UnitEnum.kg.getName().equalsIgnoreCase(text)) {
            return new UnitEntity(UnitEnum.kg);
        }
        if (UnitEnum.g.getName().equalsIgnoreCase(text)) {
            return new UnitEntity(UnitEnum.g);
        }
        if (UnitEnum.ton.getName().equalsIgnoreCase(text)) {
            return new UnitEntity(UnitEnum.ton);
        }
        if (UnitEnum.lb.getName().equalsIgnoreCase(text)) {
            return new UnitEntity(UnitEnum.lb);
        }
        if (UnitEnum.g500.getName().equalsIgnoreCase(text)) {
            return new UnitEntity(UnitEnum.g500);
        }
        if (UnitEnum.g100.getName().equalsIgnoreCase(text)) {
            return new UnitEntity(UnitEnum.g100);
        }
        if (UnitEnum.b1_4.getName().equalsIgnoreCase(text)) {
            return new UnitEntity(UnitEnum.b1_4);
        }
        return new UnitEntity(UnitEnum.计重, text);
    }
}
