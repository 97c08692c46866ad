// Stand-in for the Bukkit 1.5 API (stubs/), which no registry here serves: only what VouchersX and the stand-in server use.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
	public Material type = Material.AIR;
	public BlockState state;
	private final Location location;

	public Block(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public Material getType() {
		return type;
	}

	public BlockState getState() {
		return state;
	}
}
