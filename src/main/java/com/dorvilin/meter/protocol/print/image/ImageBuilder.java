/*
 * Template for image operations run through build. before validates and loads the source, the
 * subclass's construct produces the target buffer, and after saves that buffer when a target file
 * is set. Setters return this cast to the subclass type so calls chain. The ImageProcess given to
 * addImageProcess does all reading and writing.
 */
package com.dorvilin.meter.protocol.print.image;

import com.dorvilin.common.model.inter.JSONModel;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.print.dither.ImageBuffer;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public abstract class ImageBuilder<T extends ImageBuilder> implements JSONModel {
    private File source;
    private ImageBuffer sourceBuffer;
    private File target;
    private ImageBuffer targetBuffer;
    private ImageProcess imageProcess;

    public T addSource(File source) {
        this.source = source;
        return (T) this;
    }

    public T addSource(ImageBuffer sourceBuffer) {
        this.sourceBuffer = sourceBuffer;
        return (T) this;
    }

    public T addImageProcess(ImageProcess imageProcess) {
        this.imageProcess = imageProcess;
        return (T) this;
    }

    public T addTarget(File target) {
        this.target = target;
        return (T) this;
    }

    protected T check() throws MeterException {
        // Either a file or a ready buffer is enough; the source check runs before the processor
        // check.
        if (Objects.isNull(this.source) && Objects.isNull(this.sourceBuffer)){
            throw new MeterException(MeterStateEnum.图片源文件为空);
        }else if (Objects.isNull(this.imageProcess)){
            throw new MeterException(MeterStateEnum.图片执行器不存在);
        }
        return (T)this;
    }
    protected T before() throws MeterException {
        this.check();
        // A buffer given directly wins over a file. A buffer loaded by an earlier build is reused,
        // so the file is read at most once per instance.
        if (Objects.isNull(sourceBuffer)){
            sourceBuffer = imageProcess.readImage(source);
        }
        return (T)this;
    }
    public T build() throws MeterException {
        this.before();
        // Must follow before, because construct reads the source buffer that before guarantees.
        targetBuffer = construct();
        this.after();
        return (T)this;
    }
    protected T after() throws MeterException {
        if (Objects.nonNull(target) && Objects.nonNull(targetBuffer)){
            File parent = target.getParentFile();
            if (Objects.nonNull(parent) && !parent.exists()){
                parent.mkdirs();
            }
            try {
                if (!target.exists()){
                    target.createNewFile();
                }
            } catch (IOException e) {
                // Only failure to create the file becomes a MeterException; errors inside
                // DefaultImageProcess.writeImage arrive as UncheckedIOException.
                throw new MeterException(MeterStateEnum.创建保存文件失败);
            }
            imageProcess.writeImage(targetBuffer,target);
        }
        return (T)this;
    }

    protected ImageProcess getImageProcess() {
        return imageProcess;
    }

    public File getSource() {
        return source;
    }

    public ImageBuffer getSourceBuffer() {
        return sourceBuffer;
    }

    public File getTarget() {
        return target;
    }

    public ImageBuffer getTargetBuffer() {
        return targetBuffer;
    }

    protected abstract ImageBuffer construct();

}
