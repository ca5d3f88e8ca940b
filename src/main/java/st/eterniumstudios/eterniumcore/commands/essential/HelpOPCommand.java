/*
 * Handles the /helpop command: players file a help request with send, and online operators are
 * notified with a clickable link that suggests the mbox command for reading it. Requests live in
 * an in-memory map keyed by player name. send writes the map, mbox reads it, delete clears it and
 * a delayed task expires entries; reply only messages the player and leaves the map alone. The
 * mbox view is built from configurable lines whose {reply} and {delete} tokens become buttons that
 * suggest the follow-up subcommands, so an operator works through send, then mbox, then reply or
 * delete.
 */
package st.eterniumstudios.eterniumcore.commands.essential;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

/**
 * Acts as both executor and tab completer for one command, and both roles read the same
 * messageBoxes map.
 */
public class HelpOPCommand implements CommandExecutor, TabCompleter {

    private final Main plugin;
    /**
     * Maps a player name to that player's latest request, with the keys "message" and "date"; a
     * new send replaces any earlier entry, so each player has at most one.
     */
    private final Map<String, Map<String, String>> messageBoxes = new ConcurrentHashMap<>();  // Map para almacenar los mensajes

    public HelpOPCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every path of this method returns true, so Bukkit never falls back to printing the
        // command's own usage text.
        if (args.length == 0) {
            sender.sendMessage(MUtils.getMColor(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix")) + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("helpop_cmd_incorrect_usage"))));
            return true;
        }

        // Only the subcommand is lowercased; mbox and delete use the name argument as typed, so it
        // must match the stored name exactly ("steve" does not find "Steve").
        String subCommand = args[0].toLowerCase();

        switch (subCommand) {
            case "send":
                if (sender instanceof Player) {
                    if (args.length < 2) {
                        sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("helpop_cmd_send_incorrect_usage"))));
                        return true;
                    }
                    // Everything after "send" is rejoined with single spaces, e.g. args [send,
                    // need, help] give "need help".
                    String message = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
                    sendHelpOpMessage((Player) sender, message);
                } else {
                    sender.sendMessage(MUtils.getMColor("&c¡Only players can execute this command!"));
                }
                break;
            case "mbox":
                if (sender.isOp()) {
                    // Exactly two arguments: mbox and one player name.
                    if (args.length != 2) {
                        sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("helpop_cmd_mbox_incorrect_usage"))));
                        return true;
                    }
                    String player = args[1];
                    displayMBox(sender, player);
                } else {
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("helpop_cmd_only_op"))));
                }
                break;
            case "delete":
                if (sender.isOp()) {
                    if (args.length != 2) {
                        sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("helpop_cmd_delete_incorrect_usage"))));
                        return true;
                    }
                    deleteMessage(args[1]);
                } else {
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("helpop_cmd_only_op"))));
                }
                break;
            case "reply":
                if (sender.isOp()) {
                    // At least three arguments: reply, the player, and one or more words that are
                    // joined from index 2.
                    if (args.length < 3) {
                        sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("helpop_cmd_reply_incorrect_usage"))));
                        return true;
                    }
                    String playerToReply = args[1];
                    String replyMessage = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
                    replyToMessage(playerToReply, replyMessage);
                } else {
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("helpop_cmd_only_op"))));
                }
                break;
            default:
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("unknown_sub_cmd"))));
                break;
        }

        return true;
    }

    // Enviar mensaje de ayuda a los jugadores con permisos
    private void sendHelpOpMessage(Player sender, String message) {
        String playerName = sender.getName();
        String date = new Date().toString();

        // Each send builds a new immutable pair, which lets the expiry task below tell this
        // request apart from a later one.
        Map<String, String> messageBox = Map.of("message", message, "date", date);
        messageBoxes.put(playerName, messageBox);

        // Only operators online at this moment are notified; one who joins later learns of the
        // request only by running mbox.
        for (Player op : Bukkit.getOnlinePlayers()) {
            if (op.isOp()) {
                String notifyMessage = MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + plugin.getLanguageManager().getMessage("helpop_cmd_only_op_notify"));
                TextComponent messageComponent = new TextComponent(
                        TextComponent.fromLegacyText(notifyMessage)
                );

                // Clicking the appended text puts "/helpop mbox <name>" into the operator's chat
                // box instead of running it.
                messageComponent.addExtra(createClickableText(MUtils.getMColor(plugin.getLanguageManager().getMessage("open")), "/helpop mbox " + playerName, MUtils.getMColor(plugin.getLanguageManager().getMessage("helpop_cmd_only_op_hover"))));
                op.spigot().sendMessage(messageComponent);
            }
        }

        sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("helpop_cmd_success"))));

        // After 6000 ticks the two-argument remove drops the entry only while it still equals this
        // request, so a newer request from the same player, or a deletion in the meantime, leaves
        // the task with nothing to do.
        new BukkitRunnable() {
            @Override
            public void run() {
                messageBoxes.remove(playerName, messageBox);  // Eliminar después de 5 minutos (6000 ticks = 5 minutos), si no llegó otro
            }
        }.runTaskLater(plugin, 6000);
    }

    // Método para mostrar los mensajes almacenados en la caja de mensajes
    private void displayMBox(CommandSender sender, String player) {
        Map<String, String> messageBox = messageBoxes.get(player);
        // If there is no stored request, because none was sent or it expired or was deleted, the
        // operator gets a single notice.
        if (messageBox == null) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("helpop_cmd_none_help_message"))));
            return;
        }

        // Cargar el formato desde la configuración
        List<String> configMessageLines = plugin.getConfigManager().getHelpOpCommand();

        // Recorrer cada línea del formato para aplicar el texto correspondiente
        for (String line : configMessageLines) {
            // Para cada línea, dividir los componentes (nombre, mensaje, fecha, etc.)
            TextComponent finalComponent = new TextComponent("");  // Inicializar vacío

            // Usar una expresión regular para separar por partes, incluyendo las llaves
            String[] parts = line.split("(?<=\\})|(?=\\{)");  // Separar por partes entre llaves y texto fuera de las llaves

            // The split cuts after each '}' and before each '{', so each brace token is its own
            // part: "{message} - {reply}" yields "{message}", " - " and "{reply}". Only a part
            // that is exactly {reply} or {delete} becomes a button. Other parts have {message},
            // {date} and {separator} replaced, and unknown tokens stay as literal text. Each
            // configured line is sent as its own chat message.
            for (String part : parts) {
                if (part.equals("{reply}")) {
                    // Aquí se reemplaza {reply} con el botón generado
                    TextComponent replyButton = createClickableText(MUtils.getMColor(plugin.getLanguageManager().getMessage("reply")), "/helpop reply " + player,
                            MUtils.getMColor(plugin.getLanguageManager().getMessage("helpop_cmd_reply_hover")));
                    finalComponent.addExtra(replyButton);
                } else if (part.equals("{delete}")) {
                    // Aquí se reemplaza {delete} con el botón generado
                    TextComponent deleteButton = createClickableText(MUtils.getMColor(plugin.getLanguageManager().getMessage("delete")), "/helpop delete " + player,
                            MUtils.getMColor(plugin.getLanguageManager().getMessage("helpop_cmd_delete_hover")));
                    finalComponent.addExtra(deleteButton);
                } else {
                    // Reemplazar otros placeholders como {message}, {date} en la línea y agregar el texto con colores
                    String formattedPart = part.replace("{message}", MUtils.getMColor(messageBox.get("message")))
                            .replace("{date}", MUtils.getMColor(messageBox.get("date")))
                            .replace("{separator}", MUtils.getMColor(plugin.getLanguageManager().getMessage("separator")));
                    finalComponent.addExtra(new TextComponent(TextComponent.fromLegacyText(MUtils.getMColor(formattedPart))));
                }
            }

            // Enviar el mensaje final al jugador
            if (sender instanceof Player) {
                ((Player) sender).spigot().sendMessage(finalComponent);
            } else {
                // The console cannot click, so it gets the flattened legacy text without hover or
                // click actions.
                sender.sendMessage(finalComponent.toLegacyText());  // Para consola
            }
        }
    }

    // Eliminar el mensaje de la caja y avisar al jugador
    private void deleteMessage(String player) {
        // Only an existing entry is removed, and its owner is told if online; the operator gets no
        // confirmation either way.
        if (messageBoxes.containsKey(player)) {
            messageBoxes.remove(player);
            Player targetPlayer = Bukkit.getPlayer(player);
            if (targetPlayer != null) {
                targetPlayer.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("helpop_cmd_delete_deleted_your_message"))));
            }
        }
    }

    // Responder mensaje y dejarlo en la caja hasta que el jugador o admin lo cierre
    private void replyToMessage(String player, String replyMessage) {
        // If the player is offline the reply is dropped; the stored request is untouched either
        // way and leaves only by expiry or delete.
        Player targetPlayer = Bukkit.getPlayer(player);

        if (targetPlayer != null) {
            targetPlayer.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("helpop_cmd_reply_asnwer_your_help_message")).replace("{answer}",replyMessage)));
        }
    }

    private TextComponent createClickableText(String text, String command, String hoverText) {
        TextComponent component = new TextComponent(MUtils.getMColor(text));
        component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[]{new Text(MUtils.getMColor(hoverText))}));
        // SUGGEST_COMMAND only fills the chat box, so the operator can append the reply text that
        // the reply subcommand requires before sending.
        component.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, command));
        return component;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only "send" is offered as a first argument, even to operators; after "mbox" the names
        // with a stored request are offered.
        if (args.length == 1) {
            return Arrays.asList("send");
        } else if (args.length == 2 && args[0].equalsIgnoreCase("mbox")) {
            return new ArrayList<>(messageBoxes.keySet());
        }
        return Collections.emptyList();
    }
}
