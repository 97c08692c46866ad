// Stand-in for the Bukkit 1.5 API (stubs/), which no registry here serves: only what VouchersX and the stand-in server use.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;

public class Entity {
	protected final String name;
	protected Location location;
	private int health = 20;

	public Entity(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	public void setFireTicks(int ticks) {
		Server.effect(name + " set on fire for " + ticks + " ticks");
	}

	public int getHealth() {
		return health;
	}

	public void setHealth(int health) {
		this.health = health;
		Server.effect(name + "'s health set to " + health);
	}
}
