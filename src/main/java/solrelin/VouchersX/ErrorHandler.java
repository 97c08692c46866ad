/*
 * Creates missing per-player entries in the plugin's shared maps before they are read, and checks
 * whether text parses as an int.
 */
package solrelin.VouchersX;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.bukkit.entity.Player;

public class ErrorHandler {

    VouchersX vx;
    
    public ErrorHandler(VouchersX plugin) {
        vx = plugin;
    }
    
    /**
     * Adds an empty voucher map, an empty cooldown set or a zero owned-block count where missing;
     * existing entries stay untouched, so repeated calls are harmless.
     */
    protected void handleNoEntry(Player player) {
        
        //Handle player entry
        String playerName = player.getName();

        //If player is not in database
        if(!vx.voucherDatabase.containsKey(playerName)) {

            //Create new entry
            HashMap<String,Integer> playerDB = new HashMap<>();
            vx.voucherDatabase.put(playerName, playerDB);
        }

        //If player has no cooldown entry
        if(!vx.coolingDown.containsKey(playerName)) {

            HashSet<String> list = new HashSet<>();
            vx.coolingDown.put(playerName, list);
        }
        
        //If player has no owned blocks on record
        if(!vx.ownedBlockAmount.containsKey(playerName)) {
            
            vx.ownedBlockAmount.put(playerName, 0);
        }
    }
    
    /**
     * Must run after handleNoEntry, since voucherSet is null for an unknown player. Gives each
     * missing type its starting amount and keeps amounts already held.
     */
    protected void handleTypePopulation(Player player) {
        
        String playerName = player.getName();
        HashMap<String,Integer> voucherSet = vx.voucherDatabase.get(playerName);
        
        for(Map.Entry<String,String> typeEntry : vx.voucherTypes.entrySet()) {

            String type = typeEntry.getKey();
            
            if(!voucherSet.containsKey(type)) {

                // Relies on startValues holding every voucherTypes key, as loadTypes ensures;
                // otherwise unboxing null throws.
                int startValue = vx.startValues.get(type);
                voucherSet.put(type, startValue);
            }
        }
    }
    
    /**
     * Returns false for null, empty, decimal or out-of-range text such as "2147483648".
     */
    protected boolean isInt(String num) {
        
        try {
            Integer.parseInt(num);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
