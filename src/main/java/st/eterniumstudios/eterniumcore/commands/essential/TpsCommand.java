/*
 * Reports the server's ticks per second, colored and rated against the thresholds 19.5 and 15.
 * getServerTPS first reads the figure through reflection on the server object. It prefers a getTPS
 * method and falls back to a public recentTps field. If neither exists, it falls back to a
 * self-started timer that estimates the rate from wall-clock time. A negative result means no
 * figure is available, and it produces an error notice instead of the report.
 */
package st.eterniumstudios.eterniumcore.commands.essential;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class TpsCommand implements CommandExecutor {

    private Main plugin;
    /**
     * A zero value means the sampling timer has not been started yet; once it starts, each run
     * stores the last timer run's nanoTime.
     */
    private long lastSampleTime;
    /**
     * Stays -1 until the timer's first run, so the first fallback call reports an error.
     */
    private double sampledTps = -1;

    public TpsCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The command takes no arguments.
        if (args.length > 0) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("tps_cmd_incorrect_usage"))));
            return false;
        }

        double tpsValue = getServerTPS();
        // Formatted to one decimal place in the default locale, e.g. 17.84 becomes "17.8".
        String tpsFormatted = String.format("%.1f", tpsValue);
        String tpsColor;

        // These thresholds match evaluateTPS, so 17.84 is shown in yellow and rated with the
        // "regular" message.
        if (tpsValue >= 19.5) {
            tpsColor = "&a";
        } else if (tpsValue >= 15) {
            tpsColor = "&e";
        } else {
            tpsColor = "&c";
        }

        String coloredTps = MUtils.getMColor(tpsColor + tpsFormatted);

        String tpsMessage = MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("tps_cmd_tps_success").replace("{tpsSuccess}", coloredTps)));
        String evaluationMessage = MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("tps_cmd_tps_result")).replace("{tpsResult}", evaluateTPS(tpsValue)));

        // The report messages are built above even when the value is negative, but they are sent
        // only in the else branch.
        if (tpsValue < 0) {
            sender.sendMessage(MUtils.getMColor("&c¡Error 523! Visit:"));
            sender.sendMessage(MUtils.getMColor("&chttps://errors.example/plugins/core/ErrorsList"));
        } else {
            // The console gets the same text without the prefix, and any other sender type
            // receives nothing.
            if (sender instanceof Player) {
                sender.sendMessage(tpsMessage);
                sender.sendMessage(evaluationMessage);
            } else if (sender instanceof ConsoleCommandSender) {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("tps_cmd_tps_success").replace("{tpsSuccess}", coloredTps)));
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("tps_cmd_tps_result")).replace("{tpsResult}", evaluateTPS(tpsValue)));
            }
        }

        return true;
    }

    private double getServerTPS() {
        try {
            // Any failure here, including a missing getServer method, is printed and turned into
            // -1.
            Object server = Bukkit.getServer().getClass().getMethod("getServer").invoke(Bukkit.getServer());
            try {
                Method getTpsMethod = server.getClass().getMethod("getTPS");
                double[] tps = (double[]) getTpsMethod.invoke(server);
                // Only the first element of the returned array is used.
                return tps[0];
            } catch (NoSuchMethodException e) {
                try {
                    // Used only when getTPS is absent; getField finds public fields only.
                    Field recentTpsField = server.getClass().getField("recentTps");
                    double[] tps = (double[]) recentTpsField.get(server);
                    return tps[0];
                } catch (NoSuchFieldException ex) {
                    // Reached only when both the method and the field are missing.
                    return alternativeGetTPS();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    // Estimate from the real time between runs of a task every 20 ticks, started the first time it is needed
    // (until the first sample, -1: no figure yet)
    private double alternativeGetTPS() {
        if (lastSampleTime == 0) {
            lastSampleTime = System.nanoTime();
            // The task runs every 20 ticks and converts the elapsed nanoseconds into ticks per
            // second, capped at 20. For example, a 1.25 s gap gives 20 / 1.25 = 16.0. The first
            // run measures from the nanoTime set just above.
            Bukkit.getScheduler().runTaskTimer(plugin, () -> {
                long currentSampleTime = System.nanoTime();
                long elapsedTime = currentSampleTime - lastSampleTime;
                lastSampleTime = currentSampleTime;
                sampledTps = Math.min(20.0, 20.0 * 1_000_000_000L / elapsedTime);
            }, 20L, 20L);
        }
        return sampledTps;
    }

    /**
     * Returns the localized rating word that fills {tpsResult}.
     */
    private String evaluateTPS(double tps) {
        if (tps >= 19.5) {
            return MUtils.getMColor(plugin.getLanguageManager().getMessage("excelent"));
        } else if (tps >= 15) {
            return MUtils.getMColor(plugin.getLanguageManager().getMessage("regular"));
        } else {
            return MUtils.getMColor(plugin.getLanguageManager().getMessage("bad"));
        }
    }
}
