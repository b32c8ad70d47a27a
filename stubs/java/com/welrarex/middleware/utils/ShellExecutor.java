// Stands in for the AI middleware SDK's shell helper: it runs a command through sh (or su) and returns its output.
package com.welrarex.middleware.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public class ShellExecutor {

    public static class CommandResult {
        public final int result;
        public final String output;

        CommandResult(int result, String output) {
            this.result = result;
            this.output = output;
        }
    }

    public static class CommandResult2 extends CommandResult {
        CommandResult2(int result, String output) {
            super(result, output);
        }
    }

    public static CommandResult exec(String command, boolean root) {
        return run(command, root);
    }

    /**
     * The output is null when the shell cannot be started or prints nothing.
     */
    public static CommandResult2 run(String command, boolean root) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(root ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write((command + "\nexit\n").getBytes());
            os.flush();
            StringBuilder output = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (output.length() > 0) {
                    output.append('\n');
                }
                output.append(line);
            }
            int result = process.waitFor();
            return new CommandResult2(result, output.length() == 0 ? null : output.toString());
        } catch (Exception e) {
            return new CommandResult2(-1, null);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
