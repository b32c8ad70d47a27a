// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.cmd;

import com.rt.printerlibrary.utils.PrintStatusCmd;

public class Cmd {

    /**
     * The ESC/POS real-time status request (DLE EOT 1) for the known printer models.
     */
    public static byte[] getPrintStausCmd(PrintStatusCmd cmd) {
        if (cmd == PrintStatusCmd.cmd_UnKnow) {
            return new byte[0];
        }
        return new byte[]{0x10, 0x04, 0x01};
    }
}
