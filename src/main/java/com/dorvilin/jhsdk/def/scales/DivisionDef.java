package com.dorvilin.jhsdk.def.scales;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 分频设置
 */
@StringDef({Division.DIVISION_ONE,
        Division.DIVISION_TWO,
        Division.DIVISION_THREE,
        Division.DIVISION_FOUR,
        Division.DIVISION_FIVE,
        Division.DIVISION_SIX,
        Division.DIVISION_SEVEN,
        Division.DIVISION_EIGHT,
        Division.DIVISION_NINE,
        Division.DIVISION_TEN,
        Division.DIVISION_ZERO})
@Retention(RetentionPolicy.SOURCE)
public @interface DivisionDef {
}
