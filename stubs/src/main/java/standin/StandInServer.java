// Stand-in server (stubs/): no Minecraft server can be had here, so this plain one does the host's part and no more.
// It loads the plug-in named by plugin.yml, turns each input line into what a player does, and prints what
// players are told ("[name] text") and each change to the world ("* ...").
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {
	public final Server server = new Server();
	public final StandInEconomy economy = new StandInEconomy();

	/** Starts the server on the folder: registers the economy, then creates and enables the plug-in of plugin.yml. */
	public StandInServer(File folder) throws ReflectiveOperationException {
		server.getServicesManager().register(Economy.class, economy);
		PluginDescriptionFile description = new PluginDescriptionFile(StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
		server.plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		server.plugin.init(server, description, new File(folder, "plugins/" + description.getName()));
		server.plugin.onEnable();
	}

	/** Reads input lines until "stop" or the end of input, then disables the plug-in. */
	public static void main(String[] args) throws Exception {
		StandInServer standIn = new StandInServer(new File(args.length > 0 ? args[0] : "."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
			try {
				standIn.handle(line.trim());
			} catch (RuntimeException e) {
				System.out.println("! " + line + ": " + e);
			}
		}
		standIn.stop();
	}

	public void stop() {
		server.plugin.onDisable();
	}

	/** Carries out one input line (see the README for the lines). */
	public void handle(String line) {
		String[] words = line.split(" +");
		World world = server.world;
		if (words.length > 1 && words[1].startsWith("/")) {
			Player player = server.getPlayer(words[0]);
			String command = line.substring(line.indexOf('/') + 1);
			if (!call(new PlayerCommandPreprocessEvent(player, "/" + command))) {
				player.performCommand(command);
			}
			return;
		}
		Player player = words.length > 1 ? server.getPlayer(words[1]) : null;
		switch (words[0]) {
		case "join":
			// Joining players get fixed spots, ten blocks apart along x at height 64, in place of
			// a real spawn point.
			player = new Player(server, words[1], new Location(world, 10 * server.players.size(), 64, 0));
			server.players.put(words[1], player);
			world.players.add(player);
			call(new PlayerJoinEvent(player));
			break;
		case "perm":
			player.permissions.add(words[2]);
			break;
		case "money":
			economy.balances.put(words[1], Double.parseDouble(words[2]));
			break;
		case "hold":
			player.itemInHand = new ItemStack(Material.valueOf(words[2].toUpperCase()));
			break;
		case "sneak":
			player.sneaking = words[2].equals("on");
			break;
		case "place": {
			Block block = blockAt(words);
			Material before = block.type;
			block.type = Material.valueOf(words[5].toUpperCase());
			if (call(new BlockPlaceEvent(player, block))) block.type = before;
			break;
		}
		case "break":
			breakBlock(player, blockAt(words));
			break;
		case "dig": {
			BlockDamageEvent event = new BlockDamageEvent(player, blockAt(words));
			call(event);
			if (event.getInstaBreak()) {
				Server.effect("block at " + event.getBlock().getLocation() + " broken at once");
				breakBlock(player, event.getBlock());
			}
			break;
		}
		case "sign": {
			Block block = blockAt(words);
			String[] lines = {"", "", "", ""};
			String[] given = line.split(" +", 6)[5].split("\\|");
			System.arraycopy(given, 0, lines, 0, Math.min(given.length, 4));
			block.type = Material.SIGN_POST;
			if (!call(new SignChangeEvent(player, block, lines))) block.state = new Sign(lines);
			break;
		}
		case "click":
			call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, blockAt(words)));
			break;
		case "fall":
			damage(new EntityDamageEvent(player, DamageCause.FALL, Integer.parseInt(words[2])));
			break;
		case "hit": {
			// Each "hit mob" makes a fresh creature at the attacker's spot with full health, so no
			// mob carries damage over from one hit to the next, unlike a real world's mobs.
			Entity target = words[2].equals("mob") ? new Creature("mob", player.getLocation()) : server.getPlayer(words[2]);
			damage(new EntityDamageByEntityEvent(player, target, DamageCause.ENTITY_ATTACK, Integer.parseInt(words[3])));
			break;
		}
		case "weather":
			world.setStorm(!words[1].equals("clear"));
			world.setThundering(words[1].equals("thunder"));
			break;
		case "pvp":
			world.pvp = words[1].equals("on");
			break;
		case "wait":
			// Time passes only on this input, unlike a real server, whose scheduler ticks on its
			// own about 20 times a second; each second given here becomes 20 ticks, so "wait 3"
			// runs every task due within the next 60 ticks.
			server.getScheduler().advance(20L * Integer.parseInt(words[1]));
			break;
		default:
			System.out.println("? unknown input: " + line);
		}
	}

	/** Hands the event to the plug-in; true when it ended cancelled. */
	private boolean call(Event event) {
		server.getPluginManager().callEvent(event);
		return event.isCancelled();
	}

	private Block blockAt(String[] words) {
		return server.world.getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
	}

	private void breakBlock(Player player, Block block) {
		if (!call(new BlockBreakEvent(player, block))) {
			block.type = Material.AIR;
			block.state = null;
		}
	}

	private void damage(EntityDamageEvent event) {
		if (!call(event)) {
			event.getEntity().setHealth(Math.max(0, event.getEntity().getHealth() - event.getDamage()));
		}
	}
}
