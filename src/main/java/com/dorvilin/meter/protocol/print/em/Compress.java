package com.dorvilin.meter.protocol.print.em;

/**
 * @Description: 图片压缩参数
 */
public enum Compress {
    /**
     * Proportion keeps the aspect ratio; Width_Height scales each side independently.
     */
    Proportion,//等比压缩
    Width_Height//高宽压缩
    ;
}
