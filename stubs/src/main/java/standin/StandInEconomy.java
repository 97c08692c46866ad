// Stand-in economy (stubs/) in place of a Vault economy plug-in: a balance for each player name, in memory.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;

public class StandInEconomy implements Economy {
	public final Map<String, Double> balances = new HashMap<>();

	public boolean has(String playerName, double amount) {
		return balances.getOrDefault(playerName, 0.0) >= amount;
	}

	public void withdrawPlayer(String playerName, double amount) {
		balances.put(playerName, balances.getOrDefault(playerName, 0.0) - amount);
		Server.effect(amount + " money taken from " + playerName + ", balance " + balances.get(playerName));
	}
}
