// Stand-in for the Bukkit 1.5 API (stubs/), which no registry here serves: only what VouchersX and the stand-in server use.
package org.bukkit.entity;

import org.bukkit.Location;

public class Creature extends Entity {
	public Creature(String name, Location location) {
		super(name, location);
	}
}
