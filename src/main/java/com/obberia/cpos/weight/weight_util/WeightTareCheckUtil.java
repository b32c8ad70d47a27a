/*
 * Decides two tare capabilities of an IWeighter purely from its runtime type. Because it uses
 * instanceof, subclasses of a listed weigher get the same answers. A null weigher or any unlisted
 * type yields (false, false).
 */
package com.obberia.cpos.weight.weight_util;

import android.util.Pair;

import com.obberia.cpos.weight.DjOs2xWeighter;
import com.obberia.cpos.weight.HisenenWeighter;
import com.obberia.cpos.weight.IminI24D04Weighter;
import com.obberia.cpos.weight.LongFlyWeighter;
import com.obberia.cpos.weight.MTL4Weighter;
import com.obberia.cpos.weight.PosinPES1250Weight;
import com.obberia.cpos.weight.PosinPES1380Weight;
import com.obberia.cpos.weight.Qh500Weighter;
import com.obberia.cpos.weight.R9Weighter;
import com.obberia.cpos.weight.SunmiWeighter;
import com.obberia.cpos.weight.UanWeighter;
import com.obberia.cpos.weight.YsWeighter;
import com.obberia.cpos.weight.ZqWeight;
import com.obberia.interface_hardware.IWeighter;

/**
 * 秤的皮重能力
 */
public class WeightTareCheckUtil {

    /**
     * @return first：能按数值预置皮重（tare(double)）；second：秤随读数上报皮重
     */
    public static Pair<Boolean, Boolean> isSupportTare(IWeighter weighter) {
        // Every type here except IminI24D04Weighter also appears in the reporting list, so only
        // that type can yield (true, false).
        boolean presetTare = weighter instanceof DjOs2xWeighter
                || weighter instanceof HisenenWeighter
                || weighter instanceof IminI24D04Weighter
                || weighter instanceof PosinPES1250Weight
                || weighter instanceof ZqWeight;
        // A new weigher type must be added here, and also above if it accepts a preset value;
        // otherwise callers treat it as lacking that capability.
        boolean reportsTare = weighter instanceof DjOs2xWeighter
                || weighter instanceof HisenenWeighter
                || weighter instanceof LongFlyWeighter
                || weighter instanceof MTL4Weighter
                || weighter instanceof PosinPES1250Weight
                || weighter instanceof PosinPES1380Weight
                || weighter instanceof Qh500Weighter
                || weighter instanceof R9Weighter
                || weighter instanceof SunmiWeighter
                || weighter instanceof UanWeighter
                || weighter instanceof YsWeighter
                || weighter instanceof ZqWeight;
        // first is the preset flag and second the reporting flag, both boxed.
        return new Pair<>(presetTare, reportsTare);
    }
}
