package solrelin.VouchersX;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

/** One test for each job in the job list, in its order. */
public class JobsTest extends ServerTest {

	@Test
	public void firstStartWritesDefaultsAndALaterStartLoadsEditedSettings() throws Exception {
		File data = new File(folder.getRoot(), "plugins/VouchersX");
		for (String name : new String[] {"vouchers.yml", "shops.yml", "ownedblocks.yml"}) {
			assertTrue(name, new File(data, name).exists());
		}
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(data, "config.yml"));
		// Other tests rest on these defaults: the sign tests use the [VouchersX] tag, and 18000 is
		// the time that /vtime night sets.
		assertEquals("[VouchersX]", config.getString("General Settings.Voucher Sign Tag"));
		// superpickBreaksBlocksAtOnceExceptRestrictedOnes changes no setting, so its obsidian
		// refusal depends on this default list.
		assertEquals("7:49", config.getString("Voucher Settings.Superpick.Restricted Block Values"));
		// The getInt default of 0 makes a missing key fail here instead of passing by accident.
		assertEquals(18000, config.getInt("Voucher Settings.Timeshift.Night Time Value", 0));
		// The new tag shows up in /vhelp tag only if the restarted plug-in read the edited
		// config.yml instead of writing its defaults over it.
		restartWith("General Settings.Voucher Sign Tag", "[Shop]");
		assertThat(run("join alice", "alice /vhelp tag"), containsString("[alice] [Shop]"));
	}

	@Test
	public void stopSavesAndALaterStartRestores() throws Exception {
		// Alice needs admin to create shops, and both players need the Protection use permission
		// to protect blocks.
		run("join alice", "join bob", "perm alice VouchersX.admin", "perm alice VouchersX.use.Protection", "perm bob VouchersX.use.Protection");
		give("alice", "Protection", 3);
		give("bob", "Protection", 1);
		give("alice", "Heal", 2);
		// Alice spends all three Protection vouchers on the blocks at x 1 to 3, and bob spends his
		// one on 1,64,2; the three Heal shops give the later breaks something to remove.
		run("alice /vprotect", "place alice 1 64 1 stone", "place alice 2 64 1 stone", "place alice 3 64 1 stone",
				"bob /vprotect", "place bob 1 64 2 stone", "sign alice 9 64 9 [VouchersX]|Heal|10",
				"sign alice 8 64 9 [VouchersX]|Heal|10", "sign alice 7 64 9 [VouchersX]|Heal|10");
		// a shop and a block in a world that is not loaded are skipped, and the saves after them still happen
		restartWithFile("shops.yml", "Shop Locations.9", "nether:1:64:1");
		restartWithFile("ownedblocks.yml", "Protected Block Locations.alice.9", "nether:1:64:1");
		// These removals happen after a reload, so the last restart shows that removals are saved
		// too: breaking 3,64,1 unprotects it, clear releases bob's block, and the shops at x 8 and
		// 7 are destroyed.
		run("join alice", "join bob", "perm alice VouchersX.admin", "break alice 3 64 1", "bob /vprotect clear", "break alice 8 64 9", "break alice 7 64 9");
		// With no settings, restartWith is a plain stop, save and load cycle, with no permissions
		// granted after it.
		restartWith();
		run("join alice", "join bob");
		// Heal stays at 2, so creating shops cost no vouchers; Protection is 0 because all three
		// were spent before the first save.
		assertEquals(2, vouchers("alice", "Heal"));
		assertEquals(0, vouchers("alice", "Protection"));
		// In 2/0, the 2 is alice's blocks at x 1 and 2; the 0 is the default maximum, which did
		// not stop her placing three.
		assertThat(run("alice /vprotect check"), containsString("Protected Blocks: 2/0"));
		assertThat(run("bob /vprotect check"), containsString("Protected Blocks: 0/0"));
		assertThat(run("break bob 1 64 1"), containsString("[bob] This block is !"));
		assertThat(run("break bob 9 64 9"), containsString("[bob] You don't have permission to break Voucher shops!"));
		// Each target here was cleared before the last save, so no protection or shop message is
		// printed for any of them.
		assertEquals("", run("break bob 3 64 1", "break alice 1 64 2", "break bob 8 64 9", "break bob 7 64 9"));
	}

	@Test
	public void joiningPlayerGetsEveryTypeAtItsStartingAmount() throws Exception {
		// Hooked commands are counted like the built-in types, so Spawn gets a starting amount
		// next to the nine built-in ones.
		restartWith("Voucher Settings.Heal.Starting Amount", 3, "Hooked Commands.Spawn.Command", "spawn", "Hooked Commands.Spawn.Starting Amount", 1);
		run("join alice");
		// The map comparison needs exactly these ten keys: the eight types below at 0, Heal at its
		// configured 3 and Spawn at 1.
		Map<String, Integer> expected = new HashMap<>();
		for (String type : "Protection Teleport Timeshift Parachute Resurrect Superpick Sunshine Thunderpunch".split(" ")) {
			expected.put(type, 0);
		}
		expected.put("Heal", 3);
		expected.put("Spawn", 1);
		assertEquals(expected, plugin().voucherDatabase.get("alice"));
	}

	@Test
	public void vhelpShowsHelpSignTagAndTypes() {
		run("join alice", "perm alice VouchersX.use.Heal");
		assertThat(run("alice /vhelp"), containsString("[alice] VouchersX Help:"));
		assertThat(run("alice /vhelp sign"), containsString("[alice] Line 3: Voucher Cost OR Voucher Cost: Voucher Amount"));
		assertThat(run("alice /vhelp tag"), containsString("[alice] [VouchersX]"));
		String heal = run("alice /vhelp Heal");
		assertThat(heal, containsString("[alice] Description: None"));
		// Permissions reports whether the asking player holds that type's use permission, which
		// alice has for Heal only.
		assertThat(heal, containsString("[alice] Permissions: Yes"));
		assertThat(run("alice /vhelp Teleport"), containsString("[alice] Permissions: No"));
		assertThat(run("alice /vhelp Cake"), containsString("[alice] Voucher type does not exist."));
	}

	@Test
	public void vlistShowsUsableTypesOrAll() {
		run("join alice", "join bob", "perm bob VouchersX.use.*");
		// With no use permission at all, alice gets a refusal instead of an empty list.
		assertThat(run("alice /vlist"), containsString("[alice] You aren't allowed to use any Voucher types."));
		run("perm alice VouchersX.use.Heal");
		String usable = run("alice /vlist");
		assertThat(usable, containsString("Heal, "));
		assertThat(usable, not(containsString("Teleport")));
		// Both the all argument and bob's use.* wildcard must list every registered type, each
		// followed by ", ", the last one included.
		for (String list : new String[] {run("alice /vlist all"), run("bob /vlist")}) {
			for (String type : plugin().voucherTypes.keySet()) {
				assertThat(list, containsString(type + ", "));
			}
		}
	}

	@Test
	public void vcheckShowsOwnOrAnotherPlayersVouchers() {
		run("join alice", "join bob");
		give("bob", "Heal", 4);
		assertThat(run("alice /vcheck"), containsString("[alice] Heal: 0"));
		String bobs = run("alice /vcheck bob");
		assertThat(bobs, containsString("[alice] bob's Vouchers"));
		assertThat(bobs, containsString("[alice] Heal: 4"));
		assertThat(run("alice /vcheck carol"), containsString("[alice] Player carol not found."));
		assertThat(run("alice /vcheck BO"), containsString("[alice] Heal: 4"));
	}

	@Test
	public void vgiveMovesVouchersFromSenderToReceiver() {
		run("join alice", "join bob");
		give("alice", "Heal", 3);
		// run captures every player's messages, so the receiver's line and the sender's line
		// appear in one result.
		String out = run("alice /vgive bob Heal 2");
		assertThat(out, containsString("[bob] alice sent you 2 Heal voucher(s)."));
		assertThat(out, containsString("[alice] You sent bob 2 Heal voucher(s)."));
		run("alice /vgive BO Heal 1");
		// Alice goes 3 - 2 - 1 = 0 and bob 2 + 1 = 3; the send to BO resolves through the same
		// prefix lookup as /vcheck.
		assertEquals(0, vouchers("alice", "Heal"));
		assertEquals(3, vouchers("bob", "Heal"));
	}

	@Test
	public void vmodifyIsForAdminsAndAddsOrSubtracts() {
		run("join alice", "join bob");
		// Bob holds no admin permission, so he is refused even on his own counts.
		assertThat(run("bob /vmodify bob Heal 5"), containsString("[bob] You do not have permission"));
		run("perm alice VouchersX.admin");
		assertThat(run("alice /vmodify bob Heal 5"), containsString("[alice] Modified bob's Heal vouchers by 5"));
		run("alice /vmodify BO Heal -2");
		assertThat(run("alice /vmodify bob Heal 0"), containsString("[alice] Cannot modify a player's vouchers by 0."));
		// 5 - 2 = 3, and the refused change by zero leaves it there.
		assertEquals(3, vouchers("bob", "Heal"));
	}

	@Test
	public void protectedBlocksCostAVoucherAndOnlyTheirOwnerOrAnAdminBreaksThem() {
		run("join alice", "join bob", "join carol", "perm alice VouchersX.use.Protection", "perm carol VouchersX.admin");
		give("alice", "Protection", 3);
		assertThat(run("alice /vprotect"), containsString("[alice] Protected Blocks mode is now enabled!"));
		run("place alice 1 64 1 stone", "place alice 2 64 1 stone", "place alice 3 64 1 stone");
		// Each protected placement spends one voucher, so three placements use up all three.
		assertEquals(0, vouchers("alice", "Protection"));
		assertThat(run("break bob 1 64 1"), containsString("[bob] This block is !"));
		assertEquals(Material.STONE, block(1, 64, 1));
		// Carol is an admin, so she may break alice's block.
		assertThat(run("break carol 1 64 1"), containsString("[carol] You have destroyed a block owned by alice"));
		assertThat(run("break alice 2 64 1"), containsString("[alice] You have destroyed one of your  blocks!"));
		// Only the block at x 3 remains counted, because both the admin's break and the owner's
		// break removed theirs from alice's record.
		assertThat(run("alice /vprotect check"), containsString("[alice] Protected Blocks: 1/0"));
		assertThat(run("alice /vprotect clear", "alice /vprotect check"), containsString("[alice] Protected Blocks: 0/0"));
		// After clear the block is ordinary, so bob breaks it without any message.
		assertEquals("", run("break bob 3 64 1"));
		assertThat(run("place alice 4 64 1 stone"), containsString("[alice] You are out of Protection vouchers!"));
		// With the mode on and no vouchers, the placement is cancelled instead of being made
		// without protection.
		assertEquals(Material.AIR, block(4, 64, 1));
	}

	@Test
	public void superpickBreaksBlocksAtOnceExceptRestrictedOnes() {
		run("join alice", "perm alice VouchersX.use.Superpick", "hold alice iron_pickaxe", "place alice 1 64 1 stone", "place alice 2 64 1 obsidian");
		give("alice", "Superpick", 2);
		assertThat(run("alice /vsp"), containsString("[alice] Superpick mode is now enabled!"));
		assertThat(run("dig alice 1 64 1"), containsString("* block at world 1,64,1 broken at once"));
		assertEquals(Material.AIR, block(1, 64, 1));
		assertThat(run("dig alice 2 64 1"), containsString("[alice] You are not permitted to break this block with Superpick!"));
		assertEquals(Material.OBSIDIAN, block(2, 64, 1));
		// Two vouchers minus the one stone break leaves 1; the refused obsidian dig costs nothing.
		assertEquals(1, vouchers("alice", "Superpick"));
	}

	@Test
	public void thunderpunchStrikesAMobAndSetsItOnFire() {
		run("join alice", "join bob", "perm alice VouchersX.use.Thunderpunch", "alice /vthunder");
		give("alice", "Thunderpunch", 1);
		String out = run("hit alice mob 2");
		assertThat(out, containsString("* lightning at world 0,64,0"));
		assertThat(out, containsString("* mob set on fire for 400 ticks"));
		assertEquals(0, vouchers("alice", "Thunderpunch"));
		// Hitting a player is refused under the default settings; RulesTest turns on Allow PvP to
		// cover that path.
		assertThat(run("hit alice bob 2"), containsString("[alice] You are not permitted to use Thunderpunch vouchers on other players."));
	}

	@Test
	public void vtpTeleportsToAPlayerForAVoucher() {
		run("join alice", "join bob", "perm alice VouchersX.use.Teleport");
		give("alice", "Teleport", 1);
		assertThat(run("alice /vtp bob"), containsString("* alice teleported to world 10,64,0"));
		assertEquals(0, vouchers("alice", "Teleport"));
		assertThat(run("alice /vtp bob"), containsString("[alice] You are out of Teleport Vouchers!"));
	}

	@Test
	public void vhealRestoresHealth() {
		// A fall of 5 takes alice below full health, so the heal has something to restore.
		run("join alice", "join bob", "perm alice VouchersX.use.Heal", "fall alice 5");
		give("alice", "Heal", 1);
		assertThat(run("alice /vheal"), containsString("[alice] You feel reinvigorated!"));
		assertEquals(20, health("alice"));
		assertThat(run("alice /vheal bob"), containsString("[alice] You cannot use your heal vouchers on other players."));
		// The one voucher went on the self-heal, so a third use finds none.
		assertThat(run("alice /vheal"), containsString("[alice] You are out of Heal vouchers!"));
	}

	@Test
	public void vtimeSetsTheTimeAndTellsTheWorld() {
		run("join alice", "join bob", "perm alice VouchersX.use.Timeshift");
		give("alice", "Timeshift", 2);
		String day = run("alice /vtime day");
		assertThat(day, containsString("* time in world set to 6000"));
		// The time change is announced to every online player, bob included.
		assertThat(day, containsString("[bob] It is now Day."));
		// Night uses the 18000 default, and the two calls spend both vouchers.
		assertThat(run("alice /vtime night"), containsString("* time in world set to 18000"));
		assertEquals(0, vouchers("alice", "Timeshift"));
	}

	@Test
	public void vsunClearsStormsButNotFineWeather() {
		run("join alice", "perm alice VouchersX.use.Sunshine");
		give("alice", "Sunshine", 1);
		// In fine weather the voucher is kept, so it is still there for the storm below.
		assertThat(run("alice /vsun"), containsString("[alice] The weather is fine, no need to waste a voucher!"));
		run("weather thunder");
		assertThat(run("alice /vsun"), containsString("[alice] The weather has cleared!"));
		// Clearing must end both the storm and the thunder.
		assertFalse(standIn.server.world.hasStorm() || standIn.server.world.isThundering());
		assertEquals(0, vouchers("alice", "Sunshine"));
	}

	@Test
	public void parachuteCancelsFallDamageWhileSneaking() {
		run("join alice", "perm alice VouchersX.use.Parachute");
		give("alice", "Parachute", 1);
		run("fall alice 3");
		// Without sneaking, the parachute stays shut: a fall of 3 takes health from 20 to 17 and
		// keeps the voucher.
		assertEquals(17, health("alice"));
		assertThat(run("sneak alice on", "fall alice 3"), containsString("[alice] You land safely and gather your parachute."));
		// While sneaking, the same fall is cancelled, so health stays 17 and the voucher is spent.
		assertEquals(17, health("alice"));
		assertEquals(0, vouchers("alice", "Parachute"));
	}

	@Test
	public void resurrectCancelsDeadlyDamageWhileSneaking() {
		run("join alice", "perm alice VouchersX.use.Resurrect", "sneak alice on");
		give("alice", "Resurrect", 1);
		// A fall of 25 is more than the full 20 health and would kill; sneaking with a Resurrect
		// voucher cancels it and leaves 20.
		assertThat(run("fall alice 25"), containsString("[alice] Your life flashes before your eyes, but you wake up unscathed!"));
		assertEquals(20, health("alice"));
		assertEquals(0, vouchers("alice", "Resurrect"));
		run("fall alice 25");
		// With the voucher spent, the same fall kills.
		assertEquals(0, health("alice"));
	}

	@Test
	public void signShopSellsVouchersForMoney() {
		run("join alice", "join bob", "perm alice VouchersX.admin", "perm bob VouchersX.buy", "money bob 25");
		assertThat(run("sign alice 9 64 9 [VouchersX]|Heal|10:3"), containsString("[alice] You have created a Heal voucher shop!"));
		assertThat(run("click bob 9 64 9"), containsString("[bob] You purchased 3 Heal voucher(s)!"));
		// The cost is for the whole bundle: 25 - 10 = 15, not 25 - 3 × 10.
		assertEquals(15.0, standIn.economy.balances.get("bob"), 0);
		assertEquals(3, vouchers("bob", "Heal"));
		assertThat(run("break bob 9 64 9"), containsString("[bob] You don't have permission to break Voucher shops!"));
		assertThat(run("break alice 9 64 9"), containsString("[alice] You have destroyed a voucher shop!"));
	}

	@Test
	public void hookedCommandSpendsAVoucherAndRuns() throws Exception {
		restartWith("Hooked Commands.Spawn.Command", "spawn", "Hooked Commands.Spawn.Starting Amount", 1);
		run("join alice", "perm alice VouchersX.use.Spawn");
		String out = run("alice /spawn");
		assertThat(out, containsString("[alice] Remaining Spawn Vouchers: 0"));
		assertThat(out, containsString("[alice] Unknown command: /spawn"));
		out = run("alice /spawn");
		assertThat(out, containsString("[alice] You are out of Spawn vouchers!"));
		// When the player is out of vouchers, the command is not passed on.
		assertThat(out, not(containsString("Unknown command")));
		// /setspawn only contains the hooked word, so it gets no voucher handling.
		assertThat(run("alice /setspawn"), containsString("[alice] Unknown command: /setspawn"));
	}
}
