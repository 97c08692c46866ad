// Stand-in for the Bukkit 1.5 API (stubs/), which no registry here serves: only what VouchersX and the stand-in server use.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Keeps blocks in a map where each new one is air, and setTime only prints, unlike a Bukkit world,
 * which stores its time.
 */
public class World {
	public final List<Player> players = new ArrayList<>();
	public boolean pvp = true;
	private final String name;
	private final Map<Location, Block> blocks = new HashMap<>();
	private boolean storm, thundering;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Player> getPlayers() {
		return players;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(new Location(this, x, y, z), Block::new);
	}

	public void setTime(long time) {
		Server.effect("time in " + name + " set to " + time);
	}

	public boolean hasStorm() {
		return storm;
	}

	public boolean isThundering() {
		return thundering;
	}

	public void setStorm(boolean storm) {
		this.storm = storm;
		Server.effect("storm in " + name + " set to " + storm);
	}

	public void setThundering(boolean thundering) {
		this.thundering = thundering;
		Server.effect("thunder in " + name + " set to " + thundering);
	}

	public boolean getPVP() {
		return pvp;
	}

	public void strikeLightningEffect(Location location) {
		Server.effect("lightning at " + location);
	}
}
