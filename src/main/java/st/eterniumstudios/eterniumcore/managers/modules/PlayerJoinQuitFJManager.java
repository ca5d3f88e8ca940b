/*
 * Reads the join, first-join and exit message settings from a settings.yml managed by CustomConfig
 * under modules/join_and_exit and caches them in fields. The cached settings are a text and an
 * enabled flag for each of the three messages, plus a title, subtitle and three timing values for
 * the join and first-join screen messages. The constructor registers the file and loads it once.
 * reloadConfig rereads the file and overwrites every field, and the getters only return the cached
 * values.
 */
package st.eterniumstudios.eterniumcore.managers.modules;

import org.bukkit.configuration.file.FileConfiguration;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.config.CustomConfig;

public class PlayerJoinQuitFJManager {

    private Main plugin;
    private CustomConfig configFile;

    //-- Join and Exit --\\

    // Join and Exit

    // Join and exit -> Messages

    private String joinMessage, fjoinMessage, exitMessage;

    /**
     * Each flag pairs with the message of the same prefix; callers read it through the matching
     * is...Enabled getter.
     */
    private boolean joinEnabled, fjoinEnabled, exitEnabled;

    // Join and exit -> Messages

    // Join and exit -> Screen

    // Join

    private String joinTitle, joinSubtitle;
    /**
     * The three timings are passed on unchanged from the config, with no range checks, so negative
     * values reach callers as written.
     */
    private int joinFadeIn, joinStay, joinFadeOut;

    // Join

    // First Join

    private String fjoinTitle, fjoinSubtitle;
    /**
     * The exit message has no screen settings, so only join and first join carry title fields.
     */
    private int fjoinFadeIn, fjoinStay, fjoinFadeOut;

    // Join and exit -> Screen

    public PlayerJoinQuitFJManager(Main plugin) {
        this.plugin = plugin;
        // The constructor calls registerConfig before loadConfig, so the fields are filled as soon
        // as construction finishes.
        this.configFile = new CustomConfig("settings.yml", "modules/join_and_exit", plugin);
        configFile.registerConfig();
        loadConfig();
    }

    private void loadConfig() {
        FileConfiguration config = configFile.getConfig();
        // With Bukkit's getString, a missing key yields null unless the file defines a default, so
        // message, title and subtitle getters can return null.
        this.joinMessage = config.getString("settings.join-message.message");
        this.fjoinMessage = config.getString("settings.first-join-message.message");
        this.exitMessage = config.getString("settings.exit-message.message");

        // With Bukkit's getBoolean, a missing key reads as false, so a message whose enabled key
        // is absent counts as disabled.
        this.joinEnabled = config.getBoolean("settings.join-message.enabled");
        this.fjoinEnabled = config.getBoolean("settings.first-join-message.enabled");
        this.exitEnabled = config.getBoolean("settings.exit-message.enabled");

        this.joinTitle = config.getString("settings.join-message.screen-message.title");
        this.joinSubtitle = config.getString("settings.join-message.screen-message.subtitle");
        // With Bukkit's getInt, a missing or non-numeric key reads as 0, so for example an absent
        // stay value yields 0 from getJoinStay.
        this.joinFadeIn = config.getInt("settings.join-message.screen-message.fadeIn");
        this.joinStay = config.getInt("settings.join-message.screen-message.stay");
        this.joinFadeOut = config.getInt("settings.join-message.screen-message.fadeOut");

        // The first-join keys mirror the join keys under settings.first-join-message, so a renamed
        // key must be changed in both blocks.
        this.fjoinTitle = config.getString("settings.first-join-message.screen-message.title");
        this.fjoinSubtitle = config.getString("settings.first-join-message.screen-message.subtitle");
        this.fjoinFadeIn = config.getInt("settings.first-join-message.screen-message.fadeIn");
        this.fjoinStay = config.getInt("settings.first-join-message.screen-message.stay");
        this.fjoinFadeOut = config.getInt("settings.first-join-message.screen-message.fadeOut");
    }

    /**
     * Every field is reassigned by loadConfig, so a key removed from the file falls back to null,
     * false or 0 after the reload instead of keeping its earlier value.
     */
    public void reloadConfig() {
        configFile.reloadConfig();
        loadConfig();
    }
    // Getters para acceder a los datos desde otras partes del código
    // Join and Exit

    // Join and Exit -> Messages

    public String getJoinMessage() {
        return joinMessage;
    }
    public String getFjoinMessage() {
        return fjoinMessage;
    }
    public String getExitMessage() {
        return exitMessage;
    }
    /**
     * Each flag is read separately from its message text, so a message can be enabled while its
     * text is null.
     */
    public boolean isJoinEnabled() {
        return joinEnabled;
    }
    public boolean isFjoinEnabled() {
        return fjoinEnabled;
    }
    public boolean isExitEnabled() {
        return exitEnabled;
    }

    // Join and Exit -> Messages

    // Join and Exit -> Screen

    // Join

    public String getJoinTitle() {
        return joinTitle;
    }
    public String getJoinSubtitle() {
        return joinSubtitle;
    }
    public int getJoinFadeIn() {
        return joinFadeIn;
    }
    public int getJoinStay() {
        return joinStay;
    }
    public int getJoinFadeOut() {
        return joinFadeOut;
    }

    // Join

    // First Join

    public String getFjoinTitle() {
        return fjoinTitle;
    }
    public String getFjoinSubtitle() {
        return fjoinSubtitle;
    }
    public int getFjoinFadeIn() {
        return fjoinFadeIn;
    }
    public int getFjoinStay() {
        return fjoinStay;
    }
    public int getFjoinFadeOut() {
        return fjoinFadeOut;
    }

    // First Join

    // Join and Exit -> Screen

}
