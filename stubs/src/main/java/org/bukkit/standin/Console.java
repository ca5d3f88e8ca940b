// The stand-in Minecraft server's start: runs in the current folder, loads plugins/*.jar, then reads console
// lines from standard input and runs them on the main thread between ticks (20 a second).
// Option: --without=LuckPerms,Vault,... leaves those stand-in plugins out.
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Server;

public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws Exception {
        Set<String> without = new HashSet<>();
        for (String arg : args) {
            if (arg.startsWith("--without=")) {
                without.addAll(List.of(arg.substring(10).split(",")));
            }
        }
        Server server = new Server(new File("."), System.out);
        server.start(without, List.of());
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add("stop");
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (true) {
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (line.trim().equals("stop")) {
                    server.stop();
                    System.exit(0);
                }
                if (!line.isBlank()) {
                    try {
                        server.run(line);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            server.tick();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) {
                Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            } else {
                // When behind schedule, the clock restarts from now and the missed ticks are
                // dropped, where a vanilla server runs late ticks back to back to catch up.
                next = System.nanoTime();
            }
        }
    }
}
