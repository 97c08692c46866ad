// Stand-in for the Bukkit 1.5 API (stubs/), which no registry here serves: only what VouchersX and the stand-in server use.
package org.bukkit;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	public final Map<String, Player> players = new LinkedHashMap<>();
	public final World world = new World("world");
	public JavaPlugin plugin;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();

	/** Prints one change that a plug-in made to the world, as the stand-in server shows it. */
	public static void effect(String text) {
		System.out.println("* " + text);
	}

	/** The player of that exact name, else the first online player whose name starts with it, in any case. */
	public Player getPlayer(String name) {
		if (players.containsKey(name)) {
			return players.get(name);
		}
		for (Player player : players.values()) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
				return player;
			}
		}
		return null;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	/** Runs a command line (no leading slash) of the plug-in's plugin.yml, checking its permission first. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		Map<String, Object> command = plugin.getDescription().getCommands().get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: /" + words[0]);
			return false;
		}
		Object permission = command.get("permission");
		if (permission != null && !sender.hasPermission(permission.toString())) {
			sender.sendMessage("You do not have permission to use /" + words[0]);
			return false;
		}
		return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
