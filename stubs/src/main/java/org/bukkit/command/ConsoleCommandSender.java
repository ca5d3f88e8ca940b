// Stand-in for the Bukkit API's ConsoleCommandSender: prints plain text (colour codes stripped) and keeps it.
package org.bukkit.command;

import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A class here, while Bukkit's ConsoleCommandSender is an interface.
 */
public class ConsoleCommandSender implements CommandSender {
    public final List<String> messages = new CopyOnWriteArrayList<>();
    private final PrintStream out;

    public ConsoleCommandSender(PrintStream out) {
        this.out = out;
    }

    public static String strip(String text) {
        return text == null ? "" : text.replaceAll("§[0-9a-fA-Fk-oK-OrRxX]", "");
    }

    @Override
    public void sendMessage(String message) {
        String plain = strip(message);
        messages.add(plain);
        out.println(plain);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }
}
