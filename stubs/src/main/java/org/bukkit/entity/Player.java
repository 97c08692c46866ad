// Stand-in for the Bukkit 1.5 API (stubs/), which no registry here serves: only what VouchersX and the stand-in server use.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

/**
 * Checks permissions only against the names in its set, without Bukkit's defaults or op status,
 * and its teleport always succeeds.
 */
public class Player extends Entity implements CommandSender {
	public final Set<String> permissions = new HashSet<>();
	public ItemStack itemInHand = new ItemStack(Material.AIR);
	public boolean sneaking;
	private final Server server;

	public Player(Server server, String name, Location location) {
		super(name, location);
		this.server = server;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message.replaceAll("\u00A7.", ""));
	}

	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public boolean isOnline() {
		return server.getPlayer(name) == this;
	}

	public boolean teleport(Location to) {
		location = to;
		Server.effect(name + " teleported to " + to);
		return true;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public boolean performCommand(String command) {
		return server.dispatchCommand(this, command);
	}
}
