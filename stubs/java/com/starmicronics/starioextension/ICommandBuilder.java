// Stand-in for the Star Micronics StarIO SDK (com.starmicronics).
package com.starmicronics.starioextension;

import android.graphics.Bitmap;

public interface ICommandBuilder {

    /**
     * Only one of the library's cut actions is kept.
     */
    enum CutPaperAction {
        PartialCutWithFeed
    }

    void beginDocument();

    void endDocument();

    void appendCharacterSpace(int space);

    void appendBitmap(Bitmap bitmap, boolean diffusion, int width, boolean bothScale);

    void appendCutPaper(CutPaperAction action);

    byte[] getCommands();
}
