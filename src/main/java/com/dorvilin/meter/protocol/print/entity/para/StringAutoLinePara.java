/*
 * A text parameter with a fixed layout that prints multi-line text one line at a time. The
 * constructor fixes direction, position and size, and every override of those setters throws
 * MeterException. Only the three upper grids may be chosen. complie splits the content on
 * newlines, compiles each line through the parent StringPara, and joins the blocks with the Print
 * type code.
 */
package com.dorvilin.meter.protocol.print.entity.para;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.print.em.Dir;
import com.dorvilin.meter.protocol.print.em.Grid;
import com.dorvilin.meter.protocol.print.em.ParaType;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class StringAutoLinePara extends StringPara<StringAutoLinePara> {

    /**
     * The only grids set_Grid and setGrid accept.
     */
    private final static List<Grid> DEFULT_GRIDS = Arrays.asList(
            Grid.Upper_Left_Grid,
            Grid.Upper_Middle_Grid,
            Grid.Upper_Right_Grid);

    public StringAutoLinePara() {
        // Calls the parent setters directly so the overrides below, which reject these changes,
        // are bypassed; the size is fixed at 384 by 256.
        try {
            super.setDir(Dir.ZERO);
            super.set_Grid(Grid.Upper_Middle_Grid);
            super.setStartX(0);
            super.setStartY(0);
            super.setOffsetX(384);
            super.setOffsetY(256);
        } catch (MeterException e) {
            e.printStackTrace();
        }


    }
    @Override
    public StringAutoLinePara set_Dir(Dir dir) throws MeterException {
        throw new MeterException(MeterStateEnum.参数不支持);
    }

    @Override
    public StringAutoLinePara set_Grid(Grid grid) throws MeterException {
        if (DEFULT_GRIDS.contains(grid)){
            return super.set_Grid(grid);
        }else {
            throw new MeterException(MeterStateEnum.参数不支持);
        }
    }

    @Override
    public StringAutoLinePara setStartX(Integer start_x) throws MeterException {
        throw new MeterException(MeterStateEnum.参数不支持);
    }

    @Override
    public StringAutoLinePara setStartY(Integer start_y) throws MeterException {
        throw new MeterException(MeterStateEnum.参数不支持);
    }

    @Override
    public StringAutoLinePara setOffsetX(Integer offset_x) throws MeterException {
        throw new MeterException(MeterStateEnum.参数不支持);
    }

    @Override
    public StringAutoLinePara setOffsetY(Integer offset_y) throws MeterException {
        throw new MeterException(MeterStateEnum.参数不支持);
    }

    @Override
    public void setDir(Dir dir) throws MeterException {
        throw new MeterException(MeterStateEnum.参数不支持);
    }
    @Override
    public void setGrid(Grid grid) throws MeterException {
        if (DEFULT_GRIDS.contains(grid)) {
            super.setGrid(grid);
        }else {
            throw new MeterException(MeterStateEnum.参数不支持);
        }
    }

    @Override
    public void setStart_x(Integer start_x) throws MeterException {
        throw new MeterException(MeterStateEnum.参数不支持);
    }

    @Override
    public void setStart_y(Integer start_y) throws MeterException {
        throw new MeterException(MeterStateEnum.参数不支持);
    }

    @Override
    public void setOffset_x(Integer offset_x) throws MeterException {
        throw new MeterException(MeterStateEnum.参数不支持);
    }

    @Override
    public void setOffset_y(Integer offset_y) throws MeterException {
        throw new MeterException(MeterStateEnum.参数不支持);
    }
    /**
     * Content is instead set through the inherited set_Content, which complie also uses to restore
     * the full text.
     */
    @Override
    public void setContent(String content) throws MeterException {
        throw new MeterException(MeterStateEnum.参数不支持);
    }

    @Override
    public StringBuffer complie(Charset charset) {
        StringBuffer buffer = new StringBuffer();
        // Blank content yields an empty buffer, without even a type code.
        if (StringUtils.isNotBlank(super.getContent())){
            String content = super.getContent();
            // split drops trailing empty strings, so "A\n" is one line, while "\n\nA" gives two
            // empty lines before "A".
            String[] split = content.split("\n");
            if (split != null && split.length > 0){
                for (String str : split) {
                    try {
                        // super.setContent bypasses this class's throwing override and briefly
                        // replaces the stored text with the current line.
                        super.setContent(str);
                    } catch (MeterException e) {
                        e.printStackTrace();
                    }
                    buffer.append(super.complie(charset)).append(ParaType.Print.getHexVal());
                }
                // Puts back the full text replaced in the loop.
                super.set_Content(content);
                // Cuts the last two characters to remove the Print code appended after the final
                // line, assuming that code is one byte. For example, "A\nB" yields block(A),
                // Print, block(B).
                buffer = new StringBuffer(buffer.substring(0,buffer.length() - 2));
            }
        }
        return buffer;

    }
}
