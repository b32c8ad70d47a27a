/*
 * Reads terminal information through WindowsTerminal and prints it as JSON; a
 * ProfessionalException from the lookup propagates out of main.
 */
package com.dorvilin.test;

import com.dorvilin.common.exception.ProfessionalException;
import com.dorvilin.common.system.WindowsTerminal;
import com.dorvilin.common.system.entity.TerminalInfo;

public class SystemTest {


    public static void main(String[] args) throws ProfessionalException {
        TerminalInfo terminalInfo = new WindowsTerminal().terminalInfo();
        System.out.println(terminalInfo.toJSON());
    }
}
