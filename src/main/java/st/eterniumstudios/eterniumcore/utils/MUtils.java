/*
 * Converts & colour codes to section-sign form, and turns null into "". First each &#rrggbb
 * becomes a BungeeCord hex colour, then any remaining &0-9, a-f, k-o or r becomes §; for example,
 * "&aHi" becomes "§aHi".
 */
package st.eterniumstudios.eterniumcore.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

public class MUtils {

	private static final Pattern HEX = Pattern.compile("&#([0-9a-fA-F]{6})");

	// &#rrggbb -> color hex, &x -> §x
	public static String getMColor(String text) {
		if (text == null) {
			return "";
		}
		Matcher matcher = HEX.matcher(text);
		StringBuilder builder = new StringBuilder();
		while (matcher.find()) {
			matcher.appendReplacement(builder, Matcher.quoteReplacement(ChatColor.of("#" + matcher.group(1)).toString()));
		}
		matcher.appendTail(builder);
		return builder.toString().replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
	}
}
