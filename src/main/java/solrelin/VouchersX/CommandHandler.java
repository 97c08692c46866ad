/*
 * Runs the player chat commands of a voucher plugin: balance checks, transfers and adjustments,
 * help and type listings, mode toggles, block-protection upkeep, and one-shot voucher effects
 * (teleport, heal, time of day, clear weather). Every handler takes the issuing Player, and most
 * also take the raw argument array; each checks the argument count first and answers with coloured
 * chat messages. All state lives on the shared plugin object: balances go through voucherManager's
 * getVoucherAmount and updateVoucherAmount (a signed delta), permission through canUseVoucher, and
 * toggles through name sets on the plugin. The one-shot effects follow one pattern: check cooldown
 * and permission, then either spend one voucher or, with the matching VouchersX.free permission,
 * act for nothing, and start a cooldown when the configured time is positive. Offline targets are
 * detected by catching the NullPointerException that follows when getPlayer finds nobody.
 */
package solrelin.VouchersX;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Holds no state of its own beyond the plugin reference, so every handler reads and changes the
 * plugin's maps and sets directly, and changes made here are seen by the rest of the plugin at
 * once.
 */
public class CommandHandler {

    /**
     * Shared plugin instance through which all balances, voucher types, mode sets, cooldown data
     * and configuration values are reached.
     */
    VouchersX vx;

    public CommandHandler(VouchersX plugin)
    {
        vx = plugin;
    }

    /**
     * With no arguments, lists the caller's own balance per voucher type; with one argument, lists
     * another player's. The map's entry order decides the order of the lines shown, and a HashMap
     * promises no particular order.
     */
    void execVCheck(Player player, String[] args)
    {
        //Check your own or another player's vouchers
        if (args.length == 0)
        {
            // Assumes the caller already has an entry in voucherDatabase; the map is keyed by the
            // exact player name.
            HashMap<String, Integer> vouchers = vx.voucherDatabase.get(player.getName());
            player.sendMessage(ChatColor.GOLD + "Your Vouchers");
            for (Map.Entry<String, Integer> typeEnt : vouchers.entrySet())
            {
                String type = typeEnt.getKey();
                int amount = typeEnt.getValue();
                player.sendMessage(ChatColor.AQUA + type + ": " + ChatColor.BLUE + amount);
            }
        } else if(args.length == 1)
        {
            // getPlayer resolves the argument only for an online player, giving that player's real
            // name as the key. For an offline player the raw argument is used instead, so offline
            // balances can still be checked when the typed name matches the stored key exactly,
            // case included.
            Player checking = vx.getServer().getPlayer(args[0]);
            String checkingName = checking != null ? checking.getName() : args[0];
            if (vx.voucherDatabase.containsKey(checkingName))
            {
                HashMap<String, Integer> vouchersCh = vx.voucherDatabase.get(checkingName);
                player.sendMessage(ChatColor.GOLD + checkingName + "'s Vouchers");
                for (Map.Entry<String, Integer> typeEnt : vouchersCh.entrySet())
                {
                    String type = typeEnt.getKey();
                    int amount = typeEnt.getValue();
                    player.sendMessage(ChatColor.AQUA + type + ": " + ChatColor.BLUE + amount);
                }
            } else
            {
                player.sendMessage(ChatColor.RED + "Player " + args[0] + " not found.");
            }
        } else
        {
            player.sendMessage(ChatColor.RED + "Correct Usage: /vcheck OR /vcheck [player]");
        }
    }

    /**
     * Moves vouchers from the caller to another online player. The checks run in a fixed order
     * (receiver online, not self, known type, integer text, positive amount, enough balance), and
     * only the first failing check is reported.
     */
    void execVGive(Player player, String[] args)
    {
        //Give Vouchers to another player
        if (args.length == 3)
        {
            String senderName = player.getName();
            String receiverName = args[0];
            // getPlayer returns null for an offline or unknown name, and the isOnline call below
            // then throws. The catch at the end turns that into the "not online" message.
            Player receiver = vx.getServer().getPlayer(receiverName);
            String type = args[1];
            try
            {
                if (receiver.isOnline())
                {
                    // Stops a player from sending vouchers to themselves, which would credit and
                    // debit the same balance for no effect.
                    if (!receiver.equals(player))
                    {
                        // Type names are matched exactly, so "gold" and "Gold" count as different
                        // types.
                        if (vx.voucherTypes.containsKey(type))
                        {
                            // parseInt runs only after errorHandler.isInt accepts the text, so a
                            // NumberFormatException is not expected here.
                            if (vx.errorHandler.isInt(args[2]))
                            {
                                int amount = Integer.parseInt(args[2]);
                                // Zero and negative amounts are refused. A negative amount would
                                // otherwise pass the balance check and take vouchers from the
                                // receiver.
                                if (amount > 0)
                                {
                                    if (vx.voucherManager.getVoucherAmount(senderName, type) >= amount)
                                    {
                                        // Credits the receiver, then debits the sender by the same
                                        // delta. Example: a sender with 5 Teleport who gives 3
                                        // leaves the receiver up by 3 and the sender at 5 - 3 = 2.
                                        vx.voucherManager.updateVoucherAmount(receiver.getName(), type, amount);
                                        vx.voucherManager.updateVoucherAmount(senderName, type, -amount);
                                        receiver.sendMessage(ChatColor.GOLD + senderName + ChatColor.BLUE + " sent you " + ChatColor.AQUA + amount + " " + type + ChatColor.BLUE + " voucher(s).");
                                        player.sendMessage(ChatColor.BLUE + "You sent " + ChatColor.GOLD + receiverName + " " + ChatColor.AQUA + amount + " " + type + ChatColor.BLUE + " voucher(s).");
                                    } else
                                    {
                                        player.sendMessage(ChatColor.RED + "You don't have that many vouchers to give.");
                                    }
                                } else
                                {
                                    player.sendMessage(ChatColor.RED + "Amount to give must be positive.");
                                }
                            } else
                            {
                                player.sendMessage(ChatColor.RED + args[2] + " is not a valid integer.");
                            }
                        } else
                        {
                            player.sendMessage(ChatColor.RED + type + " is not a valid Voucher type. (This is case-sensitive)");
                        }
                    } else
                    {
                        player.sendMessage(ChatColor.RED + "You cannot send yourself Vouchers.");
                    }
                }
            } catch (NullPointerException e)
            {
                player.sendMessage(ChatColor.RED + receiverName + " is not currently online.");
            }
        } else
        {
            player.sendMessage(ChatColor.RED + "Correct Usage: /vgive [player] [type] [amount]");
        }
    }

    /**
     * Changes an online player's balance of one type by a signed amount without touching the
     * caller's balance. A positive amount adds and a negative one removes.
     */
    void execVModify(Player player, String[] args)
    {
        //Modify another player's Vouchers
        if (args.length == 3)
        {
            String receiverName = args[0];
            // A null result for an offline name makes the isOnline call below throw, and the catch
            // reports the player as offline.
            Player receiver = vx.getServer().getPlayer(receiverName);
            String type = args[1];
            try
            {
                if (receiver.isOnline())
                {
                    if (vx.voucherTypes.containsKey(type))
                    {
                        if (vx.errorHandler.isInt(args[2]))
                        {
                            int amount = Integer.parseInt(args[2]);
                            // Zero is refused because it would change nothing. Negative values
                            // pass through as deductions.
                            if (amount != 0)
                            {
                                // Example: "/vmodify Alex Heal -4" passes -4 as the delta,
                                // lowering Alex's Heal count by 4. No lower bound is checked here.
                                vx.voucherManager.updateVoucherAmount(receiver.getName(), type, amount);
                                player.sendMessage(ChatColor.BLUE + "Modified "+ChatColor.GOLD+receiverName + ChatColor.BLUE+"'s "+ChatColor.AQUA+type+ChatColor.BLUE+" vouchers by "+ChatColor.AQUA+amount);
                            } else
                            {
                                player.sendMessage(ChatColor.RED + "Cannot modify a player's vouchers by 0.");
                            }
                        } else
                        {
                            player.sendMessage(ChatColor.RED + args[2] + " is not a valid integer.");
                        }
                    } else
                    {
                        player.sendMessage(ChatColor.RED + type + " is not a valid Voucher type. (This is case-sensitive)");
                    }
                }
            } catch (NullPointerException e)
            {
                player.sendMessage(ChatColor.RED + receiverName + " is not currently online.");
            }
        } else
        {
            player.sendMessage(ChatColor.RED + "Correct Usage: /vmodify [player] [type] [amount]");
        }
    }

    /**
     * Shows general help with no arguments. With one argument it shows sign-shop setup, the shop
     * tag, or the details of a named voucher type, tested in that order.
     */
    void execVHelp(Player player, String[] args)
    {
        // Set only in the voucher-type branch, where it becomes a green "Yes" or a red "No" for
        // the permission line.
        String perm = "";

        //Get help on using VouchersX

        if (args.length == 0)
        {
            player.sendMessage(ChatColor.GOLD + "VouchersX Help:");
            player.sendMessage(ChatColor.AQUA + "/vhelp sign" + ChatColor.BLUE + " - How to configure a Vouchers sign shop");
            player.sendMessage(ChatColor.AQUA + "/vhelp tag" + ChatColor.BLUE + " - To display the Vouchers Shop Tag");
            player.sendMessage(ChatColor.AQUA + "/vhelp [type]" + ChatColor.BLUE + " - Information about a specific Voucher type");
            player.sendMessage(ChatColor.AQUA + "/vlist" + ChatColor.BLUE + " - List Voucher types you have Permissions to use");
            player.sendMessage(ChatColor.AQUA + "/vlist all" + ChatColor.BLUE + " - List all loaded Voucher types");
        } else if (args.length == 1)
        {
            // The keywords "sign" and "tag" are tested before the voucher-type lookup, so a
            // voucher type with either name would never have its details shown here.
            if (args[0].equalsIgnoreCase("sign"))
            {
                player.sendMessage(ChatColor.GOLD + "Setting up a VouchersX shop:");
                player.sendMessage(ChatColor.AQUA + "Line 1: Shop Tag ('/vhelp tag' for info)");
                player.sendMessage(ChatColor.AQUA + "Line 2: Voucher Type");
                player.sendMessage(ChatColor.AQUA + "Line 3: Voucher Cost OR Voucher Cost: Voucher Amount");
                player.sendMessage(ChatColor.AQUA + "Line 4: Anything you want.");
            } else if(args[0].equalsIgnoreCase("tag"))
            {
                player.sendMessage(ChatColor.GOLD + "Current Shop Tag:");
                player.sendMessage(ChatColor.AQUA + vx.shopTag);
            } else if (vx.voucherTypes.containsKey(args[0]))
            {
                // The value stored for each type in voucherTypes is its description text.
                String description = vx.voucherTypes.get(args[0]);
                player.sendMessage(ChatColor.AQUA + args[0] + ":");
                if (vx.voucherManager.canUseVoucher(player, args[0]))
                {
                    perm = ChatColor.GREEN + "Yes";
                } else
                {
                    perm = ChatColor.RED + "No";
                }
                // An empty description is shown as a red "None" instead of a blank line.
                if (!description.equalsIgnoreCase(""))
                {
                    player.sendMessage(ChatColor.BLUE + "Description: " + ChatColor.AQUA + description);
                } else
                {
                    player.sendMessage(ChatColor.BLUE + "Description: " + ChatColor.RED + "None");
                }
                player.sendMessage(ChatColor.BLUE + "Permissions: " + perm);
            } else
            {
                player.sendMessage(ChatColor.RED + "Voucher type does not exist. (Voucher types are case-sensitive)");
            }
        } else
        {
            // Reached for two or more arguments, since both zero and one argument are handled
            // above.
            player.sendMessage(ChatColor.RED + "Correct Usage: /vhelp");
        }
    }

    /**
     * With no arguments, lists only the voucher types the caller may use; with "all", lists every
     * loaded type. Both build one comma-separated line.
     */
    void execVList(Player player, String[] args)
    {
        //List Voucher types to this player.
        if (args.length == 0)
        {
            // Collects the usable type names into a single chat line. Example: usable Heal and
            // Teleport give "Heal, Teleport, " (with colour codes), keeping a trailing separator.
            String typeList = "";
            for (Map.Entry<String, String> typeEnt : vx.voucherTypes.entrySet())
            {
                String type = typeEnt.getKey();
                if (vx.voucherManager.canUseVoucher(player, type))
                {
                    typeList += ChatColor.AQUA + type + ChatColor.BLUE + ", ";
                }
            }
            // The string stays empty only when no type passed the permission check, which picks
            // the refusal message instead.
            if (!typeList.equalsIgnoreCase(""))
            {
                player.sendMessage(ChatColor.GOLD + "Usable Voucher Types:");
                player.sendMessage(typeList);
            } else
            {
                player.sendMessage(ChatColor.RED + "You aren't allowed to use any Voucher types.");
            }
        } else if (args.length == 1)
        {
            if (args[0].equalsIgnoreCase("all"))
            {
                String typeList = "";
                //List all loaded voucher types
                for (Map.Entry<String, String> typeEnt : vx.voucherTypes.entrySet())
                {
                    String type = typeEnt.getKey();
                    typeList += ChatColor.AQUA + type + ChatColor.BLUE + ", ";
                }
                // Empty only when voucherTypes itself has no entries.
                if (!typeList.equalsIgnoreCase(""))
                {
                    player.sendMessage(ChatColor.GOLD + "All Voucher Types:");
                    player.sendMessage(typeList);
                } else
                {
                    player.sendMessage(ChatColor.RED + "There aren't any loaded Voucher Types.");
                }
            } else
            {
                player.sendMessage(ChatColor.RED + "Correct Usage: /vlist OR /vlist all");
            }
        } else
        {
            player.sendMessage(ChatColor.RED + "Correct Usage: /vlist OR /vlist all");
        }
    }

    /**
     * Toggles the caller's name in the superpickMode set. Other code reads membership in that set
     * to apply the mode, and permission is checked only at toggle time.
     */
    void execVSP(Player player)
    {
        //Toggle Superpick
        if (vx.voucherManager.canUseVoucher(player, "Superpick"))
        {
            // Names present in the set mean the mode is on, so the same command switches it on and
            // off.
            if (!vx.superpickMode.contains(player.getName()))
            {
                vx.superpickMode.add(player.getName());
                player.sendMessage(ChatColor.GREEN + "Superpick mode is now enabled!");
            } else
            {
                vx.superpickMode.remove(player.getName());
                player.sendMessage(ChatColor.RED + "Superpick mode is now disabled.");
            }
        } else
        {
            player.sendMessage(ChatColor.RED + "You don't have permission to use this Voucher!");
        }
    }

    /**
     * Toggles the caller's name in the thunderpunchMode set in the same way as the Superpick
     * toggle, gated by permission for the Thunderpunch voucher.
     */
    void execVThunder(Player player)
    {
        //Toggle Thunderpunch
        if (vx.voucherManager.canUseVoucher(player, "Thunderpunch"))
        {
            if (!vx.thunderpunchMode.contains(player.getName()))
            {
                vx.thunderpunchMode.add(player.getName());
                player.sendMessage(ChatColor.GREEN + "Thunderpunch mode is now enabled!");
            } else
            {
                vx.thunderpunchMode.remove(player.getName());
                player.sendMessage(ChatColor.RED + "Thunderpunch mode is now disabled.");
            }
        } else
        {
            player.sendMessage(ChatColor.RED + "You don't have permission to use this Voucher!");
        }
    }

    /**
     * With no arguments, toggles the caller in protectMode behind the Protection permission.
     * "clear" and "check" work without that permission: one drops all of the caller's protected
     * blocks, the other reports how many they have against the limit.
     */
    void execVProtect(Player player, String[] args)
    {
        //Toggle, clear or check Protection
        String playerName = player.getName();
        if (args.length == 0)
        {
            if (vx.voucherManager.canUseVoucher(player, "Protection"))
            {
                if (!vx.protectMode.contains(playerName))
                {
                    vx.protectMode.add(player.getName());
                    player.sendMessage(ChatColor.GREEN + "Protected Blocks mode is now enabled!");
                } else
                {
                    vx.protectMode.remove(playerName);
                    player.sendMessage(ChatColor.RED + "Protected Blocks mode is now disabled.");
                }
            } else
            {
                player.sendMessage(ChatColor.RED + "You don't have permission to use this Voucher!");
            }
        } else if (args.length == 1 && args[0].equalsIgnoreCase("clear"))
        {
            // ownedBlocks maps each block to its owner's name. Removing through the values view
            // deletes every map entry whose owner is the caller, so all of their protections go in
            // one call.
            vx.ownedBlocks.values().removeAll(Collections.singleton(playerName));
            // Resets the stored count to 0 so that "check" agrees with the cleared map.
            vx.ownedBlockAmount.put(player.getName(), 0);
            player.sendMessage(ChatColor.GREEN + "All of your block Protections have been removed.");
        } else if (args.length == 1 && args[0].equalsIgnoreCase("check"))
        {
            // Unboxes the stored count, so the caller needs an entry in ownedBlockAmount. Example:
            // 12 blocks with a limit of 50 shows "12/50".
            int totProtected = vx.ownedBlockAmount.get(playerName);
            int max = vx.maxBlocks;

            player.sendMessage(ChatColor.BLUE + "Protected Blocks: " + ChatColor.GREEN + totProtected + ChatColor.BLUE + "/" + ChatColor.RED + max);
        } else
        {
            // Any other argument shape, including more than one argument, shows usage plus a
            // warning, because clear cannot be undone.
            player.sendMessage(ChatColor.RED + "Correct Usage: /vprotect OR /vprotect check OR /vprotect clear");
            player.sendMessage(ChatColor.DARK_RED + "Warning: " + ChatColor.RED + "/protect clear will remove all of your block Protections.");
        }
    }

    /**
     * Teleports the caller to an online player's current location. It costs one Teleport voucher
     * unless the caller has the free permission, and a positive cooldown time starts a cooldown
     * after a successful use.
     */
    void execVTP(Player player, String[] args)
    {
        //Teleport to another player
        String playerName = player.getName();
        String type = "Teleport";
        // Unboxes the configured cooldown for this type, so coolDownTimes must hold an entry for
        // "Teleport". A value of 0 or less disables the cooldown.
        int cool = vx.coolDownTimes.get(type);

        if (vx.voucherManager.canUseVoucher(player, type))
        {
            // coolingDown holds a set of voucher types per player name, and the caller must
            // already have an entry. A type is in the set while it is cooling down, and returning
            // here spends nothing.
            if (vx.coolingDown.get(playerName).contains(type))
            {
                player.sendMessage(ChatColor.RED + "This voucher is cooling down.");
                return;
            }

            if (args.length == 1)
            {
                try
                {
                    // getPlayer returns null for an absent player, and the resulting
                    // NullPointerException is caught below as "not online".
                    if (vx.getServer().getPlayer(args[0]).isOnline())
                    {
                        Player toPlayer = vx.getServer().getPlayer(args[0]);
                        Location toLoc = toPlayer.getLocation();

                        int vouchers = vx.voucherManager.getVoucherAmount(playerName, type);

                        // The paid branch runs only for players without the free permission.
                        // Anyone holding that permission drops to the free branch whatever their
                        // balance.
                        if (vouchers >= 1 && (!player.hasPermission("VouchersX.free.Teleport")))
                        {
                            player.teleport(toLoc);
                            vx.voucherManager.updateVoucherAmount(playerName, type, -1);
                            // The balance was read before the debit, so the pre-decrement shows
                            // the new count without reading it again. Example: 3 held shows
                            // "Remaining ... 2".
                            player.sendMessage(ChatColor.BLUE + "Remaining Teleport Vouchers: " + ChatColor.AQUA + --vouchers);
                            // The cooldown starts only after the teleport succeeded and only when
                            // the configured time is positive.
                            if (cool > 0)
                                vx.voucherManager.coolDown(player, type);
                        } else if (player.hasPermission("VouchersX.free.Teleport"))
                        {
                            player.teleport(toLoc);
                            if (cool > 0)
                                vx.voucherManager.coolDown(player, type);
                        } else
                        {
                            // Reached when the caller lacks the free permission and holds no
                            // Teleport vouchers.
                            player.sendMessage(ChatColor.RED + "You are out of " + ChatColor.AQUA + type + ChatColor.RED + " Vouchers!");
                        }
                    }
                } catch (NullPointerException e)
                {
                    player.sendMessage(ChatColor.RED + "This player is not online.");
                }
            } else
            {
                player.sendMessage(ChatColor.RED + "Correct Usage: /vtp [player]");
            }
        } else
        {
            player.sendMessage(ChatColor.RED + "You don't have permission to use this Voucher!");
        }
    }

    /**
     * Restores health to 20 for the caller, or, with one argument, for another online player when
     * the configuration allows healing others. The caller pays one Heal voucher either way unless
     * they have the free permission.
     */
    void execVHeal(Player player, String[] args)
    {
        //Heal yourself or another player
        String playerName = player.getName();
        String type = "Heal";
        // Needs a "Heal" entry in coolDownTimes, because the value is unboxed to an int.
        int cool = vx.coolDownTimes.get(type);
        if (vx.voucherManager.canUseVoucher(player, type))
        {
            if (vx.coolingDown.get(playerName).contains(type))
            {
                player.sendMessage(ChatColor.RED + "This voucher is cooling down.");
                return;
            }

            // Read once, before the argument count is checked, and used by both the self-heal and
            // heal-other branches.
            int vouchers = vx.voucherManager.getVoucherAmount(playerName, type);
            if (args.length == 0)
            {
                if (vouchers >= 1 && !player.hasPermission("VouchersX.free.Heal"))
                {
                    // 20 is passed as the new health value; it is the same value the heal-other
                    // branches use.
                    player.setHealth(20);
                    vx.voucherManager.updateVoucherAmount(playerName, type, -1);
                    player.sendMessage(ChatColor.GREEN + "You feel reinvigorated!");
                    player.sendMessage(ChatColor.BLUE + "Remaining Heal Vouchers: " + ChatColor.AQUA + --vouchers);
                    if (cool > 0)
                        vx.voucherManager.coolDown(player, type);
                } else if (player.hasPermission("VouchersX.free.Heal"))
                {
                    player.sendMessage(ChatColor.GREEN + "You feel reinvigorated!");
                    player.setHealth(20);
                    if (cool > 0)
                        vx.voucherManager.coolDown(player, type);
                } else
                {
                    player.sendMessage(ChatColor.RED + "You are out of " + ChatColor.AQUA + "Heal" + ChatColor.RED + " vouchers!");
                }
            } else if (args.length == 1)
            {
                // Configuration flag; when it is off, healing another player is refused before any
                // lookup or charge.
                if (vx.otherPlayerHealingAllowed)
                {
                    try
                    {
                        if (vx.getServer().getPlayer(args[0]).isOnline())
                        {
                            Player player2 = vx.getServer().getPlayer(args[0]);
                            // The voucher is charged to the healer, not the healed player, and the
                            // healer also receives the cooldown.
                            if (vouchers >= 1 && !player.hasPermission("VouchersX.free.Heal"))
                            {
                                player2.setHealth(20);
                                vx.voucherManager.updateVoucherAmount(playerName, type, -1);
                                player2.sendMessage(ChatColor.GOLD + playerName + ChatColor.BLUE + " has healed you!");
                                // Echoes the name as typed, not the resolved player's name.
                                player.sendMessage(ChatColor.BLUE + "You healed " + ChatColor.GOLD + args[0]);
                                player.sendMessage(ChatColor.BLUE + "Remaining Heal Vouchers: " + ChatColor.AQUA + --vouchers);
                                if (cool > 0)
                                    vx.voucherManager.coolDown(player, type);
                            } else if (player.hasPermission("VouchersX.free.Heal"))
                            {
                                player2.setHealth(20);
                                player2.sendMessage(ChatColor.GOLD + playerName + ChatColor.BLUE + " has healed you!");
                                player.sendMessage(ChatColor.BLUE + "You healed " + ChatColor.GOLD + args[0]);
                                if (cool > 0)
                                    vx.voucherManager.coolDown(player, type);
                            } else
                            {
                                player.sendMessage(ChatColor.RED + "You are out of " + ChatColor.AQUA + "Heal" + ChatColor.RED + " vouchers!");
                            }
                        }
                    } catch (NullPointerException e)
                    {
                        player.sendMessage(ChatColor.RED + "This player is not online.");
                    }
                } else
                {
                    player.sendMessage(ChatColor.RED + "You cannot use your heal vouchers on other players.");
                }
            } else
            {
                player.sendMessage(ChatColor.RED + "Correct Usage: /vheal OR /vheal [player]");
            }
        }
    }

    /**
     * Sets the caller's current world to the configured day or night time and announces it to
     * everyone in that world. It costs one Timeshift voucher unless the caller has the free
     * permission.
     */
    void execVTime(Player player, String[] args)
    {
        //Set time of day to day or night
        String playerName = player.getName();
        String type = "Timeshift";
        int cool = vx.coolDownTimes.get(type);
        if (vx.voucherManager.canUseVoucher(player, type))
        {
            // Read before the cooldown check. Reading it does not change the balance, so this
            // order does not affect the result.
            int vouchers = vx.voucherManager.getVoucherAmount(playerName, type);

            if (vx.coolingDown.get(playerName).contains(type))
            {
                player.sendMessage(ChatColor.RED + "This voucher is cooling down.");
                return;
            }

            // "day" and "night" are matched without regard to case. Any other argument count or
            // word leads to the usage message.
            if (args.length == 1 && args[0].equalsIgnoreCase("day"))
            {
                if (vouchers >= 1 && !player.hasPermission("VouchersX.free.Timeshift"))
                {
                    // Only players in the caller's world are told, since other worlds keep their
                    // own time.
                    List<Player> playersInWorld = player.getWorld().getPlayers();
                    // dayValue is a configured world time value, applied to the caller's world
                    // only.
                    player.getWorld().setTime(vx.dayValue);
                    vx.voucherManager.updateVoucherAmount(playerName, type, -1);
                    for (Player p : playersInWorld)
                    {
                        p.sendMessage(ChatColor.GOLD + playerName + ChatColor.BLUE + " has used a Timeshift voucher!");
                        p.sendMessage(ChatColor.BLUE + "It is now " + ChatColor.YELLOW + "Day" + ChatColor.BLUE + ".");
                    }
                    player.sendMessage(ChatColor.BLUE + "Remaining Timeshift Vouchers: " + ChatColor.AQUA + --vouchers);
                    if (cool > 0)
                        vx.voucherManager.coolDown(player, type);
                } else if (player.hasPermission("VouchersX.free.Timeshift"))
                {
                    List<Player> playersInWorld = player.getWorld().getPlayers();
                    player.getWorld().setTime(vx.dayValue);
                    for (Player p : playersInWorld)
                    {
                        p.sendMessage(ChatColor.GOLD + playerName + ChatColor.BLUE + " has used a Timeshift voucher!");
                        p.sendMessage(ChatColor.BLUE + "It is now " + ChatColor.YELLOW + "Day" + ChatColor.BLUE + ".");
                    }
                    if (cool > 0)
                        vx.voucherManager.coolDown(player, type);
                } else
                {
                    player.sendMessage(ChatColor.RED + "You are out of " + ChatColor.AQUA + "Timeshift" + ChatColor.RED + " vouchers!");
                }
            } else if (args.length == 1 && args[0].equalsIgnoreCase("night"))
            {
                // Mirrors the day branch, but uses nightValue and names the new time as Night in
                // the announcement.
                if (vouchers >= 1 && (!player.hasPermission("VouchersX.free.Timeshift")))
                {
                    List<Player> playersInWorld = player.getWorld().getPlayers();
                    player.getWorld().setTime(vx.nightValue);
                    vx.voucherManager.updateVoucherAmount(playerName, type, -1);
                    for (Player p : playersInWorld)
                    {
                        p.sendMessage(ChatColor.GOLD + playerName + ChatColor.BLUE + " has used a Timeshift voucher!");
                        p.sendMessage(ChatColor.BLUE + "It is now " + ChatColor.DARK_PURPLE + "Night" + ChatColor.BLUE + ".");
                    }
                    player.sendMessage(ChatColor.BLUE + "Remaining Timeshift Vouchers: " + ChatColor.AQUA + --vouchers);
                    if (cool > 0)
                        vx.voucherManager.coolDown(player, type);
                } else if (player.hasPermission("VouchersX.free.Timeshift"))
                {
                    List<Player> playersInWorld = player.getWorld().getPlayers();
                    player.getWorld().setTime(vx.nightValue);
                    for (Player p : playersInWorld)
                    {
                        p.sendMessage(ChatColor.GOLD + playerName + ChatColor.BLUE + " has used a Timeshift voucher!");
                        p.sendMessage(ChatColor.BLUE + "It is now " + ChatColor.DARK_PURPLE + "Night" + ChatColor.BLUE + ".");
                    }
                    if (cool > 0)
                        vx.voucherManager.coolDown(player, type);
                } else
                {
                    player.sendMessage(ChatColor.RED + "You are out of " + ChatColor.AQUA + type + ChatColor.RED + " vouchers!");
                }
            } else
            {
                player.sendMessage(ChatColor.RED + "Correct Usage: /vtime day OR /vtime night");
            }
        }
    }

    /**
     * Clears rain and thunder in the caller's world for one Sunshine voucher, or for free with the
     * free permission. It refuses, and charges nothing, when the weather is already clear.
     */
    void execVSun(Player player, String[] args)
    {
        //Clear the weather
        String playerName = player.getName();
        String type = "Sunshine";
        int cool = vx.coolDownTimes.get(type);
        // Unlike the other voucher commands, the cooldown is checked before permission, so a
        // player on cooldown sees the cooldown message even without permission.
        if (vx.coolingDown.get(playerName).contains(type))
        {
            player.sendMessage(ChatColor.RED + "This voucher is cooling down.");
            return;
        }
        if (vx.voucherManager.canUseVoucher(player, type))
        {
            int vouchers = vx.voucherManager.getVoucherAmount(playerName, type);
            if (vouchers >= 1 && (!player.hasPermission("VouchersX.free.Sunshine")))
            {
                // Clear skies mean neither storm nor thunder. In that case no voucher is spent and
                // no cooldown starts.
                if (!player.getWorld().hasStorm() && !player.getWorld().isThundering())
                {
                    player.sendMessage(ChatColor.RED + "The weather is fine, no need to waste a voucher!");
                } else
                {
                    // Both flags are reset, because thunder is tracked separately from the storm
                    // and could otherwise remain.
                    player.getWorld().setStorm(false);
                    player.getWorld().setThundering(false);
                    vx.voucherManager.updateVoucherAmount(playerName, type, -1);
                    player.sendMessage(ChatColor.GOLD + "The weather has cleared!");
                    player.sendMessage(ChatColor.BLUE + "Remaining Sunshine Vouchers: " + ChatColor.AQUA + --vouchers);
                    if (cool > 0)
                        vx.voucherManager.coolDown(player, type);
                }
            } else if (player.hasPermission("VouchersX.free.Sunshine"))
            {
                // The free branch keeps the same clear-weather guard, so a free use also does
                // nothing when the sky is already clear.
                if (!player.getWorld().hasStorm() && !player.getWorld().isThundering())
                {
                    player.sendMessage(ChatColor.RED + "The weather is fine, no need to waste a voucher!");
                } else
                {
                    player.getWorld().setStorm(false);
                    player.getWorld().setThundering(false);
                    player.sendMessage(ChatColor.GOLD + "The weather has cleared!");
                    if (cool > 0)
                        vx.voucherManager.coolDown(player, type);
                }
            } else
            {
                player.sendMessage(ChatColor.RED + "You are out of " + ChatColor.AQUA + type + ChatColor.RED + " vouchers!");
            }
        }
    }
}
