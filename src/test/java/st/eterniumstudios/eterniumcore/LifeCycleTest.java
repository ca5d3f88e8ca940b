package st.eterniumstudios.eterniumcore;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class LifeCycleTest extends ServerTest {

    @Test
    void startWritesDefaultFilesAndChecksDependencies() throws Exception {
        start();
        String out = text(server.getConsoleSender().messages);
        assertTrue(out.contains("Vault found!"), out);
        assertTrue(new File(dir, "plugins/EterniumCore/lang/ru_RU.yml").exists());
        assertTrue(new File(dir, "plugins/EterniumCore/modules/motd/icons/custom-icon.png").exists());
        assertTrue(server.getPluginManager().getPlugin("EterniumCore").isEnabled());
    }

    @Test
    void startWithoutProtocolLibDisablesItself() throws Exception {
        start("ProtocolLib");
        assertTrue(text(server.getConsoleSender().messages).contains("ProtocolLib no found! Disabling plugin."));
        assertFalse(server.getPluginManager().getPlugin("EterniumCore").isEnabled());
    }

    @Test
    void ecInfoHelpReloadAndErrors() throws Exception {
        start();
        Player p = joinOp("Player1");
        assertTrue(text(as(p, "ec info")).contains("Version: 1.0"));
        assertTrue(text(as(p, "ec reload")).contains("[EC]"));
        assertFalse(text(as(p, "ec nope")).contains("[!]"));
    }
}
