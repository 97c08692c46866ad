/*
 * Keeps the plugin's main config and three YAML data files (vouchers.yml, shops.yml,
 * ownedblocks.yml) in step with the in-memory tables held on the VouchersX instance. The
 * constructor opens all four files at once. createConfigs writes default keys and placeholder
 * sections. loadConfigs reads settings and saved data into the plugin's maps and sets, and
 * saveConfigs flattens those maps and sets back into YAML paths and writes every file. Locations
 * are stored as "world:x:y:z" strings of block coordinates. Each loader treats a missing or
 * non-section top-level key as meaning no saved data exists.
 */
package solrelin.VouchersX;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * VouchersX ConfigManager - Manages all config and save data for VouchersX
 */

public class ConfigManager {

    /**
     * Main plugin config taken from vx.getConfig(); it is written back through vx.saveConfig()
     * rather than through a File field.
     */
    Configuration config;
    /**
     * Each FileConfiguration below is paired with the File it was loaded from, and saves write
     * back to that same file.
     */
    FileConfiguration vouchers;
    File vouchersFile;
    FileConfiguration shops;
    File shopsFile;
    FileConfiguration ownedblocks;
    File ownedblocksFile;

    /**
     * Plugin instance whose maps and sets are the source of every save and the target of every
     * load.
     */
    VouchersX vx;

    /**
     * Loads all four configurations immediately, so every field is non-null before any other
     * method runs.
     */
    public ConfigManager(VouchersX plugin) {
        vx = plugin;
        initializeConfigs();
    }

    void initializeConfigs() {

        //Initialize main config file
        vx.reloadConfig();
        // reloadConfig comes first so that getConfig returns what is currently on disk rather than
        // a cached copy.
        config = vx.getConfig();

        //Initialize vouchers.yml
        vouchersFile = new File(vx.getDataFolder(), "vouchers.yml");
        // Bukkit's loadConfiguration gives an empty configuration when the file does not exist
        // yet, so a first start still gets a usable object.
        vouchers = YamlConfiguration.loadConfiguration(vouchersFile);

        //Initialize shops.yml
        shopsFile = new File(vx.getDataFolder(), "shops.yml");
        shops = YamlConfiguration.loadConfiguration(shopsFile);

        //Initialize ownedblocks.yml
        ownedblocksFile = new File(vx.getDataFolder(), "ownedblocks.yml");
        ownedblocks = YamlConfiguration.loadConfiguration(ownedblocksFile);
    }

    /**
     * Creates all files used by VouchersX
     */
    void createConfigs() {

        // set overwrites values already present, so calling this on an existing install resets
        // these settings to their defaults.
        config.set("General Settings.Voucher Sign Tag", "[VouchersX]");

        for (String type : vx.defaultTypes) {

            config.set("Voucher Settings." + type + ".Starting Amount", 0);
            config.set("Voucher Settings." + type + ".Description", "");

            // The five types listed here get no warm-up or cool-down keys; loadTypes uses the same
            // list to skip reading them.
            if (!(type.equalsIgnoreCase("Protection") || type.equalsIgnoreCase("Parachute") ||
                    type.equalsIgnoreCase("Resurrect") || type.equalsIgnoreCase("Superpick") ||
                    type.equalsIgnoreCase("Thunderpunch"))) {

                config.set("Voucher Settings." + type + ".Warm-Up Time", 0);
                config.set("Voucher Settings." + type + ".Cool-Down Time", 0);
            }
        }

        // Sneak to Use is written only for Parachute and Resurrect, which matches the check in
        // loadTypes.
        config.set("Voucher Settings.Parachute.Sneak to Use", true);
        config.set("Voucher Settings.Resurrect.Sneak to Use", true);
        config.set("Voucher Settings.Protection.Maximum Protected Blocks", 0);
        config.set("Voucher Settings.Timeshift.Day Time Value", 6000);
        config.set("Voucher Settings.Timeshift.Night Time Value", 18000);
        config.set("Voucher Settings.Heal.Allow Healing Other Players",false);
        // A colon-separated list that loadTypes parses into restrictedBlocks; this default becomes
        // the set {7, 49}.
        config.set("Voucher Settings.Superpick.Restricted Block Values", "7:49");
        config.set("Voucher Settings.Thunderpunch.Allow PvP",false);

        // Template entry that shows the shape of a hooked command; loadTypes skips the key named
        // Voucher Type, so it never becomes a real type.
        config.set("Hooked Commands.Voucher Type", "");
        config.set("Hooked Commands.Voucher Type.Command", "");
        config.set("Hooked Commands.Voucher Type.Warm-Up Time", 0);
        config.set("Hooked Commands.Voucher Type.Cool-Down Time", 0);
        config.set("Hooked Commands.Voucher Type.Starting Amount", 0);
        config.set("Hooked Commands.Voucher Type.Description", "");

        // Empty-string placeholders are not sections, so the loaders' getConfigurationSection
        // calls return null and the loaders report that no data exists yet.
        vouchers.set("Saved Vouchers", "");
        shops.set("Shop Locations", "");
        ownedblocks.set("Protected Block Locations","");

        vx.saveConfig();

        // Each file is saved in its own try block, so a failed write is logged and the other files
        // are still attempted.
        try {
            vouchers.save(vouchersFile);
        } catch (IOException e) {
            vx.getLogger().log(Level.SEVERE, "Could not save config to " + vouchersFile, e);
        }
        try {
            shops.save(shopsFile);
        } catch (IOException e) {
            vx.getLogger().log(Level.SEVERE, "Could not save config to " + shopsFile, e);
        }
        try {
            ownedblocks.save(ownedblocksFile);
        } catch (IOException e) {
            vx.getLogger().log(Level.SEVERE, "Could not save config to " + ownedblocksFile, e);
        }

        System.out.println("[VouchersX] Config files created!");
    }

    /**
     * Saves all changes to config files to disk
     */
    void saveConfigs() {

        //Get voucher database
        for (Map.Entry<String, HashMap<String, Integer>> playerEntry : vx.voucherDatabase.entrySet()) {

            //Get players and their vouchers
            String playerName = playerEntry.getKey();
            HashMap<String, Integer> vouchersSet = playerEntry.getValue();

            //Get data from vouchers
            for (Map.Entry<String, Integer> voucherData : vouchersSet.entrySet()) {

                //Get voucher data
                String type = voucherData.getKey();
                // Each count is written under Saved Vouchers.<player>.<type>; for example, player
                // P holding Heal=3 becomes Saved Vouchers.P.Heal: 3.
                int amount = voucherData.getValue();

                //Save voucher data to config
                vouchers.set("Saved Vouchers." + playerName + "." + type, amount);
            }
        }

        //Get shop data
        shops.set("Shop Locations", null);
        // The section was cleared just above, so shops are renumbered from 1 on every save and a
        // removed shop leaves no old key behind.
        int i = 0;
        for (Location loc : vx.vouchShops) {
            i++;
            int x = loc.getBlockX();
            int y = loc.getBlockY();
            int z = loc.getBlockZ();
            // Every location in vouchShops must carry a world, or getWorld().getName() fails here.
            String world = loc.getWorld().getName();
            //Save shops to config
            shops.set("Shop Locations." + i, world + ":" + x + ":" + y + ":" + z);
        }

        //Get owned blocks
        ownedblocks.set("Protected Block Locations", null);
        // k counts across all players, not per player: two blocks of one owner and one block of
        // another are stored as keys 1, 2 and 3. loadOwned only iterates these keys, so the
        // numbers carry no meaning beyond separating entries.
        int k = 0;
        for(Map.Entry<Location,String> ownedBlock : vx.ownedBlocks.entrySet()) {

            //Get data
            k++;
            Location loc = ownedBlock.getKey();
            String playerName = ownedBlock.getValue();
            String worldName = loc.getWorld().getName();
            int locX = loc.getBlockX();
            int locY = loc.getBlockY();
            int locZ = loc.getBlockZ();

            // Blocks are grouped by owner name, giving Protected Block Locations.<owner>.<k>:
            // world:x:y:z.
            ownedblocks.set("Protected Block Locations." + playerName + "." + k, worldName + ":" + locX + ":" + locY + ":" + locZ);
        }

        //Save config file
        vx.saveConfig();

        //Save vouchersFile
        try {
            vouchers.save(vouchersFile);
        } catch (IOException e) {
            vx.getLogger().log(Level.SEVERE, "Could not save config to " + vouchersFile, e);
        }

        //Save shopsFile
        try {
            shops.save(shopsFile);
        } catch (IOException e) {
            vx.getLogger().log(Level.SEVERE, "Could not save config to " + shopsFile, e);
        }

        //Save ownedBlocksFile
        try {
            ownedblocks.save(ownedblocksFile);
        } catch (IOException e) {
            vx.getLogger().log(Level.SEVERE, "Could not save config to " + ownedblocksFile, e);
        }
        System.out.println("[VouchersX] Config files saved!");
    }

    /**
     * Loads all voucher configs into plugin memory
     */
    void loadConfigs() {

        // Runs the four loaders in turn; each one adds into the plugin's existing collections
        // without clearing them first.
        loadTypes();
        loadVouchers();
        loadShops();
        loadOwned();
    }

    private void loadTypes() {

        //Get shop tag
        vx.shopTag = config.getString("General Settings.Voucher Sign Tag", "[VouchersX]");

        //Get configured voucher settings
        ConfigurationSection typesSection = config.getConfigurationSection("Voucher Settings");
        // getKeys(false) returns only the top-level type names, not their nested settings.
        Set<String> typesSet = typesSection.getKeys(false);

        for (String type : typesSet) {

            int warmUpTime,coolDownTime,startingAmount;
            String description;

            startingAmount = config.getInt("Voucher Settings." + type + ".Starting Amount", 0);
            description = config.getString("Voucher Settings." + type + ".Description", "");

            // voucherTypes (type to description) and startValues (type to starting amount) receive
            // keys together, here and for hooked commands. ErrorHandler.handleTypePopulation
            // relies on this pairing.
            vx.voucherTypes.put(type, description);
            vx.startValues.put(type, startingAmount);

            if (!(type.equalsIgnoreCase("Protection") || type.equalsIgnoreCase("Parachute") ||
                    type.equalsIgnoreCase("Resurrect") || type.equalsIgnoreCase("Superpick") ||
                    type.equalsIgnoreCase("Thunderpunch"))) {

                warmUpTime = config.getInt("Voucher Settings." + type + ".Warm-Up Time", 0);
                coolDownTime = config.getInt("Voucher Settings." + type + ".Cool-Down Time", 0);

                vx.warmUpTimes.put(type, warmUpTime);
                vx.coolDownTimes.put(type, coolDownTime);
            }

            if (type.equalsIgnoreCase("Parachute") || type.equalsIgnoreCase("Resurrect")) {

                // A type joins sneakToUse only when its flag is true; a missing key counts as
                // false.
                if (config.getBoolean("Voucher Settings." + type + ".Sneak to Use", false)) {
                    vx.sneakToUse.add(type);
                }
            }
        }

        //Maximum protected blocks
        vx.maxBlocks = config.getInt("Voucher Settings.Protection.Maximum Protected Blocks", 0);

        //Day time value
        vx.dayValue = config.getInt("Voucher Settings.Timeshift.Day Time Value", 6000);

        //Night time value
        vx.nightValue = config.getInt("Voucher Settings.Timeshift.Night Time Value", 18000);

        //Healing other players
        vx.otherPlayerHealingAllowed = config.getBoolean("Voucher Settings.Heal.Allow Healing Other Players",false);

        //PvP Thunderpunch
        vx.pvpThunderPunchAllowed = config.getBoolean("Voucher Settings.Thunderpunch.Allow PvP",false);

        //Restricted blocks for superpick vouchers
        List<String> list = Arrays.asList(config.getString("Voucher Settings.Superpick.Restricted Block Values", "7:49").split(":"));
        // Each colon-separated piece must parse as an int. For example, "7:49" gives {7, 49},
        // while a non-numeric piece throws NumberFormatException out of loadTypes.
        HashSet<Integer> resBlockSet = new HashSet<>();
        for (String resBlock : list) {
            int blockID = Integer.parseInt(resBlock);
            resBlockSet.add(blockID);
        }
        vx.restrictedBlocks = resBlockSet;

        //Get configured hooked commands
        ConfigurationSection commandsSection = config.getConfigurationSection("Hooked Commands");
        Set<String> commandTypesSet = commandsSection.getKeys(false);

        for (String commandType : commandTypesSet) {

            // Skips the template entry written by createConfigs.
            if (!commandType.equalsIgnoreCase("Voucher Type")) {

                String command;
                int cWarm, cCool, cStart;
                String cDescription;

                command = config.getString("Hooked Commands." + commandType + ".Command", "");

                cWarm = config.getInt("Hooked Commands." + commandType + ".Warm-Up Time", 0);
                cCool = config.getInt("Hooked Commands." + commandType + ".Cool-Down Time", 0);
                cStart = config.getInt("Hooked Commands." + commandType + ".Starting Amount", 0);
                cDescription = config.getString("Hooked Commands." + commandType + ".Description", "");
                // commandTypes is keyed by the command text and maps back to the type name. Hooked
                // types share the warm-up, cool-down, start and description maps with the built-in
                // types, so a name clash overwrites the built-in entries loaded above.
                vx.commandTypes.put(command, commandType);
                vx.warmUpTimes.put(commandType, cWarm);
                vx.coolDownTimes.put(commandType, cCool);
                vx.startValues.put(commandType, cStart);
                vx.voucherTypes.put(commandType, cDescription);
                System.out.println("[VouchersX] Loaded command type " + commandType);
            }
        }
    }

    /**
     * Loads vouchers.yml into memory as a HashMap
     */
    private void loadVouchers() {

        //Loads vouchers from saved config
        ConfigurationSection playersSect = vouchers.getConfigurationSection("Saved Vouchers");
        // A missing or placeholder Saved Vouchers section makes playersSect null; the
        // NullPointerException thrown at getKeys is how the empty case is detected.
        try {
            Set<String> players = playersSect.getKeys(false);

            for (String pName : players) {

                HashMap<String, Integer> map = new HashMap<>();
                ConfigurationSection typesSect = vouchers.getConfigurationSection("Saved Vouchers." + pName);

                Set<String> types = typesSect.getKeys(false);
                for (String type : types) {

                    int amount = vouchers.getInt("Saved Vouchers." + pName + "." + type, 0);
                    map.put(type, amount);
                }

                // Replaces any existing map for this player with the one rebuilt from disk.
                vx.voucherDatabase.put(pName, map);
            }

        } catch (NullPointerException e) {
            System.out.println("[VouchersX] No players have been added to the database yet!");
        }
    }

    private void loadShops() {

        //Load locations from configuration
        try {

            ConfigurationSection shopDataSect = shops.getConfigurationSection("Shop Locations");
            // Uses the same null-section handling as loadVouchers when Shop Locations is missing
            // or a placeholder.
            Set<String> rawShopData = shopDataSect.getKeys(false);

            for (String locNumber : rawShopData) {

                //Fetches each location and adds them to a temporary array
                String[] shopVals = shops.getString("Shop Locations." + locNumber).split(":");

                // An entry must have exactly four parts and name a currently loaded world; other
                // entries are skipped silently. A skipped shop is absent from vouchShops, so the
                // next saveConfigs drops it from shops.yml.
                if (shopVals.length == 4 && vx.getServer().getWorld(shopVals[0]) != null) {
                    World world = vx.getServer().getWorld(shopVals[0]);
                    // Block coordinates saved as ints come back as whole-number doubles, e.g. 10
                    // becomes 10.0, the block's corner.
                    double x = Double.parseDouble(shopVals[1]);
                    double y = Double.parseDouble(shopVals[2]);
                    double z = Double.parseDouble(shopVals[3]);
                    Location loc = new Location(world, x, y, z);

                    //Adds locations to plugin memory
                    vx.vouchShops.add(loc);
                }
            }

        } catch (NullPointerException e) {
            System.out.println("[VouchersX] No shops have been created yet!");
        }
    }

    private void loadOwned() {

        //Load locations from configuration
        try {

            //Player name
            ConfigurationSection playerList = ownedblocks.getConfigurationSection("Protected Block Locations");
            // A missing or placeholder section ends the load through the NullPointerException
            // caught below.
            Set<String> playerSet = playerList.getKeys(false);

            for(String playerName : playerSet) {
                //Location number
                ConfigurationSection locList = ownedblocks.getConfigurationSection("Protected Block Locations." + playerName);
                Set<String> locSet = locList.getKeys(false);

                for(String locNumber : locSet) {
                    //Fetches each location and adds them to a temporary array
                    String[] rawLoc = ownedblocks.getString("Protected Block Locations." + playerName + "." + locNumber).split(":");

                    if (rawLoc.length == 4 && vx.getServer().getWorld(rawLoc[0]) != null) {
                        World world = vx.getServer().getWorld(rawLoc[0]);
                        double x = Double.parseDouble(rawLoc[1]);
                        double y = Double.parseDouble(rawLoc[2]);
                        double z = Double.parseDouble(rawLoc[3]);
                        Location location = new Location(world, x, y, z);

                        //Adds locations to plugin memory
                        vx.ownedBlocks.put(location, playerName);
                        // Counts restored blocks per owner; for example, three valid entries under
                        // one name give 3. Entries rejected by the check above are not counted.
                        vx.ownedBlockAmount.put(playerName, vx.ownedBlockAmount.getOrDefault(playerName, 0) + 1);
                    }
                }
            }

        } catch (NullPointerException e) {
            System.out.println("[VouchersX] No players have  blocks yet!");
        }
    }
}
