// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.utils;

public enum PrintStatusCmd {
    cmd_Print_RPP4XX,
    cmd_Print_RPPGD350_58,
    cmd_UnKnow
}
