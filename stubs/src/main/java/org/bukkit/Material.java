// Stand-in for the Bukkit 1.5 API (stubs/), which no registry here serves: only what VouchersX and the stand-in server use.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), DIRT(3), BEDROCK(7), OBSIDIAN(49), SIGN_POST(63),
	IRON_PICKAXE(257), WOOD_PICKAXE(270), STONE_PICKAXE(274), DIAMOND_PICKAXE(278), GOLD_PICKAXE(285);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
