// Stand-in for the Bukkit 1.5 API (stubs/), which no registry here serves: only what VouchersX and the stand-in server use.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Bukkit marks this Cancellable; this stub does not.
 */
public class BlockDamageEvent extends BlockEvent {
	private boolean instaBreak;

	public BlockDamageEvent(Player player, Block block) {
		super(player, block);
	}

	public boolean getInstaBreak() {
		return instaBreak;
	}

	public void setInstaBreak(boolean instaBreak) {
		this.instaBreak = instaBreak;
	}
}
