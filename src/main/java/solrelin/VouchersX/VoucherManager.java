/*
 * Keeps per-player voucher counts and cooldown state in maps held by the plugin, which this class
 * reads and writes. The constructor fills the plugin's default type list. Counts are stored by
 * player name, then by type. A cooldown adds a type to the player's set and schedules its removal,
 * while a warm-up delays a command-handler call.
 */
package solrelin.VouchersX;

import java.util.HashMap;
import java.util.HashSet;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class VoucherManager {

	VouchersX vx;

	//Constructor
	public VoucherManager(VouchersX plugin) {
		this.vx = plugin;
		populateDefaultList();
	}

	//Populates the default list of voucher types
	void populateDefaultList(){
		vx.defaultTypes.add("Protection");
		vx.defaultTypes.add("Teleport");
		vx.defaultTypes.add("Heal");
		vx.defaultTypes.add("Timeshift");
		vx.defaultTypes.add("Parachute");
		vx.defaultTypes.add("Resurrect");
		vx.defaultTypes.add("Superpick");
		vx.defaultTypes.add("Sunshine");
		vx.defaultTypes.add("Thunderpunch");
	}

	//Get the amount of a specific voucher type that a user has
	int getVoucherAmount(String name, String type){
		int vouchers = 0;
		HashMap<String, Integer>voucherSet = vx.voucherDatabase.get(name);
		// The player must already have a map holding this type, since unboxing a missing value
		// throws.
		vouchers = voucherSet.get(type);
		return vouchers;
	}

	//add or subtract voucher amount of a specific type from a specific user
	void updateVoucherAmount(String name, String type, int amount){
		HashMap<String, Integer>voucherSet = vx.voucherDatabase.get(name);
		int startAmount = getVoucherAmount(name, type);
		// A negative amount subtracts, so 3 plus -1 stores 2, and nothing stops the result from
		// going below zero.
		int endAmount = startAmount + amount;
		voucherSet.put(type, endAmount);
		vx.voucherDatabase.put(name, voucherSet);
	}

	boolean canUseVoucher(Player player,String type){
		// Either the permission for this type or the wildcard permission is enough.
		if(player.hasPermission("VouchersX.use."+type) || player.hasPermission("VouchersX.use.*")){
			return true;
		} else {
			return false;
		}
	}

	void coolDown(final Player player, final String type){
		final String playerName = player.getName();
		// The player's set must already exist in coolingDown, because it is added to and not
		// created here.
		HashSet<String> list = vx.coolingDown.get(playerName);
		list.add(type);
		vx.coolingDown.put(playerName, list);
		int time = vx.coolDownTimes.get(type); 
		player.sendMessage(ChatColor.RED+"Your "+ChatColor.AQUA+type+ChatColor.RED+" voucher will cool for "+time+" seconds.");

		vx.scheduler.scheduleSyncDelayedTask(vx, new Runnable(){
			@Override
			public void run() {
				HashSet<String> types = vx.coolingDown.get(playerName);
				types.remove(type);
				vx.coolingDown.put(playerName, types);
				player.sendMessage(ChatColor.GREEN+"Your "+ChatColor.AQUA+type+ChatColor.GREEN+" voucher has cooled!");
			}
		}, time * 20);
	}

	public void warmUp(final Player player, final String type, final String[] args){
		int time = vx.warmUpTimes.get(type);
		player.sendMessage(ChatColor.RED+"Your "+ChatColor.AQUA+type+ChatColor.RED+" voucher will be used in "+time+" seconds.");
		vx.scheduler.scheduleSyncDelayedTask(vx, new Runnable(){
			@Override
			public void run() {
				// Only these four types run anything once the delay ends, and any other type does
				// nothing.
				if(type.equals("Teleport")){
					vx.commandHandler.execVTP(player, args);
				}
				if(type.equals("Heal")){
					vx.commandHandler.execVHeal(player, args);
				}
				if(type.equals("Timeshift")){
					vx.commandHandler.execVTime(player, args);
				}
				if(type.equals("Sunshine")){
					vx.commandHandler.execVSun(player, args);
				}
			}
		}, time * 20);
	}
}
