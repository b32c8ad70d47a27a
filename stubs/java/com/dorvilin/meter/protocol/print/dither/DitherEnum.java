// Stand-in for a missing part of the com.dorvilin scale SDK: the dithering algorithms of the SDK.
package com.dorvilin.meter.protocol.print.dither;

import com.dorvilin.meter.protocol.print.dither.algorithm.Atkinson;
import com.dorvilin.meter.protocol.print.dither.algorithm.Burkes;
import com.dorvilin.meter.protocol.print.dither.algorithm.FalseFloydSteinberg;
import com.dorvilin.meter.protocol.print.dither.algorithm.FloydSteinberg;
import com.dorvilin.meter.protocol.print.dither.algorithm.JarvisJudiceNinke;
import com.dorvilin.meter.protocol.print.dither.algorithm.Ordered2By2Bayer;
import com.dorvilin.meter.protocol.print.dither.algorithm.Ordered3By3Bayer;
import com.dorvilin.meter.protocol.print.dither.algorithm.Ordered4By4Bayer;
import com.dorvilin.meter.protocol.print.dither.algorithm.RandomDithering;
import com.dorvilin.meter.protocol.print.dither.algorithm.Sierra;
import com.dorvilin.meter.protocol.print.dither.algorithm.SierraLite;
import com.dorvilin.meter.protocol.print.dither.algorithm.SimpleLeftToRightErrorDiffusion;
import com.dorvilin.meter.protocol.print.dither.algorithm.SimpleThreshold;
import com.dorvilin.meter.protocol.print.dither.algorithm.Stucki;
import com.dorvilin.meter.protocol.print.dither.algorithm.TwoRowSierra;

public enum DitherEnum {
    Atkinson(Atkinson.class),
    Burkes(Burkes.class),
    FalseFloydSteinberg(FalseFloydSteinberg.class),
    FloydSteinberg(FloydSteinberg.class),
    JarvisJudiceNinke(JarvisJudiceNinke.class),
    Ordered2By2Bayer(Ordered2By2Bayer.class),
    Ordered3By3Bayer(Ordered3By3Bayer.class),
    Ordered4By4Bayer(Ordered4By4Bayer.class),
    RandomDithering(RandomDithering.class),
    Sierra(Sierra.class),
    SierraLite(SierraLite.class),
    SimpleLeftToRightErrorDiffusion(SimpleLeftToRightErrorDiffusion.class),
    SimpleThreshold(SimpleThreshold.class),
    Stucki(Stucki.class),
    TwoRowSierra(TwoRowSierra.class);

    private Class<? extends IDithering> clazz;

    DitherEnum(Class<? extends IDithering> clazz) {
        this.clazz = clazz;
    }

    /**
     * A new instance of the algorithm; null if it cannot be made.
     */
    public IDithering getDithering() {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Class<? extends IDithering> getClazz() {
        return clazz;
    }
}
