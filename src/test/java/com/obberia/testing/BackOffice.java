package com.obberia.testing;

import android.app.Application;

import com.obberia.api.PosUrl;
import com.obberia.library.util.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test support: runs the back-office server stand-in (stubs/server/backoffice.py) on a free port
 * with its own store, and points the app's server setting ("location") at it.
 */
public final class BackOffice implements AutoCloseable {
    private static final String SCRIPT = "stubs/server/backoffice.py";
    public final File data;
    public final String url;
    private final Process process;
    private final File log;

    private BackOffice(File data, Process process, File log, String url) {
        this.data = data;
        this.process = process;
        this.log = log;
        this.url = url;
    }

    public static BackOffice start() throws Exception {
        File data = Files.createTempDirectory("backoffice").toFile();
        File log = new File(data, "console.txt");
        Process p = new ProcessBuilder("python3", SCRIPT, "--data", data.getPath(), "--port", "0")
                .redirectErrorStream(true).redirectOutput(log).start();
        Pattern ready = Pattern.compile("READY (\\S+)");
        for (int i = 0; i < 200; i++) {
            Matcher m = ready.matcher(read(log));
            if (m.find()) return new BackOffice(data, p, log, m.group(1));
            if (!p.isAlive()) break;
            Thread.sleep(50);
        }
        p.destroy();
        throw new IllegalStateException("back office did not start: " + read(log));
    }

    /** Points the app at this server, as the "location" setting does at start. */
    public BackOffice pointApp(Application app) {
        SharedPreferencesUtil.putString(app, "location", url);
        PosUrl.init(true, false, false, false);
        return this;
    }

    /** Runs a back-office subcommand (industry, put, message, ...) on this server's store. */
    public String admin(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("python3", SCRIPT));
        cmd.add(args[0]);
        cmd.add("--data");
        cmd.add(data.getPath());
        cmd.addAll(Arrays.asList(args).subList(1, args.length));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + ": " + out);
        return out;
    }

    /** The console text so far (requests, verification codes). */
    public String console() throws IOException {
        return read(log);
    }

    private static String read(File f) throws IOException {
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Override
    public void close() {
        process.destroy();
    }
}
