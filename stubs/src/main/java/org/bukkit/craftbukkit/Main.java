// The stand-in server's runner: java -jar stubs.jar <mc-version> <plug-in jar or folder, or stand-in plug-in name>...
// starts the server in the current folder, ticks it 20 times a second and reads console lines: a plug-in command
// (e.g. "vivaldi ss winter"), or the host's own "time add <ticks>", "join <player>", "quit <player>",
// "tab <partly typed command>" and "stop". The end of the input stops the server too.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.out.println("usage: java -jar stubs.jar <mc-version> <plugin>...");
            return;
        }
        StandInServer server = StandInServer.start(args[0], new File("."), Arrays.copyOfRange(args, 1, args.length));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {}
            lines.add("stop");
        }, "Console");
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.nanoTime();
        while (true) {
            String line = lines.poll(Math.max(0, nextTick - System.nanoTime()), TimeUnit.NANOSECONDS);
            if (line == null) {
                server.tick();
                nextTick += 50_000_000L;
                continue;
            }
            String[] w = line.trim().split(" +");
            if (w[0].isEmpty()) continue;
            try {
                switch (w[0]) {
                    case "stop" -> {
                        server.stop();
                        System.exit(0);
                    }
                    case "time" -> server.tick(Long.parseLong(w[2]));
                    case "join" -> server.join(w[1]);
                    case "quit" -> server.quit(w[1]);
                    case "tab" -> System.out.println(server.tabComplete(line.substring(line.indexOf("tab ") + 4)));
                    default -> server.dispatch(line.trim());
                }
            } catch (RuntimeException e) {
                System.out.println("Bad console line '" + line + "': " + e);
            }
        }
    }
}
