/*
 * Builds a paged balance ranking of the offline players whose balance is above zero, ten per page.
 * The first argument sets the order: descending balance for "mayor", ascending for "menor", or by
 * name for "a-z". onCommand gathers the players, validates the filter and page, sorts and slices
 * the page. It then sends a title, optional spacer lines, one line per player from a language
 * template, and a page bar whose arrows rerun the command for the neighbouring page. Text lines go
 * through sendMessage, which applies getMColor and PlaceholderAPI for the sender, and tab
 * completion offers only the three filter names.
 */
package st.eterniumstudios.eterniumcore.commands.economy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import st.eterniumstudios.eterniumcore.Main;

import static st.eterniumstudios.eterniumcore.utils.MUtils.getMColor;

public class BalancetopCommand implements CommandExecutor, TabCompleter {

    private final Main plugin;

    public BalancetopCommand(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns false for a bad filter, a bad page, too many arguments or a page past the end.
     * Returns true once the page bar has been sent.
     */
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        // Only balances strictly above zero are kept, so players at zero or below never appear.
        // With no such players the list is empty and the no-more-pages branch below is taken.
        List<OfflinePlayer> players = new ArrayList<>();
        for (OfflinePlayer player : Bukkit.getOfflinePlayers()) {
            if (plugin.getEconomyService().getBalance(player) > 0) {
                players.add(player);
            }
        }

        String filter = "mayor";
        int page = 1;

        // The filter is matched case-insensitively but kept as typed, so the page arrows rerun the
        // command with the user's own spelling.
        if (args.length > 0) {
            filter = args[0];
            if (!Arrays.asList("mayor", "menor", "a-z").contains(filter.toLowerCase())) {
                sendMessage(sender, plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_balancetop_incorrect_filter")));
                return false;
            }
        }

        // Zero, negative and non-numeric pages all reach the same error, because the page < 1 case
        // throws the NumberFormatException caught just below.
        if (args.length > 1) {
            try {
                page = Integer.parseInt(args[1]);
                if (page < 1) {
                    throw new NumberFormatException();
                }
            } catch (NumberFormatException e) {
                sendMessage(sender, plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_balancetop_incorrect_page")));
                return false;
            }
        }

        // The argument-count check runs after filter and page parsing, so a bad page plus an extra
        // argument reports the page error first.
        if (args.length > 2) {
            sendMessage(sender, plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_balancetop_incorrect_usage")));
            return false;
        }

        switch (filter.toLowerCase()) {
            case "a-z":
                players.sort(Comparator.comparing(OfflinePlayer::getName, Comparator.nullsLast(Comparator.naturalOrder())));
                break;
            case "menor":
                // Balances are read from the economy service inside each comparison rather than
                // cached, so the service is queried many times during the sort.
                players.sort(Comparator.comparingDouble(p -> plugin.getEconomyService().getBalance(p)));
                break;
            case "mayor":
            default:
                // The arguments are swapped in the compare to sort from richest to poorest. Only
                // "mayor" reaches this branch, since every other filter was rejected earlier.
                players.sort((p1, p2) -> Double.compare(plugin.getEconomyService().getBalance(p2), plugin.getEconomyService().getBalance(p1)));
                break;
        }

        // The multiply is done in long so a huge page number cannot overflow before it is clamped
        // to the list size. With 25 players, page 3 gives start 20 and end 25, and page 4 gives
        // start 25, which triggers the check below.
        int start = (int) Math.min((page - 1) * 10L, players.size());
        int end = Math.min(start + 10, players.size());

        if (start >= players.size()) {
            sendMessage(sender, plugin.getLanguageManager().getMessage("economy_cmd_balancetop_no_more_pages"));
            return false;
        }

        // Mostrar la lista de top jugadores
        sendMessage(sender, ""); // Añadir espacio en blanco

        sendMessage(sender , plugin.getLanguageManager().getMessage("economy_cmd_balancetop_title"));

        // The spacer is sent only when its template contains {space}, and each occurrence becomes
        // a newline. The same check repeats after the list.
        String spaceMessage = plugin.getLanguageManager().getMessage("economy_cmd_balancetop_space");
        if (spaceMessage.contains("{space}")) {
            sendMessage(sender, spaceMessage.replace("{space}", "\n"));
        }

        StringBuilder messageBuilder = new StringBuilder();
        for (int i = start; i < end; i++) {
            OfflinePlayer player = players.get(i);
            // Ranks are one-based positions in the whole sorted list, so the first row of page 2
            // shows {top} as 11.
            String message = getMColor(plugin.getLanguageManager().getMessage("economy_cmd_balancetop_tops"))
                    .replace("{top}", String.valueOf(i + 1))
                    .replace("{player}", String.valueOf(player.getName()));

            // Añadir espaciado adicional para mensajes específicos
            if (message.contains("{space}")) {
                message = message.replace("{space}", "\n");
            }

            // Placeholders here are resolved against the listed player, not the sender, so
            // per-player placeholders show that row's player.
            messageBuilder.append(PlaceholderAPI.setPlaceholders(player, message)).append("\n");
        }
        // All rows are sent as one message, and trim removes the newline left after the last row.
        sendMessage(sender, messageBuilder.toString().trim());

        String spaceMessage2 = plugin.getLanguageManager().getMessage("economy_cmd_balancetop_space");
        if (spaceMessage2.contains("{space}")) {
            sendMessage(sender, spaceMessage2.replace("{space}", "\n"));
        }

        // Mostrar las opciones de página
        TextComponent pageControl = new TextComponent("§a");
        // On page 1 the back arrow is still shown, but it has no click action and its hover shows
        // the no-more-pages text.
        if (page > 1) {
            TextComponent back = new TextComponent(PlaceholderAPI.setPlaceholders(sender instanceof Player ? (Player) sender : null, getMColor(plugin.getLanguageManager().getMessage("economy_cmd_balancetop_back_page"))));
            back.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/balancetop " + filter + " " + (page - 1)));
            back.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(PlaceholderAPI.setPlaceholders(sender instanceof Player ? (Player) sender : null, getMColor(plugin.getLanguageManager().getMessage("economy_cmd_balancetop_back_page_hover"))))));
            pageControl.addExtra(back);
        } else {
            TextComponent back = new TextComponent(PlaceholderAPI.setPlaceholders(sender instanceof Player ? (Player) sender : null, getMColor(plugin.getLanguageManager().getMessage("economy_cmd_balancetop_back_page"))));
            back.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(PlaceholderAPI.setPlaceholders(sender instanceof Player ? (Player) sender : null, getMColor(plugin.getLanguageManager().getMessage("economy_cmd_balancetop_no_more_pages"))))));
            pageControl.addExtra(back);
        }

        TextComponent separator = new TextComponent(PlaceholderAPI.setPlaceholders(sender instanceof Player ? (Player) sender : null, getMColor(plugin.getLanguageManager().getMessage("economy_cmd_balancetop_pages").replace("{page}", String.valueOf(page)))));
        pageControl.addExtra(separator);

        // The next arrow is clickable only when entries remain after this page. With 25 players on
        // page 3, end equals the size, so the arrow is inert.
        if (end < players.size()) {
            TextComponent next = new TextComponent(PlaceholderAPI.setPlaceholders(sender instanceof Player ? (Player) sender : null, getMColor(plugin.getLanguageManager().getMessage("economy_cmd_balancetop_next_page"))));
            next.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/balancetop " + filter + " " + (page + 1)));
            next.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(PlaceholderAPI.setPlaceholders(sender instanceof Player ? (Player) sender : null, getMColor(plugin.getLanguageManager().getMessage("economy_cmd_balancetop_next_page_hover"))))));
            pageControl.addExtra(next);
        } else {
            TextComponent next = new TextComponent(PlaceholderAPI.setPlaceholders(sender instanceof Player ? (Player) sender : null, getMColor(plugin.getLanguageManager().getMessage("economy_cmd_balancetop_next_page"))));
            next.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(PlaceholderAPI.setPlaceholders(sender instanceof Player ? (Player) sender : null, getMColor(plugin.getLanguageManager().getMessage("economy_cmd_balancetop_no_more_pages"))))));
            pageControl.addExtra(next);
        }

        // Players receive the interactive component, while other senders get its legacy text with
        // no click or hover.
        if (sender instanceof Player) {
            ((Player) sender).spigot().sendMessage(pageControl);
        } else {
            sender.sendMessage(pageControl.toLegacyText());
        }

        return true;
    }

    /**
     * Non-player senders resolve placeholders with a null player.
     */
    private void sendMessage(CommandSender sender, String message) {
        String formattedMessage;
        if (sender instanceof Player) {
            formattedMessage = PlaceholderAPI.setPlaceholders((Player) sender, getMColor(message));
        } else {
            formattedMessage = PlaceholderAPI.setPlaceholders(null, getMColor(message));
        }
        sender.sendMessage(formattedMessage);
    }

    /**
     * Suggests filter names only for the first argument, and nothing for the page number.
     */
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        if (args.length == 1) {
            return Arrays.asList("mayor", "menor", "a-z");
        }
        return Collections.emptyList();
    }
}
