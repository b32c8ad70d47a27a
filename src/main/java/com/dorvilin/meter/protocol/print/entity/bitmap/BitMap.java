/*
 * Turns a source image into packed one-bit-per-dot print data. Callers configure it fluently with
 * addSource, compress and dither (rotate is protected, exposed by subclasses), then call
 * preterate. preterate runs rotation, then compression, then dot conversion; each stage takes the
 * previous stage's ImageBuffer and may also write it to a file, and the last stage's DitherVal is
 * stored. Subclasses then implement bulid: append yields the row byte count and padding, and
 * copyOfRange packs every row into hex text.
 */
package com.dorvilin.meter.protocol.print.entity.bitmap;

import com.dorvilin.common.model.inter.JSONModel;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.print.PrintFactory;
import com.dorvilin.meter.protocol.print.dither.DitherEnum;
import com.dorvilin.meter.protocol.print.dither.DitherVal;
import com.dorvilin.meter.protocol.print.dither.ImageBuffer;
import com.dorvilin.meter.protocol.print.em.Compress;
import com.dorvilin.meter.protocol.print.em.Dir;
import com.dorvilin.meter.protocol.print.em.DotImage;
import com.dorvilin.meter.protocol.print.image.ColorRatioBuilder;
import com.dorvilin.meter.protocol.print.image.DitherBuilder;
import com.dorvilin.meter.protocol.print.image.DotplotBuilder;
import com.dorvilin.meter.protocol.print.image.FixedCompressBuilder;
import com.dorvilin.meter.protocol.print.image.ImageBuilder;
import com.dorvilin.meter.protocol.print.image.NinetyRotateBuilder;
import com.dorvilin.meter.protocol.print.image.OnehundredandeightyRatateBuilder;
import com.dorvilin.meter.protocol.print.image.ProportionCompressBuilder;
import com.dorvilin.meter.protocol.print.image.TwohundredandseventyRatateBuilder;
import com.dorvilin.meter.protocol.print.image.ZeroRotateBuilder;
import com.dorvilin.meter.utils.ByteUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

/**
 * T is the concrete subclass, so each fluent setter returns this through an unchecked cast to keep
 * chains typed.
 */
public abstract class BitMap<T extends BitMap> implements JSONModel {

    private DitherEnum ditherType;

    private DitherVal ditherVal;

    /**
     * Bytes per packed row; set only by append, so it stays zero until a subclass's bulid has run.
     */
    private int lineLength;

    /**
     * Defaults to ZERO, so preterate always goes through a rotate builder unless dir is explicitly
     * set to null.
     */
    private Dir dir = Dir.ZERO;
    private File source;
    private File rotate;
    /**
     * Requests that the rotated image be saved; set only by the two-argument rotate.
     */
    private boolean _rotate;

    //设置压缩参数
    private Compress compre_type;
    private Double colorRatio;
    private double rate = 1;
    private int width;
    private int height;
    private File compress;
    private boolean _compress = false;

    private boolean _dither = false;
    private Integer ditherThreshold;
    private File dither;
    private DotImage dotImage;

    public BitMap() {
    }

    public T addSource(File source) {
        this.source = source;
        return (T) this;
    }

    /**
     * Stores dot data directly, bypassing the pipeline; a later preterate with an existing source
     * replaces it.
     */
    @Deprecated
    public T addSource(DitherVal source) {
        this.ditherVal = source;
        return (T) this;
    }

    @Deprecated
    public T dither(File dither) {
        this.dither = dither;
        this._dither = true;
        return (T) this;
    }

    protected T rotate(Dir dir) {
        this.dir = dir;
        return (T) this;
    }

    protected T rotate(Dir dir, File rotate) {
        this.dir = dir;
        this._rotate = true;
        this.rotate = rotate;
        return (T) this;
    }

    public T compress(double rate, File compress) {
        return compress(Compress.Proportion, rate, null, null, true, compress);
    }

    public T compress(double rate) {
        return compress(Compress.Proportion, rate, null, null, false, null);
    }

    public T compress(int width, int height, File compress) {
        return compress(Compress.Width_Height, null, width, height, true, compress);
    }

    public T compress(int width, int height) {
        return compress(Compress.Width_Height, null, width, height, false, null);
    }

    /**
     * rate, width and height are overwritten only when non-null, so switching compression type
     * keeps values from earlier calls.
     */
    private T compress(Compress compre_type, Double rate, Integer width, Integer height, boolean _compress, File compress) {
        this.compre_type = compre_type;
        if (rate != null) {
            this.rate = rate;
        }
        if (width != null) {
            this.width = width;
        }
        if (height != null) {
            this.height = height;
        }
        this._compress = _compress;
        this.compress = compress;
        return (T) this;
    }

    public T dither(Double colorRatio, File dither) {
        return dither(DotImage.Color, colorRatio, null, null, true, dither);
    }

    public T dither(Double colorRatio) {
        return dither(DotImage.Color, colorRatio, null, null, false, null);
    }

    public T dither(DitherEnum ditherType, Integer ditherThreshold, File dither) {
        return dither(DotImage.Dither, null, ditherType, ditherThreshold, true, dither);
    }

    public T dither(DitherEnum ditherType, Integer ditherThreshold) {
        return dither(DotImage.Dither, null, ditherType, ditherThreshold, false, null);
    }


    /**
     * dotImage picks the dot builder in preterate; null colorRatio, ditherType or ditherThreshold
     * leave earlier values in place.
     */
    private T dither(DotImage dotImage, Double colorRatio, DitherEnum ditherType, Integer ditherThreshold, boolean _dither, File dither) {
        this.dotImage = dotImage;
        if (Objects.nonNull(colorRatio)) {
            this.colorRatio = colorRatio;
        }
        if (Objects.nonNull(ditherType)) {
            this.ditherType = ditherType;
        }
        if (Objects.nonNull(ditherThreshold)) {
            this.ditherThreshold = ditherThreshold;
        }
        this._dither = _dither;
        this.dither = dither;
        return (T) this;
    }


    /**
     * Does nothing when source is null or does not exist, returning this with ditherVal unchanged.
     */
    public T preterate() throws MeterException {
        if (source != null && source.exists()) {

            ImageBuffer imageBuffer;

            // A save path is derived only for a real rotation with saving requested, e.g. source
            // img/a.png gives img/rotate/a.png.
            if (dir != null && dir != Dir.ZERO && _rotate) {
                if (rotate == null) {
                    File rD = new File(source.getParentFile(), "rotate");
                    if (!rD.exists()) {
                        rD.mkdirs();
                    }
                    this.rotate = new File(rD, source.getName());
                }
            }

            // Same scheme for compression: only when a compress call set a type and asked to save
            // without giving a file.
            if (compre_type != null && _compress && compress == null) {
                File rD = new File(source.getParentFile(), "compress");
                if (!rD.exists()) {
                    rD.mkdirs();
                }
                this.compress = new File(rD, source.getName());
            }


            // Set by any dither call that asked to save without a file; the path goes under a
            // dither folder beside the source.
            if (_dither && dither == null) {
                File rD = new File(source.getParentFile(), "dither");
                if (!rD.exists()) {
                    rD.mkdirs();
                }
                this.dither = new File(rD, source.getName());
            }

            // Because dir defaults to ZERO, this branch is the usual path; the direct read below
            // happens only when dir is null.
            if (dir != null) {
                ImageBuilder rotateBuilder;
                switch (dir) {
                    case Ninety:
                        rotateBuilder = new NinetyRotateBuilder();
                        break;
                    case One_Hundred_Eighty:
                        rotateBuilder = new OnehundredandeightyRatateBuilder();
                        break;
                    case TWO_Hundred_Seventy:
                        rotateBuilder = new TwohundredandseventyRatateBuilder();
                        break;
                    case ZERO:
                        rotateBuilder = new ZeroRotateBuilder();
                        break;
                    default:
                        rotateBuilder = new ZeroRotateBuilder();
                        break;
                }
                imageBuffer = rotateBuilder.addSource(source)
                        .addImageProcess(PrintFactory.getInstance().getImageProcess())
                        .addTarget(rotate).build().getTargetBuffer();
            } else {
                imageBuffer = PrintFactory.getInstance().getImageProcess().readImage(source);
            }

            // Compression works on the rotated buffer and is skipped entirely if no compress
            // method was called.
            if (compre_type != null) {
                ImageBuilder compress;
                switch (compre_type) {
                    case Proportion:
                        compress = new ProportionCompressBuilder().addRate(rate);
                        break;
                    case Width_Height:
                        compress = new FixedCompressBuilder().addWithdHeight(width, height);
                        break;
                    default:
                        compress = new ProportionCompressBuilder().addRate(rate);
                        break;
                }
                imageBuffer = compress
                        .addSource(imageBuffer)
                        .addImageProcess(PrintFactory.getInstance().getImageProcess())
                        .addTarget(this.compress).build().getTargetBuffer();
            }

            // With Color, a ColorRatioBuilder using colorRatio is chosen; with Dither, a
            // DitherBuilder with the stored algorithm and threshold.
            DotplotBuilder dotplotBuilder = null;
            if (Objects.nonNull(this.dotImage)) {
                switch (this.dotImage) {
                    case Color:
                        dotplotBuilder = new ColorRatioBuilder().addRatio(colorRatio);
                        new ColorRatioBuilder().addRatio(colorRatio)
                                .addSource(imageBuffer)
                                .addImageProcess(PrintFactory.getInstance().getImageProcess())
                                .addTarget(this.dither)
                                .build().getDitherVal();
                        break;
                    case Dither:
                        dotplotBuilder = new DitherBuilder()
                                .addDither(ditherType)
                                .addThreshold(ditherThreshold);
                        break;
                    default:
                        dotplotBuilder = new DitherBuilder();
                        break;
                }
            }
            // No dither call made, so a DitherBuilder without algorithm or threshold settings is
            // used.
            if (dotplotBuilder == null) {
                dotplotBuilder = new DitherBuilder();
            }
            // The chosen builder converts the compressed buffer; this.dither may be null when no
            // saving was requested.
            dotplotBuilder = (DotplotBuilder) dotplotBuilder
                    .addSource(imageBuffer)
                    .addImageProcess(PrintFactory.getInstance().getImageProcess())
                    .addTarget(this.dither)
                    .build();
            this.ditherVal = dotplotBuilder.getDitherVal();
        }
        return (T) this;
    }

    
    /**
     * dither  转换数据
     *
     * @return T
     */
    public abstract T bulid();

    /**
     * 计算每行字节长度，返回行尾需要补齐的位
     *
     * @return int[]
     */
    protected int[] append() {
        //使用二进制   一个字节打印8个点
        int mod = ditherVal.getWidth() % 8;
        //基础字节数
        int base = ditherVal.getWidth() / 8;
        //向上取余
        lineLength = (mod != 0) ? base + 1 : base;
        //mod!=0 需要 添加字节长度 不满8个点的需要 补齐
        int[] appends = new int[(mod != 0) ? 8 - mod : 0];
        return appends;
    }

    /**
     * Packs each row into bytes: the row's width values, then the zero padding from append, read
     * eight at a time as a binary number and appended via ByteUtils.int2Hex; subclasses count
     * bytes as half its length.
     */
    protected StringBuffer copyOfRange(DitherVal ditherVal, int[] appends) {
        StringBuffer result = new StringBuffer();
        // Rows are taken in order, so data must hold at least width times height values.
        for (int i = 0; i < ditherVal.getHeight(); i++) {
            int[] datas = ditherVal.getData();
            //单行点阵数据
            int[] bitmap2HexData_l = Arrays.copyOfRange(datas, i * ditherVal.getWidth(), (i + 1) * ditherVal.getWidth());
            //单行复制加补齐位
            int[] bitmap2HexData = ByteUtils.byteMerger(bitmap2HexData_l, appends);
            //合并数据为字节得 16进制数据
            for (int j = 0; j < bitmap2HexData.length / 8; j++) {
                //字节转换
                //取每8个数据
                int[] bd = Arrays.copyOfRange(bitmap2HexData, j * 8, (j + 1) * 8);
                // Eight values concatenated as digits, e.g. 1,0,0,0,0,0,0,1 gives "10000001",
                // which parses to 129; each value must be a single binary digit for the radix-2
                // parse to succeed.
                String bits = "";
                for (int b :
                        bd) {
                    bits += b;
                }
                //二进制转换为字节
                result.append(ByteUtils.int2Hex(Integer.parseInt(bits, 2)));
            }
        }
        return result;
    }

    public File getSource() {
        return source;
    }

    public File getCompress() {
        return compress;
    }

    public File getDither() {
        return dither;
    }

    public DitherVal getDitherVal() {
        return ditherVal;
    }

    public int getLineLength() {
        return lineLength;
    }
}
