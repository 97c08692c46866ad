package solrelin.VouchersX;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import org.bukkit.Material;
import org.junit.Test;

/** The rules, refusals and settings that the jobs rest on, each taking a path no job test takes. */
public class RulesTest extends ServerTest {

	@Test
	public void vgiveRefusesBadRequestsAndMovesNothing() {
		run("join alice", "join bob");
		give("alice", "Heal", 2);
		assertThat(run("alice /vgive alice Heal 1"), containsString("[alice] You cannot send yourself Vouchers."));
		assertThat(run("alice /vgive bob Cake 1"), containsString("[alice] Cake is not a valid Voucher type."));
		assertThat(run("alice /vgive bob Heal two"), containsString("[alice] two is not a valid integer."));
		assertThat(run("alice /vgive bob Heal -1"), containsString("[alice] Amount to give must be positive."));
		// 3 is one more than the 2 that alice holds.
		assertThat(run("alice /vgive bob Heal 3"), containsString("[alice] You don't have that many vouchers to give."));
		assertThat(run("alice /vgive carol Heal 1"), containsString("[alice] carol is not currently online."));
		// None of the six refused requests moved a voucher.
		assertEquals(2, vouchers("alice", "Heal"));
		assertEquals(0, vouchers("bob", "Heal"));
	}

	@Test
	public void signShopRefusesBadSignsAndBuyersWhoMayNotOrCannotPay() {
		run("join alice", "join bob", "perm alice VouchersX.admin", "money bob 5");
		assertThat(run("sign alice 1 64 1 [VouchersX]|Heal|ten"), containsString("[alice] [Vouchers] Improper Format!"));
		assertThat(run("sign alice 2 64 1 [VouchersX]|Cake|10"), containsString("[alice] [Vouchers] Voucher Type Not Found!"));
		// A cost of 0 is refused even when an amount is given.
		assertThat(run("sign alice 3 64 1 [VouchersX]|Heal|0:2"), containsString("[alice] [Vouchers] Cost of Voucher must be above 0!"));
		// Creating a shop needs the admin permission, which bob lacks.
		assertThat(run("sign bob 4 64 1 [VouchersX]|Heal|1"), containsString("[bob] [Vouchers] You don't have permission to do that!"));
		run("perm bob VouchersX.buy");
		// Empty output shows that none of the four refused signs became a shop, even now that bob
		// may buy.
		assertEquals("", run("click bob 1 64 1", "click bob 2 64 1", "click bob 3 64 1", "click bob 4 64 1"));
		run("sign alice 5 64 1 [VouchersX]|Heal|10", "sign alice 6 64 1 [VouchersX]|Heal|1");
		assertThat(run("click bob 5 64 1"), containsString("[bob] You can't afford to purchase that voucher!"));
		// Bob's 5 is below the cost of 10, and the refused purchase leaves his balance at 5.
		assertEquals(5.0, standIn.economy.balances.get("bob"), 0);
		run("join carol", "money carol 5");
		// Carol can afford a cost of 1 but lacks the buy permission.
		assertThat(run("click carol 6 64 1"), containsString("[carol] You don't have permission to buy vouchers!"));
		assertEquals(0, vouchers("bob", "Heal") + vouchers("carol", "Heal"));
	}

	@Test
	public void warmUpDelaysAVoucherAndCoolDownBlocksItsReuse() throws Exception {
		// Teleport now waits 2 seconds before acting, then blocks reuse for 5 seconds.
		restartWith("Voucher Settings.Teleport.Warm-Up Time", 2, "Voucher Settings.Teleport.Cool-Down Time", 5);
		run("join alice", "join bob", "perm alice VouchersX.use.Teleport");
		give("alice", "Teleport", 2);
		// After 1 of the 2 warm-up seconds, nothing has happened yet.
		assertThat(run("alice /vtp bob", "wait 1"), not(containsString("teleported")));
		String out = run("wait 1");
		assertThat(out, containsString("* alice teleported"));
		// The teleport happens at 2 seconds, and the cool-down starts then.
		assertThat(out, containsString("[alice] Your Teleport voucher will cool for 5 seconds."));
		// Two seconds into the 5-second cool-down, a new /vtp is refused.
		assertThat(run("alice /vtp bob", "wait 2"), containsString("[alice] This voucher is cooling down."));
		// Three more seconds make 5, which ends the cool-down.
		assertThat(run("wait 3"), containsString("[alice] Your Teleport voucher has cooled!"));
		assertThat(run("alice /vtp bob", "wait 2"), containsString("* alice teleported"));
		// Two vouchers paid for the two teleports, so the refused attempt cost nothing.
		assertEquals(0, vouchers("alice", "Teleport"));
	}

	@Test
	public void hookedCommandRunsAfterItsWarmUpAndNeedsPermission() throws Exception {
		restartWith("Hooked Commands.Spawn.Command", "spawn", "Hooked Commands.Spawn.Warm-Up Time", 2, "Hooked Commands.Spawn.Cool-Down Time", 5,
				"Hooked Commands.Spawn.Starting Amount", 1);
		run("join alice", "join bob");
		String refused = run("bob /spawn", "wait 2");
		// Bob gets the plug-in's own refusal, and no command is dispatched even after the warm-up
		// time passes.
		assertThat(refused, containsString("[bob] [Vouchers] You don't have permission to do that!"));
		assertThat(refused, not(containsString("Unknown command")));
		run("perm alice VouchersX.use.Spawn");
		// Both /spawn lines are waiting, and after 1 second neither has reached the server.
		assertThat(run("alice /spawn", "alice /spawn", "wait 1"), not(containsString("Unknown command")));
		String out = run("wait 1");
		assertThat(out, containsString("[alice] Unknown command: /spawn"));
		// At 2 seconds the first one runs; the second finds no voucher when its own warm-up ends,
		// so it reports none left instead of running.
		assertThat(out, containsString("[alice] You are out of Spawn vouchers!"));
		give("alice", "Spawn", 1);
		// The 5-second cool-down from that run still holds, so the new voucher is kept.
		assertThat(run("alice /spawn"), containsString("[alice] This voucher is cooling down."));
		assertEquals(1, vouchers("alice", "Spawn"));
	}

	@Test
	public void freeUsersUseTypesWithoutSpendingVouchers() {
		// Each free permission lets alice use that type while she holds no voucher of it; she
		// never gets one in this test.
		run("join alice", "join bob", "perm alice VouchersX.use.*", "perm alice VouchersX.free.Heal", "perm alice VouchersX.free.Parachute",
				"perm alice VouchersX.free.Superpick", "perm alice VouchersX.free.Protection", "sneak alice on");
		// Bob's hit of 5 leaves alice below full health, so the heal has an effect to check.
		run("hit bob alice 5", "alice /vheal");
		assertEquals(20, health("alice"));
		// Sneaking is already on, so the parachute opens.
		assertThat(run("fall alice 5"), containsString("[alice] You land safely and gather your parachute."));
		assertEquals(20, health("alice"));
		run("hold alice gold_pickaxe", "place alice 1 64 1 stone", "alice /vsp", "dig alice 1 64 1");
		assertEquals(Material.AIR, block(1, 64, 1));
		assertThat(run("alice /vprotect", "place alice 2 64 1 stone"), containsString("[alice] You have placed a  block!"));
		// The block is protected even though no voucher paid for it.
		assertThat(run("break bob 2 64 1"), containsString("[bob] This block is !"));
		assertEquals(0, vouchers("alice", "Heal") + vouchers("alice", "Parachute") + vouchers("alice", "Superpick") + vouchers("alice", "Protection"));
	}

	@Test
	public void typesNeedTheirUsePermission() {
		run("join alice", "join bob");
		give("alice", "Parachute", 1);
		give("alice", "Teleport", 1);
		for (String command : new String[] {"/vsp", "/vthunder", "/vprotect", "/vtp bob"}) {
			assertThat(run("alice " + command), containsString("[alice] You don't have permission to use this Voucher!"));
		}
		run("fall alice 5");
		// The fall of 5 takes health from 20 to 15, and the Parachute voucher stays.
		assertEquals(15, health("alice"));
		assertEquals(1, vouchers("alice", "Parachute"));
	}

	@Test
	public void maximumProtectedBlocksStopsFurtherProtection() throws Exception {
		restartWith("Voucher Settings.Protection.Maximum Protected Blocks", 1);
		run("join alice", "perm alice VouchersX.use.Protection", "alice /vprotect");
		give("alice", "Protection", 2);
		run("place alice 1 64 1 stone");
		// The second placement hits the cap of 1: it is refused, the block is not placed, and its
		// voucher is kept, leaving 1 of the 2.
		assertThat(run("place alice 2 64 1 stone"), containsString("[alice] You have already placed the max number of  blocks."));
		assertEquals(Material.AIR, block(2, 64, 1));
		assertEquals(1, vouchers("alice", "Protection"));
		// 1/1 shows one block against the configured maximum.
		assertThat(run("alice /vprotect check"), containsString("[alice] Protected Blocks: 1/1"));
	}

	@Test
	public void thunderpunchHitsPlayersOnlyWhereAllowedAndPvpIsOn() throws Exception {
		restartWith("Voucher Settings.Thunderpunch.Allow PvP", true);
		run("join alice", "join bob", "perm alice VouchersX.use.Thunderpunch", "alice /vthunder", "pvp off");
		give("alice", "Thunderpunch", 1);
		// Allow PvP is on but the world has PvP off, so the hit is refused.
		assertThat(run("hit alice bob 1"), containsString("[alice] PvP is disabled in this world."));
		String out = run("pvp on", "hit alice bob 1");
		// With PvP on, bob is struck where he stands, at 10,64,0.
		assertThat(out, containsString("* lightning at world 10,64,0"));
		assertThat(out, containsString("* bob set on fire for 400 ticks"));
		assertEquals(0, vouchers("alice", "Thunderpunch"));
	}

	@Test
	public void vhealHealsOtherPlayersWhenAllowed() throws Exception {
		restartWith("Voucher Settings.Heal.Allow Healing Other Players", true);
		run("join alice", "join bob", "perm alice VouchersX.use.Heal", "fall bob 5");
		give("alice", "Heal", 1);
		// A name that matches no online player is refused.
		assertThat(run("alice /vheal carol"), containsString("[alice] This player is not online."));
		assertThat(run("alice /vheal bob"), containsString("[bob] alice has healed you!"));
		// Bob fell 5, so his health goes from 15 back to 20, and alice's one voucher pays for it.
		assertEquals(20, health("bob"));
		assertEquals(0, vouchers("alice", "Heal"));
	}

	@Test
	public void withoutSneakToUseAParachuteOpensStanding() throws Exception {
		restartWith("Voucher Settings.Parachute.Sneak to Use", false);
		run("join alice", "perm alice VouchersX.use.Parachute");
		give("alice", "Parachute", 1);
		// With Sneak to Use off, alice falls without sneaking, and the parachute still opens and
		// keeps her at 20.
		assertThat(run("fall alice 5"), containsString("[alice] You land safely and gather your parachute."));
		assertEquals(20, health("alice"));
	}
}
