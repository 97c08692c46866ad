/*
 * Listens for Bukkit events and turns them into voucher effects: protected block placement,
 * instant pickaxe breaking, lightning punches, fall and death saves, sign shops and command
 * vouchers. Every handler reads and changes shared state held on the plugin object, such as the
 * per-mode player sets, the owned-block map and counts, and the shop locations. Vouchers are
 * counted, spent and added only through the plugin's voucher manager. A player with the matching
 * "VouchersX.free.<type>" permission gets the effect without spending a voucher. Shop signs become
 * usable only after onSignChange records their location, which onPlayerInteract and onBlockBreak
 * then look up.
 */
package solrelin.VouchersX;

import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Keeps no state of its own apart from the plugin reference; all maps, sets and settings are read
 * through it, so changes made here are seen by the rest of the plugin.
 */
public class EventListener implements Listener{

	/**
	 * The plugin instance whose collections, managers and settings every handler reads and
	 * changes.
	 */
	VouchersX vx;
	
	//Constructor
	public EventListener(VouchersX plugin) {
		this.vx = plugin;
	}
	
	//Detect player joins/////////////////////////////////////////////////////////////////////////////
	@EventHandler
	void onPlayerJoin(PlayerJoinEvent event){
		Player player = event.getPlayer();
		// Runs the error handler's two per-player checks on each join, handleNoEntry before
		// handleTypePopulation.
		vx.errorHandler.handleNoEntry(player);
		vx.errorHandler.handleTypePopulation(player);
	}
	
	///////////////////////Detect our loveable blocks being placed///////////////////////////////
	@EventHandler
	void onBlockPlace(BlockPlaceEvent event){
		Player player = event.getPlayer();
		String playerName = player.getName();
		Location blockLoc = event.getBlock().getLocation();
		
		// If protection mode is enabled
		if(vx.protectMode.contains(playerName)){
			String type = "Protection";
			int vouchers = vx.voucherManager.getVoucherAmount(playerName, type);
			// Unboxing needs ownedBlockAmount to already hold an entry for this player.
			int amt = vx.ownedBlockAmount.get(playerName);

			//If the block placer has vouchers left
			if(vouchers >= 1 && (amt < vx.maxBlocks || vx.maxBlocks == 0) && vx.voucherManager.canUseVoucher(player, type) && (!player.hasPermission("VouchersX.free.Protection"))){
				vx.voucherManager.updateVoucherAmount(playerName, type, -1);
				vx.ownedBlocks.put(blockLoc, playerName);
				vx.ownedBlockAmount.put(playerName, ++amt);
				player.sendMessage(ChatColor.BLUE + "You have placed a  block!");
				// Decrements the local copy read before the update, so the number shown matches
				// the stored count after the -1.
				player.sendMessage(ChatColor.BLUE+"Remaining Vouchers: "+ChatColor.AQUA+(--vouchers));
			
			//Or if they're maxed out on blocks 
			}else if(amt >= vx.maxBlocks && vx.maxBlocks != 0){
				player.sendMessage(ChatColor.RED+"You have already placed the max number of  blocks.");
				event.setCancelled(true);
				
			//or if they're freebie user
			}else if(player.hasPermission("VouchersX.free.Protection")){
				vx.ownedBlocks.put(blockLoc, playerName);
				vx.ownedBlockAmount.put(playerName, ++amt);
				player.sendMessage(ChatColor.BLUE + "You have placed a  block!");
			
			//You broke dude (no vouchers)
			} else {
				player.sendMessage(ChatColor.RED+"You are out of "+ChatColor.AQUA+"Protection"+ChatColor.RED+" vouchers!"); 
				// Cancelling keeps the block from being placed, so nothing unowned appears while
				// protection mode is on.
				event.setCancelled(true);
			}
		}
	}
	
	//Superpicking stuff/////////////////////////////////////////////////////////////////////////////
	@EventHandler
	public void onBlockDamage(BlockDamageEvent event){
		Player player = event.getPlayer();
		String playerName = player.getName();
		Material inHand = player.getItemInHand().getType();
		// The numeric block id is what restrictedBlocks is checked against.
		Integer broken = event.getBlock().getType().getId();

		//If superpick mode is enabled
		if(vx.superpickMode.contains(playerName)){
			String type = "Superpick";
			int vouchers = vx.voucherManager.getVoucherAmount(playerName, type);
			
			//If the user has vouchers left
			if(vouchers >= 1 && (!player.hasPermission("VouchersX.free.Superpick"))){
				// Only the five pickaxe materials trigger the effect; with any other item the
				// damage goes on normally and no voucher is spent.
				if(inHand.equals(Material.WOOD_PICKAXE) || inHand.equals(Material.STONE_PICKAXE) || inHand.equals(Material.IRON_PICKAXE) || inHand.equals(Material.GOLD_PICKAXE) || inHand.equals(Material.DIAMOND_PICKAXE)){
					
					//If the block isn't restricted
					if(!vx.restrictedBlocks.contains(broken)){
						// The block breaks at once, and one voucher is spent for each block hit
						// this way.
						event.setInstaBreak(true);
						vx.voucherManager.updateVoucherAmount(playerName, type, -1);
						player.sendMessage(ChatColor.BLUE + "You blast away with your Superpick!");
						player.sendMessage(ChatColor.BLUE+"Remaining Vouchers: "+ChatColor.AQUA+(--vouchers));
					} else {
						// The event is not cancelled, so the player can still mine the restricted
						// block normally, and no voucher is spent.
						player.sendMessage(ChatColor.RED + "You are not permitted to break this block with Superpick!");
					}
				}
				
			//Or if there free user
			} else if(player.hasPermission("VouchersX.free.Superpick")){
				// Same pickaxe and restriction checks as the paid path, without touching the
				// voucher count.
				if(inHand.equals(Material.WOOD_PICKAXE) || inHand.equals(Material.STONE_PICKAXE) || inHand.equals(Material.IRON_PICKAXE) || inHand.equals(Material.GOLD_PICKAXE) || inHand.equals(Material.DIAMOND_PICKAXE)){
					if(!vx.restrictedBlocks.contains(broken)){
						event.setInstaBreak(true);
						player.sendMessage(ChatColor.BLUE + "You blast away with your Superpick!");
					} else {
						player.sendMessage(ChatColor.RED + "You are not permitted to break this block with Superpick!");
					}
				}
				
			//No freebie, no vouchers
			}else{
				// Shown on every block hit while in superpick mode with no vouchers, whatever item
				// is held.
				player.sendMessage(ChatColor.RED+"You are out of "+ChatColor.AQUA+"Superpick"+ChatColor.RED+" vouchers!"); 
			}
		}
	}
	
	//Check if a protected block has been broken//////////////////////////////////////////////////////
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event){
		Location loc = event.getBlock().getLocation();
		Player player = event.getPlayer();
		String playerName = player.getName();
		
		//check if voucher shop has been broken
		if(vx.vouchShops.contains(loc)){
			
			if(player.hasPermission("VouchersX.admin")){
				player.sendMessage(ChatColor.BLUE+"You have destroyed a voucher shop!");
				vx.vouchShops.remove(loc);
			}else{
				player.sendMessage(ChatColor.RED+"You don't have permission to break Voucher shops!");
				event.setCancelled(true);
			}
		}

		//check if an owned block has been broken
		if(vx.ownedBlocks.containsKey(loc)){
			
			//check if the owner broke the block
			if(vx.ownedBlocks.get(loc).equals(playerName)){
				// When the owner breaks a block, a slot under maxBlocks is freed: an owner at 5 of
				// 5 drops to 4 and can place again.
				int amt = vx.ownedBlockAmount.get(playerName);
				player.sendMessage(ChatColor.BLUE + "You have destroyed one of your  blocks!");
				vx.ownedBlocks.remove(loc);
				vx.ownedBlockAmount.put(playerName, --amt);
				
				//no. A different player broke it
			} else if(!vx.ownedBlocks.get(loc).equals(playerName) && !player.hasPermission("VouchersX.admin")){
				player.sendMessage(ChatColor.RED + "This block is !");
				event.setCancelled(true);
				
				//a priviledged user has broken the block
			}else if (!vx.ownedBlocks.get(loc).equals(playerName) && player.hasPermission("VouchersX.admin")){
				// An admin break takes the block off the owner's count, not the admin's.
				String owner = vx.ownedBlocks.get(loc);
				player.sendMessage(ChatColor.BLUE + "You have destroyed a block owned by "+ChatColor.GOLD+owner);
				int amt = vx.ownedBlockAmount.get(owner);
				vx.ownedBlocks.remove(loc);
				vx.ownedBlockAmount.put(owner, --amt);
			}
		}
	}
	
	//Thunderpunch, Parachute, and Resurrect Stuff
	@EventHandler 
	public void onEntityDamage(EntityDamageEvent event) { 
		Entity entity = event.getEntity(); 

		//////////////////////Thunderpunch/////////////////////////////////////////////////////////////////////////////

		//Check if the entity is a Damage By Entity Event
		if(event instanceof EntityDamageByEntityEvent){
			EntityDamageByEntityEvent edbee = (EntityDamageByEntityEvent)event;
			Entity damagerEnt = edbee.getDamager();

			//continue only if the damage was caused by a player
			if(damagerEnt instanceof Player){
				Player player = (Player)damagerEnt;
				String playerName = player.getName();
				
				//Check if the damage was done by a sneaky Thunderpuncher
				if(vx.thunderpunchMode.contains(playerName)){
					String type = "Thunderpunch";
					
					//////////////////////////////PvP//////////////////////////////
					if (entity instanceof Player){
						Player damaged = (Player)entity;
						World world = damaged.getWorld();
						// The PvP flag is looked up through the server by the world's name.
						Boolean pvp = vx.getServer().getWorld(world.getName()).getPVP();
						
						//check if PvP is enabled in this world
						if(pvp){

							//check if PvP Thunderpunch is Enabled server-wide
							if(vx.pvpThunderPunchAllowed){
								int vouchers = vx.voucherManager.getVoucherAmount(playerName, type);
								
								//If the Thunderpuncher has vouchers left and isn't a freebie
								if(vouchers >= 1 && (!player.hasPermission("VouchersX.free.Thunderpunch"))){
									// Bukkit's strikeLightningEffect shows lightning without doing
									// lightning damage; 400 fire ticks set the target burning for
									// 20 seconds at 20 ticks per second. The punch's own damage is
									// not changed.
									world.strikeLightningEffect(damaged.getLocation());
									damaged.setFireTicks(400);
									vx.voucherManager.updateVoucherAmount(playerName, type, -1);
									player.sendMessage(ChatColor.BLUE+"Remaining Thunderpunch vouchers: "+ChatColor.AQUA+(--vouchers));
								
								//or they are a freebie
								}else if(player.hasPermission("VouchersX.free.Thunderpunch")){
									world.strikeLightningEffect(damaged.getLocation());
									damaged.setFireTicks(400);
								
								//they're out of vouchers
								}else{
									player.sendMessage(ChatColor.RED+"You are out of "+ChatColor.AQUA+"Thunderpunch"+ChatColor.RED+" vouchers!"); 
								}
							//not allowed to punch people
							}else{
								player.sendMessage(ChatColor.RED + "You are not permitted to use Thunderpunch vouchers on other players.");
							}
						//no pvp
						}else{
							player.sendMessage(ChatColor.RED + "PvP is disabled in this world.");
						}
					}
					///////////////////////////////Mob/////////////////////////////
					if (entity instanceof Creature){
						Creature damaged = (Creature)entity;
						World world = damaged.getWorld();
						int vouchers = vx.voucherManager.getVoucherAmount(playerName, type);
						
						//If the Thunderpuncher has vouchers left and isn't a freebie
						if(vouchers >= 1 && (!player.hasPermission("VouchersX.free.Thunderpunch"))){
							world.strikeLightningEffect(damaged.getLocation());
							damaged.setFireTicks(400);
							vx.voucherManager.updateVoucherAmount(playerName, type, -1);
							player.sendMessage(ChatColor.BLUE+"Remaining Thunderpunch vouchers: "+ChatColor.AQUA+(--vouchers));
						//or they are a freebie
						}else if(player.hasPermission("VouchersX.free.Thunderpunch")){
							world.strikeLightningEffect(damaged.getLocation());
							damaged.setFireTicks(400);
						//they're out of vouchers
						}else{
							player.sendMessage(ChatColor.RED+"You are out of "+ChatColor.AQUA+"Thunderpunch"+ChatColor.RED+" vouchers!"); 
						}
					}
				}
			}
		}
		///////////////////Check for players///////////////////////////////////////////////////////////////////////
		if (entity instanceof Player){
			Player player = (Player)entity;
			String playerName = player.getName();
			EntityDamageEvent.DamageCause cause = event.getCause();
			int health = player.getHealth();
			int damage = event.getDamage();
			// Health is projected from the raw damage before any cancelling. Example: health 6 and
			// damage 8 give -2, which starts the resurrect check.
			int newHealth = (health - damage);
			//////////////////////Parachute Stuff//////////////////////////////////////////////////////////////////
			if(cause.equals(EntityDamageEvent.DamageCause.FALL)){
				int vouchers = vx.voucherManager.getVoucherAmount(playerName, "Parachute");

				//if the damaged player can use parachute 
				if(vx.voucherManager.canUseVoucher(player, "Parachute")){
					
					//if the player has vouchers left and is not a freebie
					if(vouchers >= 1 && (!player.hasPermission("VouchersX.free.Parachute"))){
						// If the type is listed in sneakToUse the player must be sneaking;
						// otherwise it always applies. Since && binds tighter than ||, the test
						// reads (listed and sneaking) or not listed.
						if(vx.sneakToUse.contains("Parachute") && player.isSneaking() || !vx.sneakToUse.contains("Parachute")){
							player.sendMessage(ChatColor.BLUE+"You land safely and gather your parachute.");
							player.sendMessage(ChatColor.BLUE+"Remaining Parachute vouchers: "+ChatColor.AQUA+(--vouchers));
							vx.voucherManager.updateVoucherAmount(playerName, "Parachute", -1);
							// Cancelling removes all of the fall damage, and it also makes the
							// resurrect check below skip this event.
							event.setCancelled(true);
						}
						
					//or if they're a freebie
					} else if	(player.hasPermission("VouchersX.free.Parachute") && (vx.sneakToUse.contains("Parachute") && player.isSneaking() || !vx.sneakToUse.contains("Parachute"))){
						player.sendMessage(ChatColor.BLUE+"You land safely and gather your parachute.");
						event.setCancelled(true);
					}
				}
			}
		//////////////////////Resurrect Stuff//////////////////
			if(newHealth <= 0 && !event.isCancelled()){
				int vouchers = vx.voucherManager.getVoucherAmount(playerName, "Resurrect");

				//if the player can use resurrect
				if(vx.voucherManager.canUseVoucher(player, "Resurrect")){

					//if the player has vouchers left and is not a freebie
					if(vouchers >= 1 && (!player.hasPermission("VouchersX.free.Resurrect"))){
						if(vx.sneakToUse.contains("Resurrect") && player.isSneaking() || !vx.sneakToUse.contains("Resurrect")){							
							player.sendMessage(ChatColor.BLUE+"Your life flashes before your eyes, but you wake up unscathed!");
							player.sendMessage(ChatColor.BLUE+"Remaining Resurrect vouchers: "+ChatColor.AQUA+(--vouchers));
							// Full health is set and the lethal damage is cancelled, so the player
							// survives with 20 health.
							player.setHealth(20);
							vx.voucherManager.updateVoucherAmount(playerName, "Resurrect", -1);
							event.setCancelled(true);
						}

					//or if they're a freebie
					} else if (player.hasPermission("VouchersX.free.Resurrect") && (vx.sneakToUse.contains("Resurrect") && player.isSneaking() || !vx.sneakToUse.contains("Resurrect"))){
						player.setHealth(20);
						player.sendMessage(ChatColor.BLUE+"Your life flashes before your eyes, but you wake up unscathed!");
						event.setCancelled(true);
					}
				}
			}
		}
	}

	//Check for a sign change//////////////////////////////////////////////////////////////////////////////////////
	@EventHandler
	public void onSignChange(SignChangeEvent event){
		String lineOne = event.getLine(0);
		String lineTwo = event.getLine(1);
		// The third line holds "cost" or "cost:amount", split on the colon.
		String[] lineThree = event.getLine(2).split(":");
		Player player = event.getPlayer();
		Location loc = event.getBlock().getLocation();
		
		// is the sign for a voucher shop?
		if(lineOne.equalsIgnoreCase(vx.shopTag)){

			//Is the format fine?
			if(lineThree.length == 1 && vx.errorHandler.isInt(lineThree[0]) || lineThree.length == 2 && vx.errorHandler.isInt(lineThree[0]) && vx.errorHandler.isInt(lineThree[1])){
				int cost = Integer.parseInt(lineThree[0]);
				
				//is the cost positive
				if(cost > 0){
					
					//is the voucher type valid?
					if(vx.voucherTypes.containsKey(lineTwo)){
						
						//is the user an admin?
						if(player.hasPermission("VouchersX.admin")){
							player.sendMessage(ChatColor.BLUE+"You have created a "+ChatColor.AQUA+lineTwo+ChatColor.BLUE+" voucher shop!");
							// The tag is matched ignoring case but written back with a colour
							// prefix.
							event.setLine(0, ChatColor.AQUA+vx.shopTag);
							// Recording the location is what lets the shop be bought from and
							// protected from breaking.
							vx.vouchShops.add(loc);
							
						//or no they are not an admin
						}else{
							player.sendMessage("["+ChatColor.BLUE+"Vouchers"+ChatColor.WHITE+"] "+ChatColor.RED+"You don't have permission to do that!");
							event.setCancelled(true);
						}
					// invalid voucher type	
					}else{
						player.sendMessage("["+ChatColor.BLUE+"Vouchers"+ChatColor.WHITE+"] "+ChatColor.RED+"Voucher Type Not Found!");
						event.setCancelled(true);
					}
				//not a positive number
				}else{
					player.sendMessage("["+ChatColor.BLUE+"Vouchers"+ChatColor.WHITE+"] "+ChatColor.RED+"Cost of Voucher must be above 0!");
					event.setCancelled(true);
				}
			//improper format
			}else{
				player.sendMessage("["+ChatColor.BLUE+"Vouchers"+ChatColor.WHITE+"] "+ChatColor.RED+"Improper Format! Type "+ChatColor.AQUA+"/vhelp sign"+ChatColor.RED+" for info.");
				event.setCancelled(true);
			}
		}
	}
	
	//Check when a player interact with blocks
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event){
		Block block = event.getClickedBlock();
		Action act = event.getAction();
		Player player = event.getPlayer();
		String playerName = player.getName();
		
		//if the block is valid
		if(block instanceof Block){
			Location loc = block.getLocation();
			
			//is the block a voucher sign?
			if(act.equals(Action.RIGHT_CLICK_BLOCK) && vx.vouchShops.contains(loc)){
				// Price and amount are read back from the sign text each time, in the format
				// checked when the shop was made; with no amount part, one voucher is sold.
				Sign sign = (Sign)block.getState();
				String type = sign.getLine(1);
				String[] lineThree = sign.getLine(2).split(":");
				int voucherAmount = 1;
				int cost = Integer.parseInt(lineThree[0]);
				if (lineThree.length==2){
					voucherAmount = Integer.parseInt(lineThree[1]);
				}
				
				//check if player has permission to buy
				if(player.hasPermission("VouchersX.buy")){
					int vouchers = vx.voucherManager.getVoucherAmount(playerName, type);
					
					//check if they can afford the vouchers
					if(vx.economy.has(playerName, cost)){
						vx.economy.withdrawPlayer(playerName, cost);
						vx.voucherManager.updateVoucherAmount(playerName, type, voucherAmount);
						// Built from the count read before the purchase plus the amount bought,
						// not read again after the update.
						int newAmt = vouchers + voucherAmount;
						player.sendMessage(ChatColor.BLUE+"You purchased "+ChatColor.AQUA+voucherAmount+" "+type+ChatColor.BLUE+" voucher(s)!");
						player.sendMessage(ChatColor.BLUE+"You now have: "+ChatColor.AQUA+newAmt);
					//or they are not financially stable
					} else {
						player.sendMessage(ChatColor.RED+"You can't afford to purchase that voucher!");
					}
					
				//or they don't have permission to buy
				} else {
					player.sendMessage(ChatColor.RED+"You don't have permission to buy vouchers!");
				}
			}
		}
	}
	
	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event){
		Player player = event.getPlayer();
		String playerName = player.getName();
		// Strips the leading slash so the text can be matched against command names and passed to
		// performCommand.
		String msg = event.getMessage().substring(1);
	
		for(Map.Entry<String,String> entry:vx.commandTypes.entrySet()){
			String command = entry.getKey();
			final String type = entry.getValue();

			// Writes one console line for each configured command checked, on every command any
			// player sends.
			System.out.println("[VouchersX] Checking against "+command+","+type);
			
			// A space is added to both sides so "home" matches "/home" and "/home bed" but not
			// "/homes".
			if((msg+" ").startsWith(command+" ")){
				// The command is cancelled first; only the immediate paths below let it through
				// again.
				event.setCancelled(true);
				// Unboxing needs warmUpTimes to hold an entry for every type found in
				// commandTypes.
				int warmTime = vx.warmUpTimes.get(type);
    			if(vx.voucherManager.canUseVoucher(player, type)){
    				// coolingDown holds, for each player, the types currently cooling down; a
    				// command sent during that time is refused and stays cancelled.
    				if(vx.coolingDown.get(playerName).contains(type)){
    					player.sendMessage(ChatColor.RED+"This voucher is cooling down.");
    					return;
    				}

    				int vouchers = vx.voucherManager.getVoucherAmount(playerName, type); 
				
					if(vouchers >= 1 && (!player.hasPermission("VouchersX.free."+type))){
						// With a warm-up, the command is cancelled now and re-run after warmTime *
						// 20 ticks; for example, 5 seconds gives a delay of 100 ticks.
						if(warmTime > 0){
			      			player.sendMessage(ChatColor.RED+"Your "+ChatColor.AQUA+type+ChatColor.RED+" voucher will be used in "+warmTime+" seconds.");
			      			vx.scheduler.scheduleSyncDelayedTask(vx, new Runnable(){
			      				@Override
			      				public void run() {
			      					// Vouchers are counted again when the task runs, because some
			      					// may have been spent during the warm-up.
			      					int vouchers = vx.voucherManager.getVoucherAmount(player.getName(), type);
			      					int cool = vx.coolDownTimes.get(type);
			      					if(vouchers < 1){
			      						player.sendMessage(ChatColor.RED+"You are out of "+ChatColor.AQUA+type+ChatColor.RED+" vouchers!");
			      						return;
			      					}
			      					player.performCommand(msg);
			      					vx.voucherManager.updateVoucherAmount(player.getName(), type, -1);
			      					player.sendMessage(ChatColor.BLUE+"Remaining "+type+" Vouchers: "+ChatColor.AQUA+(--vouchers));
			      					if(cool > 0){
			      						// A cooldown starts only if the type's cooldown time is
			      						// above 0.
			      						vx.voucherManager.coolDown(player, type);
			      					}
			      				}
			      			}, warmTime * 20);

						}else{
							int cool = vx.coolDownTimes.get(type);
							// Uncancelling lets the original command run now; the voucher is spent
							// right away.
							event.setCancelled(false);
							vx.voucherManager.updateVoucherAmount(player.getName(), type, -1);
							player.sendMessage(ChatColor.BLUE+"Remaining "+type+" Vouchers: "+ChatColor.AQUA+(--vouchers));
							if(cool > 0){
								vx.voucherManager.coolDown(player, type);
							}
						}
					}else if(player.hasPermission("VouchersX.free."+type)){
						// Free players get the same warm-up and cooldown timing but spend no
						// vouchers.
						if(warmTime > 0){
			      			player.sendMessage(ChatColor.RED+"Your "+ChatColor.AQUA+type+ChatColor.RED+" voucher will be used in "+warmTime+" seconds.");
			      			vx.scheduler.scheduleSyncDelayedTask(vx, new Runnable(){
			      				@Override
			      				public void run() {
			      					int cool = vx.coolDownTimes.get(type);
			      					player.performCommand(msg);
			      					if(cool > 0){
			      						vx.voucherManager.coolDown(player, type);
			      					}
			      				}
			      			}, warmTime * 20);

						}else{
							int cool = vx.coolDownTimes.get(type);
							// The free immediate path only lets the command through and starts any
							// cooldown.
							event.setCancelled(false);
							if(cool > 0){
								vx.voucherManager.coolDown(player, type);
							}
						}
					
					}else{
						// The command stays cancelled because nothing uncancelled it.
						player.sendMessage(ChatColor.RED+"You are out of "+ChatColor.AQUA+type+ChatColor.RED+" vouchers!"); 
					}

				}else{
					// Without permission to use this voucher type, the command stays cancelled.
					player.sendMessage("["+ChatColor.BLUE+"Vouchers"+ChatColor.WHITE+"] "+ChatColor.RED+"You don't have permission to do that!");
				}
			// Stops after the first matching entry the iteration reaches, so each command is
			// handled for at most one voucher type.
			return;
			}
		}
	}
		
}
