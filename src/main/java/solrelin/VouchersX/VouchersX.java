/*
 * Bukkit plugin entry point that owns all shared runtime state and routes commands. onEnable
 * resets every collection and default value, registers an EventListener, builds the config,
 * voucher, error and command helpers with this plugin instance, then creates or loads configs,
 * hooks the Vault economy and runs error-handler checks for players already online. onCommand
 * sends each command by name to CommandHandler. For four of them, a positive warm-up time routes
 * through VoucherManager.warmUp instead. onDisable saves configs, and the fields are
 * package-private so the helpers can use them directly.
 */
package solrelin.VouchersX;

import java.util.HashMap;
import java.util.HashSet;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class VouchersX extends JavaPlugin {

	HashMap<String, HashMap<String, Integer>> voucherDatabase;
	HashMap<String, String> voucherTypes;
	HashMap<String, String> commandTypes;
	HashSet<String> defaultTypes;
	
	Economy economy;
	
	HashSet<Location> vouchShops;
	String shopTag;
	
	HashSet<String> protectMode, superpickMode, thunderpunchMode;
	HashMap<String, HashSet<String>> coolingDown;
	HashMap<String, Integer> warmUpTimes, coolDownTimes, startValues;
	HashSet<String> sneakToUse;
	HashMap<Location, String> ownedBlocks;
	HashMap<String, Integer> ownedBlockAmount;
	Integer maxBlocks, dayValue, nightValue;
	Boolean otherPlayerHealingAllowed, pvpThunderPunchAllowed;
	
	HashSet<Integer> restrictedBlocks;
	
	ConfigManager configManager;
	VoucherManager voucherManager;
	ErrorHandler errorHandler;
	CommandHandler commandHandler;
	BukkitScheduler scheduler;
	
	public void onEnable() {
		final String version = this.getDescription().getVersion();
		voucherDatabase = new HashMap<String, HashMap<String, Integer>>();
		voucherTypes = new HashMap<String, String>();
		commandTypes = new HashMap<String, String>();
		defaultTypes = new HashSet<String>();
		// economy stays null if setupEconomy finds no Vault registration. onEnable ignores its
		// return value, so users of this field must handle null.
		economy = null;
		vouchShops = new HashSet<Location>();
		shopTag = "";
		protectMode = new HashSet<String>();
		superpickMode = new HashSet<String>();
		thunderpunchMode = new HashSet<String>();
		coolingDown = new HashMap<String, HashSet<String>>();
		warmUpTimes = new HashMap<String, Integer>();
		coolDownTimes = new HashMap<String, Integer>();
		startValues = new HashMap<String, Integer>();
		sneakToUse = new HashSet<String>();
		ownedBlocks = new HashMap<Location, String>();
		ownedBlockAmount = new HashMap<String, Integer>();
		maxBlocks = 0;
		// These are defaults until loadConfigs runs. In Minecraft world time ticks, 6000 is midday
		// and 18000 is midnight.
		dayValue = 6000;
		nightValue = 18000;
		otherPlayerHealingAllowed = false;
		pvpThunderPunchAllowed = false;
		restrictedBlocks = new HashSet<Integer>();
		
		getServer().getPluginManager().registerEvents(
				new EventListener(this), this
		);
		
		// Each helper is handed this plugin instance. They are created after the collections above
		// are initialised, so none of them sees an unset field.
		configManager = new ConfigManager(this);
		voucherManager = new VoucherManager(this);
		errorHandler = new ErrorHandler(this);
		commandHandler = new CommandHandler(this);
		scheduler = getServer().getScheduler();		
		
		// On a first run the data folder is missing, so default configs are written and then
		// loaded; otherwise the existing ones are loaded.
		if(!getDataFolder().exists()) {
			System.out.println("[VouchersX] No Configs found, creating them...");
			configManager.createConfigs();
			configManager.loadConfigs();
		} else {
			configManager.loadConfigs();
			System.out.println("[VouchersX] Configs loaded.");
		}
		
		this.setupEconomy();
		// Players already online when the plugin enables are each passed through both
		// error-handler checks, after configs and economy are set up.
		Player[] onlinePlayers = getServer().getOnlinePlayers();
		for(Player p : onlinePlayers) {
			errorHandler.handleNoEntry(p);
			errorHandler.handleTypePopulation(p);
		}
	
		System.out.println("[VouchersX] v" + version + " enabled!");
	}
	
	/**
	 * Saving here writes the in-memory state back to the configs before the plugin unloads.
	 */
	public void onDisable() {
		final String version = this.getDescription().getVersion();
		configManager.saveConfigs();
		System.out.println("[VouchersX] v" + version + " disabled.");
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// The sender must be a Player; any other sender, such as the console, makes this cast
		// throw ClassCastException.
		Player player = (Player)sender;
		final String commandName = cmd.getName();

		// Names match case-insensitively and the first match returns. An unmatched name returns
		// false, which makes Bukkit show the command's usage text.
		if(commandName.equalsIgnoreCase("vhelp")) {
			commandHandler.execVHelp(player, args);
			return true;
		}
		if(commandName.equalsIgnoreCase("vlist")) {
			commandHandler.execVList(player, args);
			return true;
		}
		if(commandName.equalsIgnoreCase("vcheck")) {
			commandHandler.execVCheck(player, args);
			return true;	
		}
		if(commandName.equalsIgnoreCase("vgive")) {
			commandHandler.execVGive(player, args);
			return true;	
		}
		if(commandName.equalsIgnoreCase("vmodify")) {
			commandHandler.execVModify(player, args);
			return true;	
		}
		if(commandName.equalsIgnoreCase("vsp")) {
			commandHandler.execVSP(player);
			return true;	
		}
		if(commandName.equalsIgnoreCase("vthunder")) {
			commandHandler.execVThunder(player);
			return true;	
		}
		if(commandName.equalsIgnoreCase("vprotect")) {
			commandHandler.execVProtect(player, args);
			return true;
		}
		if(commandName.equalsIgnoreCase("vtp")) {
			// The Integer is unboxed, so a missing "Teleport" key throws NullPointerException.
			// With a warm-up of 5 the request is deferred through warmUp with its args; with 0 it
			// runs immediately.
			int warm = warmUpTimes.get("Teleport");
			if(warm > 0) {
				voucherManager.warmUp(player, "Teleport", args);
			} else {
				commandHandler.execVTP(player, args);
			}
			return true;
		}
		if(commandName.equalsIgnoreCase("vheal")) {
			int warm = warmUpTimes.get("Heal");
			if(warm > 0) {
				voucherManager.warmUp(player, "Heal", args);
			} else {
				commandHandler.execVHeal(player, args);
			}
			return true;	
		}
		if(commandName.equalsIgnoreCase("vtime")) {
			int warm = warmUpTimes.get("Timeshift");
			if(warm > 0) {
				voucherManager.warmUp(player, "Timeshift", args);
			} else {
				commandHandler.execVTime(player, args);
			}
			return true;	
		}
		if(commandName.equalsIgnoreCase("vsun")) {
			int warm = warmUpTimes.get("Sunshine");
			if(warm > 0) {
				voucherManager.warmUp(player, "Sunshine", args);
			} else {
				commandHandler.execVSun(player, args);
			}
			return true;	
		}
		
		return false;
	}
	
	/**
	 * Looks up the Vault Economy service registration and returns whether a provider was found.
	 */
	private boolean setupEconomy() {
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
	    }
		return (economy != null);
	}
	
}
