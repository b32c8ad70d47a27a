// Stand-in for a missing part of the com.dorvilin scale SDK: reads the terminal facts the JVM reports.
package com.dorvilin.common.system;

import com.dorvilin.common.exception.ProfessionalException;
import com.dorvilin.common.system.entity.TerminalInfo;

import java.net.InetAddress;

public class WindowsTerminal {

    public TerminalInfo terminalInfo() throws ProfessionalException {
        TerminalInfo info = new TerminalInfo();
        info.setOsName(System.getProperty("os.name"));
        info.setOsVersion(System.getProperty("os.version"));
        info.setOsArch(System.getProperty("os.arch"));
        info.setProcessors(Runtime.getRuntime().availableProcessors());
        try {
            info.setHostName(InetAddress.getLocalHost().getHostName());
        } catch (Exception e) {
            throw new ProfessionalException("终端信息读取失败");
        }
        return info;
    }
}
