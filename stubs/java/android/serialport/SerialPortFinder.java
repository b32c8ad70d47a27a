// Stand-in for the Android-SerialPort-API library (android.serialport).
package android.serialport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the serial device nodes of this machine: for each tty driver of type "serial" in
 * /proc/tty/drivers, the /dev entries under its device root.
 */
public class SerialPortFinder {

    public String[] getAllDevicesPath() {
        List<String> paths = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/tty/drivers"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] w = line.trim().split(" +");
                if (w.length < 5 || !"serial".equals(w[w.length - 1])) {
                    continue;
                }
                String root = w[w.length - 4];
                File[] files = new File("/dev").listFiles();
                if (files == null) {
                    continue;
                }
                for (File f : files) {
                    if (f.getAbsolutePath().startsWith(root)) {
                        paths.add(f.getAbsolutePath());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths.toArray(new String[0]);
    }

    /**
     * The /dev entries whose names start with "tty".
     */
    public String[] getDev() {
        List<String> paths = new ArrayList<>();
        File[] files = new File("/dev").listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().startsWith("tty")) {
                    paths.add(f.getAbsolutePath());
                }
            }
        }
        return paths.toArray(new String[0]);
    }
}
