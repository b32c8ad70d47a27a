/*
 * Moves images between files, AWT BufferedImage and the RGB grid held in ImageBuffer, where rgbs
 * is indexed [row][column]. readImage decodes a file and splits each pixel with readRGB.
 * writeImage and compress rebuild a BufferedImage from the grid through writeRGB; writeImage then
 * encodes it to a file, and compress scales it and reads it back into a new buffer.
 */
package com.dorvilin.meter.protocol.print.image;

import com.dorvilin.meter.protocol.print.dither.ImageBuffer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Objects;

import javax.imageio.ImageIO;

public class DefaultImageProcess implements ImageProcess {

    @Override
    public RGB readRGB(int rgb) {
        // The true flag keeps the top byte as alpha instead of forcing the pixel opaque. The hex
        // strings are unpadded, so a red of 5 becomes "5".
        Color color = new Color(rgb,true);
        RGB block = new RGB();
        block.setPixel(rgb);
        block.setAlpha(color.getAlpha());
        block.setRI(color.getRed());
        block.setRH(Integer.toHexString(color.getRed()));
        block.setGI(color.getGreen());
        block.setGH(Integer.toHexString(color.getGreen()));
        block.setBI(color.getBlue());
        block.setBH(Integer.toHexString(color.getBlue()));
        return block;
    }

    @Override
    public RGB writeRGB(int r, int g, int b, int alpha) {
        // Color rejects any component outside 0-255 with IllegalArgumentException; the packed
        // result is then split back into a full RGB.
        Color color = new Color(r,g,b,alpha);
        return readRGB(color.getRGB());
    }
    @Override
    public int writeRGB(RGB rgb) {
        // A default RGB has every component at 0, so it packs to transparent black 0x00000000.
        Color color = new Color(rgb.getRI(),rgb.getGI(),rgb.getBI(),rgb.getAlpha());
        return color.getRGB();
    }

    @Override
    public ImageBuffer readImage(File file) {
        ImageBuffer buffer = null;
        try {
            BufferedImage image = ImageIO.read(file);
            // ImageIO.read returns null when no installed reader knows the format.
            if (image == null) {
                throw new IOException("Unsupported image format: " + file);
            }
            buffer = new ImageBuffer();
            buffer.setMinX(image.getMinX());
            buffer.setMinY(image.getMinY());
            buffer.setWidth(image.getWidth());
            buffer.setHeight(image.getHeight());
            buffer.setImageSize(image.getData().getDataBuffer().getSize());
            buffer.setAbsolutePath(file.getAbsolutePath());
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // Splits at the last dot, so "scan.tar.png" gives name "scan.tar" and suffix "png".
            // "README" gives suffix "", which later finds no writer.
            buffer.setName(dot < 0 ? name : name.substring(0,dot));
            buffer.setSuffix(dot < 0 ? "" : name.substring(dot+1));
            buffer.setType(image.getType());
            RGB[][] rgbs = new RGB[buffer.getHeight()][buffer.getWidth()];
            for (int i = 0; i < buffer.getHeight(); i++) {
                for (int j = 0; j < buffer.getWidth(); j++) {
                    // getRGB takes x then y, so column j and row i are swapped relative to the
                    // array indices.
                    rgbs[i][j] = readRGB(image.getRGB(j, i));
                }
            }
            buffer.setRgbs(rgbs);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return buffer;
    }

    @Override
    public void writeImage(ImageBuffer buffer, File file) {
        // TYPE_CUSTOM cannot be passed to the BufferedImage constructor, so such images are
        // rebuilt as TYPE_INT_ARGB.
        BufferedImage image = new BufferedImage(buffer.getWidth(), buffer.getHeight(), buffer.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : buffer.getType());
        RGB rgb = null;
        for (int i = 0; i < buffer.getRgbs().length; i++) {
            for (int j = 0; j < buffer.getRgbs()[i].length; j++) {
                rgb = buffer.getRgbs()[i][j];
                // Empty cells are written as transparent black rather than failing.
                if (Objects.isNull(rgb)){
                    rgb = new RGB();
                }
                image.setRGB(j,i,writeRGB(rgb));
            }
        }
        try {
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()){
                parentFile.mkdirs();
            }
            if (!file.exists()){
                file.createNewFile();
            }
            // ImageIO.write returns false instead of throwing when no writer matches the suffix,
            // so that case is turned into an IOException.
            if (!ImageIO.write(image,buffer.getSuffix(), file)) {
                throw new IOException("No image writer for suffix: " + buffer.getSuffix());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public ImageBuffer compress(ImageBuffer ib, int width, int height) {
        BufferedImage bim = new BufferedImage(ib.getWidth(), ib.getHeight(), ib.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : ib.getType());
        RGB rgb = null;
        for (int i = 0; i < ib.getRgbs().length; i++) {
            for (int j = 0; j < ib.getRgbs()[i].length; j++) {
                rgb = ib.getRgbs()[i][j];
                if (Objects.isNull(rgb)){
                    rgb = new RGB();
                }
                bim.setRGB(j,i,writeRGB(rgb));
            }
        }

        // Drawing onto an opaque TYPE_INT_RGB canvas drops alpha. Every pixel read back has alpha
        // 255, and transparent areas come out over the canvas's initial black. Width and height
        // must be positive, or the constructor throws.
        BufferedImage target = new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
        Graphics graphics = target.getGraphics();
        Image image = bim.getScaledInstance(width, height, Image.SCALE_SMOOTH);
        graphics.drawImage(image,0,0,null);
        ImageBuffer buffer = new ImageBuffer();
        buffer.setMinX(target.getMinX());
        buffer.setMinY(target.getMinY());
        buffer.setWidth(target.getWidth());
        buffer.setHeight(target.getHeight());
        buffer.setImageSize(target.getData().getDataBuffer().getSize());
        // Only name, suffix and type come from the input; the size fields describe the scaled
        // canvas.
        buffer.setName(ib.getName());
        buffer.setSuffix(ib.getSuffix());
        buffer.setType(ib.getType());
        RGB[][] rgbs = new RGB[buffer.getHeight()][buffer.getWidth()];
        for (int i = 0; i < buffer.getHeight(); i++) {
            for (int j = 0; j < buffer.getWidth(); j++) {
                rgbs[i][j] = readRGB(target.getRGB(j, i));
            }
        }
        buffer.setRgbs(rgbs);
        return buffer;
    }
}
