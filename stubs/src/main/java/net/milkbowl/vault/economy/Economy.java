// Stand-in for Vault's Economy API (stubs/), which no registry here serves: only what VouchersX calls.
package net.milkbowl.vault.economy;

public interface Economy {
	boolean has(String playerName, double amount);

	void withdrawPlayer(String playerName, double amount);
}
