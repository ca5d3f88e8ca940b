/*
 * Answers the colors command by sending the sender a fixed reference sheet of Minecraft colour and
 * format codes, one line per code, with a header and blank spacer lines. onCommand only checks the
 * command name and hands off to sendColorList, which reads no arguments and does not use the
 * stored plugin.
 */
package st.eterniumstudios.eterniumcore.commands.extras;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class ColorsCommand implements CommandExecutor {
    private Main plugin;

    public ColorsCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Any other command name returns false, which lets Bukkit show the registered usage; for
        // colors, any arguments are ignored.
        if (command.getName().equalsIgnoreCase("colors")) {
            sendColorList(sender);
            return true;
        }
        return false;
    }

    private void sendColorList(CommandSender sender) {
        String prefix = "&8&l|";
        // Empty strings act as blank spacer lines between the blocks of the sheet.
        sender.sendMessage(MUtils.getMColor(""));
        sender.sendMessage(MUtils.getMColor(prefix + " &#ff1b4cEterniumCore &8- &#ff1b4cColors &7(v1.0)"));
        sender.sendMessage(MUtils.getMColor(""));
        sender.sendMessage(MUtils.getMColor(prefix + " &7Lista de codigos de colores de Minecraft:"));
        sender.sendMessage(MUtils.getMColor(""));
        // These rows are sent as-is, not through MUtils.getMColor: the § codes already in each
        // string colour it, and the '&' labels in parentheses reach the player exactly as written.
        sender.sendMessage("§8§l| §0● §fBlack (&0)");
        sender.sendMessage("§8§l| §1● §fDark Blue (&1)");
        sender.sendMessage("§8§l| §2● §fDark Green (&2)");
        sender.sendMessage("§8§l| §3● §fDark Aqua (&3)");
        sender.sendMessage("§8§l| §4● §fDark Red (&4)");
        sender.sendMessage("§8§l| §5● §fDark Purple (&5)");
        sender.sendMessage("§8§l| §6● §fGold (&6)");
        sender.sendMessage("§8§l| §7● §fGray (&7)");
        sender.sendMessage("§8§l| §8● §fDark Gray (&8)");
        sender.sendMessage("§8§l| §9● §fBlue (&9)");
        sender.sendMessage("§8§l| §a● §fGreen (&a)");
        sender.sendMessage("§8§l| §b● §fAqua (&b)");
        sender.sendMessage("§8§l| §c● §fRed (&c)");
        sender.sendMessage("§8§l| §d● §fPurple (&d)");
        sender.sendMessage("§8§l| §e● §fYellow (&e)");
        sender.sendMessage("§8§l| §f● §fWhite (&f)");
        // Format rows use a fixed § x hex bullet colour and show each format applied to 'Text',
        // with §r ending it so the rest of the line stays plain.
        sender.sendMessage("§8§l| §x§F§F§1§B§4§C● §fMagic '§kText§r' (&k)");
        sender.sendMessage("§8§l| §x§F§F§1§B§4§C● §fBold '§lText§r' (&l)");
        sender.sendMessage("§8§l| §x§F§F§1§B§4§C● §fReset 'Text' (&r)");
        sender.sendMessage("§8§l| §x§F§F§1§B§4§C● §fItalic '§oText§r' (&o)");
        sender.sendMessage("§8§l| §x§F§F§1§B§4§C● §fStrikethrough '§mText§r' (&m)");
        sender.sendMessage("§8§l| §x§F§F§1§B§4§C● §fUnderline '§nText§r' (&n)");
        sender.sendMessage("§8§l| §x§F§F§1§B§4§C● §fCustom RGB (&#rrggbb)");
        sender.sendMessage(MUtils.getMColor(""));
    }
}
