/*
 * Bootstraps the plugin on a Bukkit server. onEnable sets the static instance and registers a
 * PlaceholderAPI expansion when that plugin is loaded. It then binds command executors and two
 * listeners, copies the default MOTD icon, builds the managers and modules, creates the
 * DatabaseManager, and finally checks the required plugins, disabling itself at the first one
 * missing. The fields hold one object per manager or module, and the getters hand them to the rest
 * of the plugin, which gets this object through constructors or the static getPlugin. Call order
 * matters because registerManagers reads managers right after creating them and passes
 * earlier-built objects into later constructors; onDisable closes the database, stops the AFK task
 * and replaces every online player's scoreboard.
 */
package st.eterniumstudios.eterniumcore;

import java.io.File;
import java.util.List;

import net.luckperms.api.LuckPerms;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

import st.eterniumstudios.eterniumcore.api.ExpansionEterniumCore;
import st.eterniumstudios.eterniumcore.api.LuckPermsIntegration;
import st.eterniumstudios.eterniumcore.commands.ConfigLangCommand;
import st.eterniumstudios.eterniumcore.commands.MainCommands;
import st.eterniumstudios.eterniumcore.commands.economy.BalanceCommand;
import st.eterniumstudios.eterniumcore.commands.economy.BalancetopCommand;
import st.eterniumstudios.eterniumcore.commands.economy.EconomyCommand;
import st.eterniumstudios.eterniumcore.commands.economy.PayCommand;
import st.eterniumstudios.eterniumcore.commands.essential.AFKCommand;
import st.eterniumstudios.eterniumcore.commands.essential.BroadcastCommand;
import st.eterniumstudios.eterniumcore.commands.essential.CWorksCommand;
import st.eterniumstudios.eterniumcore.commands.essential.ClearInvCommand;
import st.eterniumstudios.eterniumcore.commands.essential.EnderChestCommand;
import st.eterniumstudios.eterniumcore.commands.essential.FlyCommand;
import st.eterniumstudios.eterniumcore.commands.essential.GamemodeCommands;
import st.eterniumstudios.eterniumcore.commands.essential.GameruleCommand;
import st.eterniumstudios.eterniumcore.commands.essential.GiveCommand;
import st.eterniumstudios.eterniumcore.commands.essential.HatCommand;
import st.eterniumstudios.eterniumcore.commands.essential.HealCommand;
import st.eterniumstudios.eterniumcore.commands.essential.HelpCommand;
import st.eterniumstudios.eterniumcore.commands.essential.HelpOPCommand;
import st.eterniumstudios.eterniumcore.commands.essential.MsgCommand;
import st.eterniumstudios.eterniumcore.commands.essential.NickCommand;
import st.eterniumstudios.eterniumcore.commands.essential.RulesCommand;
import st.eterniumstudios.eterniumcore.commands.essential.SuicideCommand;
import st.eterniumstudios.eterniumcore.commands.essential.TeleportCommands;
import st.eterniumstudios.eterniumcore.commands.essential.TimeCommand;
import st.eterniumstudios.eterniumcore.commands.essential.TpsCommand;
import st.eterniumstudios.eterniumcore.commands.essential.WeatherCommand;
import st.eterniumstudios.eterniumcore.commands.essential.XpCommands;
import st.eterniumstudios.eterniumcore.commands.extras.ColorsCommand;
import st.eterniumstudios.eterniumcore.commands.moderation.GodCommand;
import st.eterniumstudios.eterniumcore.commands.moderation.VanishCommand;
import st.eterniumstudios.eterniumcore.config.CustomConfig;
import st.eterniumstudios.eterniumcore.economy.EconomyManager;
import st.eterniumstudios.eterniumcore.economy.EconomyService;
import st.eterniumstudios.eterniumcore.events.OtherEvents;
import st.eterniumstudios.eterniumcore.managers.ConfigManager;
import st.eterniumstudios.eterniumcore.managers.ExtrasManager;
import st.eterniumstudios.eterniumcore.managers.WordsManager;
import st.eterniumstudios.eterniumcore.managers.commands.AFKManager;
import st.eterniumstudios.eterniumcore.managers.commands.HelpManager;
import st.eterniumstudios.eterniumcore.managers.commands.RulesManager;
import st.eterniumstudios.eterniumcore.managers.lang.LangsManager;
import st.eterniumstudios.eterniumcore.managers.lang.LanguageManager;
import st.eterniumstudios.eterniumcore.managers.modules.ModerationManager;
import st.eterniumstudios.eterniumcore.managers.modules.MotdModule;
import st.eterniumstudios.eterniumcore.managers.modules.PlayerJoinQuitFJManager;
import st.eterniumstudios.eterniumcore.managers.modules.ScoreboardManager;
import st.eterniumstudios.eterniumcore.managers.modules.TabManager;
import st.eterniumstudios.eterniumcore.managers.modules.scoreboard.AnimationManager;
import st.eterniumstudios.eterniumcore.managers.modules.tab.AnimationManagerT;
import st.eterniumstudios.eterniumcore.modules.JoinQuitFJModule;
import st.eterniumstudios.eterniumcore.modules.NametagModule;
import st.eterniumstudios.eterniumcore.modules.ScoreboardModule;
import st.eterniumstudios.eterniumcore.modules.TabModule;
import st.eterniumstudios.eterniumcore.mysql.DatabaseManager;
import st.eterniumstudios.eterniumcore.utils.AFKStatus;
import st.eterniumstudios.eterniumcore.utils.MUtils;

/**
 * Main class for the plugin.
 * Manages plugin lifecycle, commands, modules, and integrations.
 */
public final class Main extends JavaPlugin {

    /**
     * Assigned at the very start of onEnable, so getPlugin returns null to anything that calls it
     * before the plugin has been enabled.
     */
    private static Main instance;
    /**
     * Field initializers run after JavaPlugin's own constructor has finished, so the plugin
     * descriptor is already available and is read once, when the plugin object is created; these
     * two values are the ones printed in both console banners.
     */
    public List<String> authors = getDescription().getAuthors();
    public String version = getDescription().getVersion();
    private LuckPerms luckPerms;
    private LuckPermsIntegration luckPermsIntegration;
    private UpdateChecker updateChecker;
    private Economy economy;
    /**
     * Assigned only inside setupEconomy after Vault is found, so it stays null whenever
     * registerPluginsNeeded stops at an earlier missing dependency.
     */
    private EconomyService economyService;
    private AFKStatus afkStatus;
    private CustomConfig customConfig;
    private ScoreboardModule scoreboardModule;
    private TabModule tabModule;
    private NametagModule nametagModule;
    private MotdModule motdModule;
    private LanguageManager languageManager;
    private LangsManager langsManager;
    private ConfigManager configManager;
    private TabManager tabManager;
    private ScoreboardManager scoreboardManager;
    private PlayerJoinQuitFJManager playerJoinQuitFJManager;
    private RulesManager rulesManager;
    private HelpManager helpManager;
    /**
     * Created in onEnable; onDisable closes its connection and reloadPluginConfig reruns its
     * setup, so both depend on it having been assigned.
     */
    private DatabaseManager databaseManager;
    private EconomyManager economyManager;
    private WordsManager wordsManager;
    /**
     * Its repeating AFK check is started in registerManagers only when the config enables AFK, and
     * onDisable stops it whenever the manager exists.
     */
    private AFKManager afkManager;
    private ModerationManager moderationManager;
    private ExtrasManager extrasManager;
    /**
     * The scoreboard AnimationManager is passed into the ScoreboardModule constructor;
     * AnimationManagerT is built next to it and only exposed through getAnimationManagerT in this
     * class.
     */
    private AnimationManager animationManager;
    private AnimationManagerT animationManagerT;

    /**
     * Called when the plugin is enabled.
     * Initializes managers, registers commands and events, and checks dependencies.
     */
    @Override
    public void onEnable() {
        // Set instance
        instance = this;

        // Check for PlaceholderAPI
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            // Registration depends only on PlaceholderAPI being loaded at this moment and happens
            // before registerPluginsNeeded runs its dependency checks.
            new ExpansionEterniumCore(this).register();
        }

        // Register commands, events, and icons
        registerCommands();
        // Listeners are registered before any manager exists, so they must not need a manager
        // until an event actually fires.
        registerEvents();
        // Runs before registerManagers, so the icons folder is already prepared when MotdModule is
        // built and its updates are scheduled.
        copyDefaultIcons();

        // Register managers and check dependencies
        registerManagers();
        databaseManager = new DatabaseManager(this);
        // Dependency checks run last, after commands, listeners and managers are already set up.
        registerPluginsNeeded();

        // Send startup messages to console
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC]"));
        // Each banner line passes through MUtils.getMColor before being sent to the console
        // sender; the &-prefixed codes are kept in the raw strings.
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8[&a✔&8] &7Modules activated on correctly!"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8[&a✔&8] &7Economy started correctly!"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC]"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &a███████╗ █████╗  █████╗ ██████╗ ███████╗"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &a██╔════╝██╔══██╗██╔══██╗██╔══██╗██╔════╝"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &a█████╗  ██║  ╚═╝██║  ██║██████╔╝█████╗"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &a██╔══╝  ██║  ██╗██║  ██║██╔══██╗██╔══╝"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &a███████╗╚█████╔╝╚█████╔╝██║  ██║███████╗"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &a╚══════╝ ╚════╝  ╚════╝ ╚═╝  ╚═╝╚══════╝"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8(It has been &aactivated &8successfully!)"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC]"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8» &7Version: &a" + version));
        // authors is a List, so string concatenation uses its toString and prints it in brackets,
        // for example two authors appear as [a, b].
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8» &7Developers: &a" + authors));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8» &7Powered by: &aNimbus Works"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC]"));
    }

    /**
     * Called when the plugin is disabled.
     * Closes the database connection, stops the AFK check task, and resets scoreboards.
     */
    @Override
    public void onDisable() {
        // Close database connection
        if (databaseManager != null) {
            // The null check covers a disable that arrives before onEnable reached the assignment
            // of this field.
            databaseManager.closeConnection();
        }

        // Stop AFK check task
        if (afkManager != null) {
            // Called whenever the manager exists, even if the config had AFK disabled and the task
            // was never started.
            afkManager.stopAFKCheckTask();
        }

        // Reset scoreboards for all online players
        for (Player player : getServer().getOnlinePlayers()) {
            // getServer().getScoreboardManager() is Bukkit's scoreboard manager, not this class's
            // getScoreboardManager; each online player is given a new empty scoreboard, so
            // whatever scoreboard was assigned to them is replaced before the plugin unloads.
            player.setScoreboard(getServer().getScoreboardManager().getNewScoreboard());
        }

        // Send shutdown messages to console
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8[&c✘&8] &7Modules desactivated on correctly!"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8[&c✘&8] &7Economy shut down correctly!"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC]"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &c███████╗ █████╗  █████╗ ██████╗ ███████╗"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &c██╔════╝██╔══██╗██╔══██╗██╔══██╗██╔════╝"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &c█████╗  ██║  ╚═╝██║  ██║██████╔╝█████╗"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &c██╔══╝  ██║  ██╗██║  ██║██╔══██╗██╔══╝"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &c███████╗╚█████╔╝╚█████╔╝██║  ██║███████╗"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &c╚══════╝ ╚════╝  ╚════╝ ╚═╝  ╚═╝╚══════╝"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8(It has been successfully &cdeactivated&8!)"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC]"));
        // Same layout as the startup banner, with &c in place of &a.
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8» &7Version: &c" + version));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8» &7Developers: &c" + authors));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8» &7Powered by: &cNimbus Works"));
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC]"));
    }

    /**
     * Registers all plugin commands and their tab completers.
     */
    public void registerCommands() {
        // Main plugin command
        getCommand("ec").setExecutor(new MainCommands(this));
        // Executor and tab completer are two separate MainCommands objects, so any field state in
        // one is not seen by the other; most commands below follow the same pairing.
        getCommand("ec").setTabCompleter(new MainCommands(this));

        // Config and language commands
        getCommand("configlang").setExecutor(new ConfigLangCommand(this));
        getCommand("configlang").setTabCompleter(new ConfigLangCommand(this));

        // Essential commands
        getCommand("fly").setExecutor(new FlyCommand(this));
        // Every name passed to getCommand must be declared in the plugin descriptor, otherwise
        // getCommand returns null and the chained setExecutor throws NullPointerException,
        // aborting onEnable at that point.
        getCommand("rules").setExecutor(new RulesCommand(this));
        getCommand("rules").setTabCompleter(new RulesCommand(this));

        // Teleport commands
        TeleportCommands teleportCommands = new TeleportCommands(this);
        // All twelve names share one TeleportCommands object as both executor and completer, so it
        // has to tell them apart by the command it is invoked for, and any state it keeps is
        // shared across all of them.
        String[] commands = {"tp", "tpa", "tpacancel", "tprandom", "tphere", "tpaccept", "tpdeny", "tptoggle", "tpauto", "tppos", "tph", "tp2p"};
        for (String command : commands) {
            getCommand(command).setExecutor(teleportCommands);
            getCommand(command).setTabCompleter(teleportCommands);
        }

        // Help and nick commands
        getCommand("help").setExecutor(new HelpCommand(this));
        getCommand("nick").setExecutor(new NickCommand(this, databaseManager));

        // Gamemode commands
        GamemodeCommands gamemodeCommands = new GamemodeCommands(this);
        // The four shortcuts share one GamemodeCommands object and get no tab completer; /gamemode
        // itself is bound to two further, separate instances.
        String[] gamemodeShortcuts = {"gmc", "gms", "gmsp", "gma"};
        for (String command : gamemodeShortcuts) {
            getCommand(command).setExecutor(gamemodeCommands);
        }

        getCommand("gamemode").setExecutor(new GamemodeCommands(this));
        getCommand("gamemode").setTabCompleter(new GamemodeCommands(this));

        // Economy commands
        getCommand("economy").setExecutor(new EconomyCommand(this));
        getCommand("economy").setTabCompleter(new EconomyCommand(this));
        getCommand("balance").setExecutor(new BalanceCommand(this));
        getCommand("balancetop").setExecutor(new BalancetopCommand(this));
        getCommand("balancetop").setTabCompleter(new BalancetopCommand(this));
        // balance and pay get no tab completer, so Bukkit falls back to its default completion of
        // online player names for them.
        getCommand("pay").setExecutor(new PayCommand(this));

        // Other commands
        getCommand("xp").setExecutor(new XpCommands(this));
        getCommand("xp").setTabCompleter(new XpCommands(this));
        getCommand("give").setExecutor(new GiveCommand(this));
        getCommand("give").setTabCompleter(new GiveCommand(this));
        getCommand("msg").setExecutor(new MsgCommand(this));
        getCommand("msg").setTabCompleter(new MsgCommand(this));
        getCommand("clearinventory").setExecutor(new ClearInvCommand(this));
        getCommand("clearinventory").setTabCompleter(new ClearInvCommand(this));
        getCommand("suicide").setExecutor(new SuicideCommand(this));
        getCommand("weather").setExecutor(new WeatherCommand(this));
        getCommand("weather").setTabCompleter(new WeatherCommand(this));
        getCommand("time").setExecutor(new TimeCommand(this));
        getCommand("time").setTabCompleter(new TimeCommand(this));
        getCommand("tps").setExecutor(new TpsCommand(this));
        getCommand("broadcast").setExecutor(new BroadcastCommand(this));
        getCommand("afk").setExecutor(new AFKCommand(this));
        getCommand("heal").setExecutor(new HealCommand(this));
        getCommand("hat").setExecutor(new HatCommand(this));

        // Advanced commands
        getCommand("cworks").setExecutor(new CWorksCommand(this));
        getCommand("cworks").setTabCompleter(new CWorksCommand(this));
        getCommand("vanish").setExecutor(new VanishCommand(this));
        getCommand("helpop").setExecutor(new HelpOPCommand(this));
        getCommand("helpop").setTabCompleter(new HelpOPCommand(this));
        getCommand("god").setExecutor(new GodCommand(this));
        getCommand("god").setTabCompleter(new GodCommand(this));
        getCommand("gamerule").setExecutor(new GameruleCommand(this));
        getCommand("gamerule").setTabCompleter(new GameruleCommand(this));
        getCommand("colors").setExecutor(new ColorsCommand(this));
        getCommand("enderchest").setExecutor(new EnderChestCommand(this));
        getCommand("enderchest").setTabCompleter(new EnderChestCommand(this));
    }

    /**
     * Registers plugin event listeners.
     */
    public void registerEvents() {
        // Both listeners are registered with this plugin as owner, so Bukkit unregisters them when
        // the plugin is disabled.
        getServer().getPluginManager().registerEvents(new JoinQuitFJModule(this), this);
        getServer().getPluginManager().registerEvents(new OtherEvents(this), this);
    }

    /**
     * Registers all plugin managers.
     * Initializes all manager instances and performs required setup tasks.
     */
    public void registerManagers() {
        // The update check is started immediately, before any other manager exists, with the
        // number and the two null arguments passed through unchanged.
        updateChecker = new UpdateChecker(this, 102910);
        updateChecker.checkForUpdate(null, null);

        // ConfigManager has to be created first: isAFKEnabled is read from it a few lines below
        // and ExtrasManager receives it at the end of this method.
        configManager = new ConfigManager(this);
        afkStatus = new AFKStatus();
        afkManager = new AFKManager(this);
        // The AFK task is started only if the config enables it at this moment; reloadPluginConfig
        // does not start or stop it again.
        if (configManager.isAFKEnabled()) {
            afkManager.startAFKCheckTask();
        }

        tabManager = new TabManager(this);
        // Must exist before the loop near the end of this method, which asks it through
        // getScoreboardManager whether scoreboards are enabled.
        scoreboardManager = new ScoreboardManager(this);
        playerJoinQuitFJManager = new PlayerJoinQuitFJManager(this);
        rulesManager = new RulesManager(this);
        helpManager = new HelpManager(this);

        if (databaseManager != null) {
            databaseManager.migrateNicknamesToDatabase();
        }

        economyManager = new EconomyManager(this);
        wordsManager = new WordsManager(this);
        languageManager = new LanguageManager(this);
        langsManager = new LangsManager(this);

        // Both animation managers are created before ScoreboardModule, which takes the scoreboard
        // one as a constructor argument.
        animationManager = new AnimationManager(this);
        animationManagerT = new AnimationManagerT(this);
        scoreboardModule = new ScoreboardModule(this, animationManager);

        tabModule = new TabModule(this);
        nametagModule = new NametagModule(this);

        // Players already online when the plugin enables, for example after a server reload, get
        // their scoreboard built here, because no join event fires for them.
        if (getScoreboardManager().isScoreboardEnabled()) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                scoreboardModule.createScoreboard(player);
            }
        }

        motdModule = new MotdModule(this);
        // Starts the recurring MOTD updates right after the module is built, once the icons folder
        // has been prepared by copyDefaultIcons.
        motdModule.scheduleMotdUpdates();
        moderationManager = new ModerationManager(this);
        // ExtrasManager receives the same ConfigManager object created at the top of this method
        // rather than a new one.
        extrasManager = new ExtrasManager(this, configManager);
    }

    /**
     * Checks for required plugin dependencies.
     * Disables the plugin if any required dependencies are missing.
     */
    public void registerPluginsNeeded() {
        // Check for LuckPerms
        if (Bukkit.getPluginManager().getPlugin("LuckPerms") == null) {
            // The checks run in a fixed order and stop at the first missing plugin: if LuckPerms
            // is present but PlaceholderAPI is not, the LuckPerms success line prints, the plugin
            // is disabled, and ProtocolLib and Vault are never checked.
            Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8[&c✘&8] &7LuckPerms no found! Disabling plugin."));
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8[&a✔&8] &7LuckPerms found!"));

        // Check for PlaceholderAPI
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") == null) {
            Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8[&c✘&8] &7PlaceholderAPI no found! Disabling plugin."));
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8[&a✔&8] &7PlaceholderAPI found!"));

        // Check for ProtocolLib
        if (Bukkit.getPluginManager().getPlugin("ProtocolLib") == null) {
            Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8[&c✘&8] &7ProtocolLib no found! Disabling plugin."));
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8[&a✔&8] &7ProtocolLib found!"));

        // Check for Vault economy plugin
        if (!setupEconomy()) {
            Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8[&c✘&8] &cNo economy plugin found compatible with Vault! Deactivating plugin."));
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8[&a✔&8] &7Vault found!"));
    }

    /**
     * Gets the moderation manager.
     * @return The ModerationManager instance
     */
    public ModerationManager getModerationManager() {
        // The getters below return the fields as assigned in registerManagers or onEnable, so each
        // returns null if called before that assignment has run.
        return moderationManager;
    }

    /**
     * Gets the tab manager.
     * @return The TabManager instance
     */
    public TabManager getTabManager() {
        return tabManager;
    }

    /**
     * Gets the scoreboard manager.
     * @return The ScoreboardManager instance
     */
    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    /**
     * Gets the config manager.
     * @return The ConfigManager instance
     */
    public ConfigManager getConfigManager() {
        return configManager;
    }

    /**
     * Gets the player join/quit/first join manager.
     * @return The PlayerJoinQuitFJManager instance
     */
    public PlayerJoinQuitFJManager getPlayerJoinQuitFJManager() {
        return playerJoinQuitFJManager;
    }

    /**
     * Gets the language manager.
     * @return The LanguageManager instance
     */
    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    /**
     * Gets the langs manager.
     * @return The LangsManager instance
     */
    public LangsManager getLangsManager() {
        return langsManager;
    }

    /**
     * Gets the rules manager.
     * @return The RulesManager instance
     */
    public RulesManager getRulesManager() {
        return rulesManager;
    }

    /**
     * Gets the help manager.
     * @return The HelpManager instance
     */
    public HelpManager getHelpManager() {
        return helpManager;
    }

    /**
     * Gets the database manager.
     * @return The DatabaseManager instance
     */
    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    /**
     * Gets the economy manager.
     * @return The EconomyManager instance
     */
    public EconomyManager getEconomyManager() {
        return economyManager;
    }

    /**
     * Gets the words manager.
     * @return The WordsManager instance
     */
    public WordsManager getWordsManager() {
        return wordsManager;
    }

    /**
     * Gets the MOTD module.
     * @return The MotdModule instance
     */
    public MotdModule getMotdModule() {
        return motdModule;
    }

    /**
     * Gets the scoreboard module.
     * @return The ScoreboardModule instance
     */
    public ScoreboardModule getScoreboardModule() {
        return scoreboardModule;
    }

    /**
     * Gets the tab module.
     * @return The TabModule instance
     */
    public TabModule getTabModule() {
        return tabModule;
    }

    /**
     * Reloads the plugin's configuration and sets up the database again.
     */
    public void reloadPluginConfig() {
        // reloadConfig rereads config.yml from disk into getConfig(); databaseManager must already
        // be assigned, so this is only usable after onEnable has run.
        reloadConfig();
        databaseManager.setupDatabase();
    }

    /**
     * Gets the update checker.
     * @return The UpdateChecker instance
     */
    public UpdateChecker getUpdateChecker() {
        return updateChecker;
    }

    /**
     * Gets the plugin version.
     * @return The version string
     */
    public String getVersion() {
        // Value read from the plugin descriptor when the plugin object was created.
        return version;
    }

    /**
     * Gets the plugin authors.
     * @return The list of author names
     */
    public List<String> getAuthors() {
        return authors;
    }

    /**
     * Sets up the Vault economy integration.
     * @return true if economy setup was successful, false otherwise
     */
    private boolean setupEconomy() {
        // Vault is detected by plugin lookup only; no existing Economy provider is queried before
        // this one is registered.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        economyService = new EconomyService(this);
        // Registering at ServicePriority.Highest makes a services-manager lookup for Economy
        // return this service ahead of providers registered at lower priorities.
        getServer().getServicesManager().register(Economy.class, economyService, this, ServicePriority.Highest);
        return true;
    }

    /**
     * Gets the economy service.
     * @return The EconomyService instance
     */
    public EconomyService getEconomyService() {
        return economyService;
    }

    /**
     * Gets the AFK status.
     * @return The AFKStatus instance
     */
    public AFKStatus getAfkStatus() {
        return afkStatus;
    }

    /**
     * Gets the AFK manager.
     * @return The AFKManager instance
     */
    public AFKManager getAfkManager() {
        return afkManager;
    }

    /**
     * Gets the plugin instance.
     * @return The plugin instance
     */
    public static Main getPlugin() {
        // Static access for code that does not receive the instance through a constructor; returns
        // null until onEnable has set it.
        return instance;
    }

    /**
     * Copies the default icon file to the plugin's data folder if the icons folder doesn't exist.
     */
    private void copyDefaultIcons() {
        // The folder check decides everything: if modules/motd/icons already exists, even empty,
        // nothing is copied; when it is missing, the folder is created and custom-icon.png is
        // written from the jar with replace set to false.
        File iconsDir = new File(getDataFolder(), "modules/motd/icons");
        if (!iconsDir.exists()) {
            iconsDir.mkdirs();
            saveResource("modules/motd/icons/custom-icon.png", false);
        }
    }

    /**
     * Gets the extras manager.
     * @return The ExtrasManager instance
     */
    public ExtrasManager getExtrasManager() {
        return extrasManager;
    }

    /**
     * Gets the animation manager.
     * @return The AnimationManager instance
     */
    public AnimationManager getAnimationManager() {
        return animationManager;
    }

    /**
     * Gets the animation manager for tabs.
     * @return The AnimationManagerT instance
     */
    public AnimationManagerT getAnimationManagerT() {
        // Returns the tab animation manager created in registerManagers alongside the scoreboard
        // one.
        return animationManagerT;
    }

    /**
     * Gets the custom config.
     * @return The CustomConfig instance
     */
    public CustomConfig getCustomConfig() {
        return customConfig;
    }
}
