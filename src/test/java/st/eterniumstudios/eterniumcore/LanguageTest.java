/*
 * Checks the language switch command, its errors and its eight tab completions. It also checks the
 * colour translator, which turns & codes and &#rrggbb hex colours into section-sign codes.
 */
package st.eterniumstudios.eterniumcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import st.eterniumstudios.eterniumcore.utils.MUtils;

class LanguageTest extends ServerTest {

    @Test
    void configlangSwitchesLanguage() throws Exception {
        start();
        Player p = join("Player1");
        String out = text(as(p, "configlang es_ES"));
        assertTrue(out.startsWith("[EC] Idioma establecido en es_ES"), out);
        // A Spanish reply from an unrelated command shows the switch took effect beyond its own
        // confirmation.
        assertTrue(text(as(p, "tp Nobody")).contains("Ese jugador no está conectado."));
        // The choice is also written to config.yml, not just held in memory.
        assertTrue(Files.readString(dir.toPath().resolve("plugins/EterniumCore/config.yml")).contains("es_ES"));
        assertTrue(text(as(p, "configlang en_EN")).contains("Language set to en_EN"));
    }

    @Test
    void configlangErrorsAndTabCompletion() throws Exception {
        start();
        Player p = join("Player1");
        String out = text(as(p, "configlang xx_XX"));
        assertTrue(out.contains("Unknown language: xx_XX"), out);
        out = text(as(p, "configlang"));
        assertTrue(out.contains("Usage: /configlang") && !out.contains("[!]"), out);
        List<String> langs = server.tabComplete(p, "configlang ");
        assertEquals(8, langs.size());
        assertTrue(langs.containsAll(List.of("en_EN", "es_ES", "de_DE", "fr_FR", "it_IT", "ja_JP", "pt_BR", "ru_RU")));
    }

    @Test
    void colourCodesAndHexColours() {
        // &z is not a colour code and stays as typed.
        assertEquals("§aA§lB&zC", MUtils.getMColor("&aA&lB&zC"));
        assertEquals("§x§f§f§1§b§4§cEC", MUtils.getMColor("&#ff1b4cEC"));
        // With only five hex digits the hex form does not match, and the string comes back
        // unchanged.
        assertEquals("&#ff1b4", MUtils.getMColor("&#ff1b4"));
        assertEquals("", MUtils.getMColor(null));
    }
}
