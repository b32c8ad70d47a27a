/*
 * Runs commands through one sh or su process: each command goes to its stdin on its own line,
 * followed by exit. Stdout and stderr are then collected line by line, and the exit code is
 * returned in a CommandResult. A result of -1 means the process could not start or an exception
 * occurred before waitFor returned.
 */
package com.obberia.library.util;

import com.obberia.library.helper.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;

/**
 * 执行 shell 命令
 */
public class ShellUtils {

    public static CommandResult execCmd(String command, boolean isRoot) {
        return execCmd(new String[]{command}, isRoot);
    }

    public static CommandResult execCmd(String[] commands, boolean isRoot) {
        int result = -1;
        StringBuilder successMsg = new StringBuilder();
        StringBuilder errorMsg = new StringBuilder();
        Process process = null;
        try {
            // With isRoot, su must exist on the device; if exec fails, the result is -1 with empty
            // messages.
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped, so an all-null array only runs exit.
                if (command == null) {
                    continue;
                }
                // getBytes uses the platform default charset.
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // The exit line ends the shell, so its stdout reaches end of stream and readAll can
            // return.
            os.writeBytes("exit\n");
            os.flush();
            // Closing stdin also signals end of input to the shell.
            os.close();
            // Both pipes are drained before waiting, stderr on its own thread, so a full pipe
            // cannot block the command while it is waited for.
            final Process proc = process;
            Thread errReader = new Thread() {
                @Override
                public void run() {
                    try {
                        readAll(new BufferedReader(new InputStreamReader(proc.getErrorStream(), "UTF-8")), errorMsg);
                    } catch (Exception e) {
                        LogUtil.w("exec cmd fail", e);
                    }
                }
            };
            errReader.start();
            readAll(new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8")), successMsg);
            // join ensures errorMsg holds all of stderr before the result is built.
            errReader.join();
            result = process.waitFor();
        } catch (Exception e) {
            LogUtil.w("exec cmd fail", e);
        } finally {
            if (process != null) {
                // Runs on every path, including when an exception interrupted reading.
                process.destroy();
            }
        }
        return new CommandResult(result, successMsg.toString(), errorMsg.toString());
    }

    public static CommandResult execChmod(File file, boolean isRoot) {
        // Mode 777 gives read, write and execute to everyone on the file's absolute path.
        return execCmd("chmod 777 " + file.getAbsolutePath(), isRoot);
    }

    private static void readAll(BufferedReader reader, StringBuilder out) throws Exception {
        String line;
        while ((line = reader.readLine()) != null) {
            // Lines are joined with '\n' and no trailing newline, because readLine strips line
            // terminators.
            if (out.length() > 0) {
                out.append('\n');
            }
            out.append(line);
        }
        reader.close();
    }

    /**
     * Holds the exit code, stdout as successMsg and stderr as errorMsg; the fields are public and
     * mutable.
     */
    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
