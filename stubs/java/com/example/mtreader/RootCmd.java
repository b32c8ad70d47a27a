// Stands in for the MT3 card reader sample's root shell helper: no root shell here, so chmod runs nothing; the SELinux mode is read with getenforce.
package com.example.mtreader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;

public class RootCmd {
    public static boolean chmodShell(Collection<String> commands) {
        return false;
    }

    public static String getSELinuxMode() throws IOException {
        Process process = Runtime.getRuntime().exec("getenforce");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line = reader.readLine();
            return line == null ? "" : line;
        }
    }
}
