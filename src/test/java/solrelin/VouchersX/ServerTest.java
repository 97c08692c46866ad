package solrelin.VouchersX;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/** Starts the stand-in server with the plug-in on a new folder for each test, and reads what it prints. */
public abstract class ServerTest {

	/**
	 * A new empty folder for each test makes every test begin as a first start.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected StandInServer standIn;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final PrintStream console = System.out;

	@Before
	public void start() throws Exception {
		// The server and Server.effect print to System.out, so it is captured; the @After method
		// puts the console back.
		System.setOut(new PrintStream(printed, true));
		standIn = new StandInServer(folder.getRoot());
	}

	@After
	public void restoreConsole() {
		System.setOut(console);
	}

	/** Feeds the server's input lines to it and returns what it printed for them. */
	protected String run(String... lines) {
		// Cleared first, so the result holds only what these lines printed.
		printed.reset();
		for (String line : lines) {
			standIn.handle(line);
		}
		return printed.toString();
	}

	/** Stops the server, sets the config.yml values given as path, value, ..., and starts it again. */
	protected void restartWith(Object... settings) throws Exception {
		restartWithFile("config.yml", settings);
	}

	/** Stops the server, sets the values given as path, value, ... in one of the plug-in's files, and starts it again. */
	protected void restartWithFile(String name, Object... settings) throws Exception {
		// Stopped first, so whatever the plug-in saves on stop is on disk before the edit goes
		// over it.
		standIn.stop();
		File file = new File(folder.getRoot(), "plugins/VouchersX/" + name);
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		// Path and value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < settings.length; i += 2) {
			config.set((String) settings[i], settings[i + 1]);
		}
		config.save(file);
		standIn = new StandInServer(folder.getRoot());
	}

	protected VouchersX plugin() {
		return (VouchersX) standIn.server.plugin;
	}

	protected void give(String player, String type, int amount) {
		plugin().voucherManager.updateVoucherAmount(player, type, amount);
	}

	protected int vouchers(String player, String type) {
		return plugin().voucherManager.getVoucherAmount(player, type);
	}

	protected int health(String player) {
		return standIn.server.getPlayer(player).getHealth();
	}

	protected Material block(int x, int y, int z) {
		return standIn.server.world.getBlockAt(x, y, z).getType();
	}
}
