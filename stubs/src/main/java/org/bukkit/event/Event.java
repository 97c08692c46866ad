// Stand-in for the Bukkit 1.5 API (stubs/), which no registry here serves: only what VouchersX and the stand-in server use.
package org.bukkit.event;

/** Holds the cancelled flag for every event here; only those marked Cancellable are cancelled by plug-ins. */
public abstract class Event {
	/**
	 * Bukkit's Event has no cancelled flag.
	 */
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
