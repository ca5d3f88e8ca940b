/*
 * Changes a player's health by adding an amount to the current value, clamped between 0 and
 * maximum health, with the form chosen by argument count. With no arguments the sender gains 20.
 * With one argument, the text is first tried as an amount for the sender and otherwise as a player
 * name, who gains 20. With two arguments, the named player gains the given amount; this form does
 * not check the sender type, while the shorter forms require a player sender.
 */
package st.eterniumstudios.eterniumcore.commands.essential;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class HealCommand implements CommandExecutor {

    private Main plugin;

    public HealCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Nothing happens, and false is returned, if this executor is called for a command not
        // named heal.
        if (command.getName().equalsIgnoreCase("heal")) {
            if (args.length == 0) {
                if (sender instanceof Player) {
                    Player player = (Player) sender;
                    // El jugador se cura 20 puntos de vida
                    healPlayer(player, 20);
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("heal_cmd_success"))));
                } else {
                    // This refusal is fixed text, not a language-manager message.
                    sender.sendMessage(MUtils.getMColor("&c¡Only players can execute this command!"));
                }
                return true;
            } else if (args.length == 1) {
                if (sender instanceof Player) {
                    Player player = (Player) sender;
                    try {
                        // Negative amounts parse fine and lower health, since healPlayer clamps in
                        // both directions.
                        int amount = Integer.parseInt(args[0]);
                        healPlayer(player, amount);
                        sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("heal_cmd_success_two")).replace("{amount}", String.valueOf(amount))));
                    } catch (NumberFormatException e) {
                        // Si el argumento no es un número, asume que es un nombre de jugador
                        Player target = Bukkit.getPlayer(args[0]);
                        // Bukkit.getPlayer can match an online player by name prefix, so a partial
                        // name may heal someone else.
                        if (target != null) {
                            healPlayer(target, 20);
                            sender.sendMessage(MUtils.getMColor(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("heal_cmd_healed_to_player"))).replace("{player}", target.getName())));
                        } else {
                            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))));
                        }
                    }
                } else {
                    // A non-player sender using the one-argument form gets this fixed two-line
                    // text instead of a heal.
                    sender.sendMessage(MUtils.getMColor("&c¡Error 522! Visit:"));
                    sender.sendMessage(MUtils.getMColor("&chttps://docs.example/plugins/core/ErrorsList"));
                }
                return true;
            } else if (args.length == 2) {
                // The target is looked up before the amount is parsed, so an unknown player is
                // reported even when the amount is also invalid.
                Player target = Bukkit.getPlayer(args[0]);
                if (target != null) {
                    try {
                        int amount = Integer.parseInt(args[1]);
                        healPlayer(target, amount);
                        sender.sendMessage(MUtils.getMColor(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("heal_cmd_healed_to_player_two"))).replace("{player}", target.getName()).replace("{amount}", String.valueOf(amount))));
                    } catch (NumberFormatException e) {
                        sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("heal_cmd_number_integer_incorrect"))));
                    }
                } else {
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))));
                }
                return true;
            } else {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("heal_cmd_incorrect_usage"))));
                return false;
            }
        }
        return false;
    }

    private void healPlayer(Player player, int amount) {
        // Example: health 15, max 20, amount 10 gives min(25, 20) = 20; amount -30 gives max(0,
        // -15) = 0.
        double maxHealth = player.getMaxHealth();
        double newHealth = Math.max(0, Math.min(player.getHealth() + amount, maxHealth));
        player.setHealth(newHealth);
    }
}
