/*
 * Drives the plug-in end to end through org.bukkit.Server, which reads console lines, then checks
 * what players and the console are printed and what ends up in the plug-in's YAML files under a
 * temporary folder. Each test calls start(), which loads target/classes, and then feeds lines
 * through say(). say() clears the captured output first, so each call returns only what its own
 * lines printed. Data files can be written with shops() before start() and inspected with read()
 * and code() afterwards. stop() runs after every test.
 */
package samuel81.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in on the stand-in server, from the compiled classes, as README's start command does.
 */
class ShopTest {
	/**
	 * JUnit makes a fresh folder for each test, so every test begins with no plug-in data unless
	 * it writes some before start().
	 */
	@TempDir
	File dir;
	private Server server;
	private ByteArrayOutputStream out;

	/**
	 * The output is captured from the server's creation, so the returned text includes what
	 * enabling the plug-in printed. The PrintStream flushes on each println, so everything is
	 * already in out when it is read.
	 */
	private String start() throws Exception {
		out = new ByteArrayOutputStream();
		server = new Server(dir, new PrintStream(out, true, "UTF-8"));
		server.start(new File("target/classes"));
		return out.toString("UTF-8");
	}

	/** Runs console lines and returns what they printed. */
	private String say(String... lines) throws Exception {
		// Without this reset the result would also hold the output of start() and of every earlier
		// say() call.
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString("UTF-8");
	}

	@AfterEach
	void stop() {
		// startStopAndRestartKeepData calls this in mid-test and then starts a new server. The
		// null check covers tests that never started one.
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	private File data(String name) {
		// The folder name comes from the name in plugin.yml, which Server.start joins to plugins/.
		return new File(dir, "plugins/AdvanceShop/" + name);
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(data(name).toPath()), "UTF-8");
	}

	private String code() throws IOException {
		// Codes are three dash-joined groups of four capitals or digits. Only the first match is
		// returned, so a test that needs a particular code must have just one code in the file.
		Matcher m = Pattern.compile("[A-Z0-9]{4}-[A-Z0-9]{4}-[A-Z0-9]{4}").matcher(read("Code.yml"));
		assertTrue(m.find());
		return m.group();
	}

	/** Writes Shops.yml with shop weapons (sword at 300, bow) and a shop big of count items at 1. */
	private void shops(int count) throws IOException {
		// The items of shop big are keyed 0 to count-1 and named Item plus their index. For
		// example, shops(46) writes Item0 to Item45, which is one more than fits on a page.
		StringBuilder yml = new StringBuilder("Shops:\n  weapons:\n    Content:\n      sword:\n        name: '&cSword'\n"
				+ "        price: 300\n        lore: ['&7Sharp']\n        pack: ['give %player% sword', 'say %player%']\n      bow:\n        name: Bow\n  big:\n    Content:\n");
		for (int i = 0; i < count; i++) {
			yml.append("      " + i + ":\n        name: Item" + i + "\n        price: 1\n");
		}
		// data("") is the plug-in's data folder. It must be made here because this runs before
		// start() would create it.
		data("").mkdirs();
		Files.write(data("Shops.yml").toPath(), yml.toString().getBytes("UTF-8"));
	}

	@Test
	void startStopAndRestartKeepData() throws Exception {
		assertTrue(start().contains("AdvanceShop Enabled!"));
		assertTrue(data("Cash.yml").exists() && data("Code.yml").exists() && data("Shops.yml").exists());
		say("join Alex", "console shop give Alex 500", "console shop create weapons", "console shop generate 100");
		// The code is read before the restart, so the redeem after it proves the code was reloaded
		// from Code.yml.
		String code = code();
		// This disables the plug-in. The second start() then builds a new server over the same
		// folder, so balance, shop list and code can only come back from disk.
		stop();
		start();
		String text = say("join Alex", "Alex shop bal", "Alex shop list", "Alex shop redeem " + code);
		assertTrue(text.contains("Your balance: 500") && text.contains("- weapons") && text.contains("+100 cash added"));
	}

	@Test
	void helpShowsAdminLinesToOpsOnly() throws Exception {
		start();
		String player = say("join Alex", "Alex shop");
		// The word op after the name makes Olga an operator. Alex has neither op nor any
		// permission.
		String op = say("join Olga op", "Olga shop");
		assertTrue(player.contains("/shop open [name]") && op.contains("/shop open [name]"));
		assertFalse(player.contains("/shop generate"));
		assertTrue(op.contains("/shop generate") && op.contains("/shop bal [name]"));
	}

	@Test
	void balanceIsZeroForNewPlayerAndNothingForConsole() throws Exception {
		start();
		assertTrue(say("join Alex", "Alex shop bal").contains("[Alex] Your balance: 0"));
		// An empty result means the console got no message at all for bal without a name.
		assertEquals("", say("console shop bal"));
	}

	@Test
	void adminSeesOnlinePlayersBalance() throws Exception {
		start();
		say("join Alex", "console shop give Alex 70");
		// Lowercase alex still finds Alex, because the server keys players by lowercase name.
		assertTrue(say("console shop bal alex").contains("[CONSOLE] Alex's balance: 70"));
		assertTrue(say("console shop bal Bob").contains("Player is offline!"));
	}

	@Test
	void giveCreditsAndTellsBoth() throws Exception {
		start();
		String text = say("join Alex", "console shop give Alex 500", "Alex shop bal");
		assertTrue(text.contains("[Alex] +500 cash added to your account!") && text.contains("[CONSOLE] Succes given Alex 500 cash!"));
		assertTrue(text.contains("Your balance: 500"));
		assertTrue(say("console shop give Bob 5").contains("Player is offline!"));
	}

	@Test
	void createWritesSampleItemAndRefusesTakenName() throws Exception {
		start();
		// The second create differs from the first only in case, so it is expected to be refused
		// as a taken name.
		String text = say("console shop create weapons", "console shop create Weapons", "console shop list");
		assertTrue(text.contains("Shops created!") && text.contains("- weapons"));
		assertTrue(text.contains("There's already shop with that name!"));
		assertTrue(read("Shops.yml").contains("test:") && read("Shops.yml").contains("price: 1000"));
	}

	@Test
	void listNamesEveryShop() throws Exception {
		shops(1);
		start();
		String text = say("console shop list");
		assertTrue(text.contains("- weapons") && text.contains("- big"));
	}

	@Test
	void openShowsItemsInfoAndBalance() throws Exception {
		shops(1);
		start();
		String text = say("join Alex", "console shop give Alex 500", "Alex shop open weapons");
		// The lore prints as a list: an empty line, Sharp, another empty line, then the price.
		// Colour codes are stripped when a sender prints.
		assertTrue(text.contains("opens Shop Menu") && text.contains("0: Sword [, Sharp, , Price: 300]"));
		assertTrue(text.contains("49: Shop info [Name: weapons, Page: 1]"));
		// Slots 48 to 50 sit in the bottom row of the menu. Slot 53 would hold a next-page arrow,
		// and it stays empty when the shop has a single item.
		assertTrue(text.contains("48: Your coin: 500") && text.contains("50: Your coin: 500"));
		assertFalse(text.contains("53:"));
		assertTrue(say("Alex shop open axes").contains("Please check back the shop name!"));
	}

	@Test
	void clickBuysWithEnoughBalanceOnly() throws Exception {
		shops(1);
		start();
		String text = say("join Alex", "console shop give Alex 500", "Alex shop open weapons", "Alex click 0", "Alex shop bal");
		assertTrue(text.contains("closes Shop Menu") && text.contains("Package has been purchased"));
		assertTrue(text.contains("CONSOLE ran: give Alex sword") && text.contains("CONSOLE ran: say Alex"));
		assertTrue(text.contains("Your balance: 200"));
		say("Alex shop open weapons");
		// After the first buy Alex has 200 left, which is below the price of 300, so this click
		// prints nothing and takes nothing.
		assertEquals("", say("Alex click 0"));
		assertTrue(say("Alex shop bal").contains("Your balance: 200"));
	}

	@Test
	void balanceOfZeroNeverBuysAndExactBalanceDoes() throws Exception {
		shops(1);
		// This appends shop free, whose item gift has price 0. Clicking it with a balance of 0
		// must print nothing, while 300 against a price of 300 buys and leaves 0.
		Files.write(data("Shops.yml").toPath(), (read("Shops.yml") + "  free:\n    Content:\n      gift:\n        price: 0\n").getBytes("UTF-8"));
		start();
		say("join Alex", "Alex shop open free");
		assertEquals("", say("Alex click 0"));
		String text = say("console shop give Alex 300", "Alex shop open weapons", "Alex click 0", "Alex shop bal");
		assertTrue(text.contains("Package has been purchased") && text.contains("Your balance: 0"));
	}

	@Test
	void arrowsTurnPages() throws Exception {
		shops(46);
		start();
		// With 46 items, the first page shows Item0 to Item44 in slots 0 to 44, and an arrow
		// appears in slot 53.
		assertTrue(say("join Alex", "Alex shop open big").contains("53: Next page"));
		String text = say("Alex click 53");
		// On page 2, Item45 moves to slot 0 and the back arrow sits in slot 45.
		assertTrue(text.contains("0: Item45") && text.contains("Page: 2") && text.contains("45: Previous page"));
		assertFalse(text.contains("53:"));
		// Slot 1 of page 2 is empty, so the click prints nothing.
		assertEquals("", say("Alex click 1"));
		assertTrue(say("Alex click 45").contains("0: Item0"));
	}

	@Test
	void fortyFiveItemsMakeOnePage() throws Exception {
		shops(45);
		start();
		String text = say("join Alex", "Alex shop open big");
		assertTrue(text.contains("44: Item44"));
		assertFalse(text.contains("53:"));
	}

	@Test
	void generateStoresCodeAndPastesIt() throws Exception {
		start();
		// The link after Code: points at the Pastebin server that start() launched, which serves
		// the pasted text back, so its first line must be the code.
		Matcher link = Pattern.compile("Code: (\\S+)").matcher(say("console shop generate 250"));
		assertTrue(link.find());
		String code = code();
		assertTrue(read("Code.yml").contains(code + ": 250"));
		try (Scanner paste = new Scanner(new URL(link.group(1)).openStream(), "UTF-8")) {
			assertEquals(code, paste.nextLine());
		}
		// Nothing is expected to accept connections on local port 1, so this paste fails. The text
		// after Code: must then be the stored code itself. The property stays set in the JVM until
		// the next start() overwrites it.
		System.setProperty("pastebin.api", "http://127.0.0.1:1/api/api_post.php");
		Matcher failed = Pattern.compile("Code: (\\S+)").matcher(say("console shop generate 40"));
		assertTrue(failed.find() && read("Code.yml").contains(failed.group(1) + ": 40"));
	}

	@Test
	void redeemPaysOnce() throws Exception {
		start();
		say("join Alex", "console shop generate 250");
		String code = code();
		// The second redeem of the same code must give Invalid code! and leave the balance at 250.
		String text = say("Alex shop redeem " + code, "Alex shop redeem " + code, "Alex shop bal");
		assertTrue(text.contains("+250 cash added") && text.contains("Invalid code!") && text.contains("Your balance: 250"));
		assertFalse(read("Code.yml").contains(code));
	}

	@Test
	void reloadReadsShopsAgain() throws Exception {
		start();
		say("console shop create weapons");
		// Shops.yml is overwritten while the plug-in runs, so only reload can bring in shop big
		// and the sword and bow. It must also drop the item that create wrote, which is why no
		// text may contain Test.
		shops(1);
		String text = say("console shop reload", "console shop list", "join Alex", "Alex shop open weapons");
		assertTrue(text.contains("Shop has been relaoded!") && text.contains("- weapons") && text.contains("- big"));
		assertTrue(text.contains("0: Sword") && text.contains("1: Bow"));
		assertFalse(text.contains("Test"));
	}

	@Test
	void adminCommandsNeedOpOrPermission() throws Exception {
		start();
		say("join Alex");
		// Alex has neither op nor shop.admin, so each admin command must print nothing, and the
		// files and balance must stay unchanged.
		assertEquals("", say("Alex shop give Alex 500", "Alex shop create weapons", "Alex shop generate 5", "Alex shop bal Alex", "Alex shop reload"));
		assertTrue(say("Alex shop bal").contains("Your balance: 0"));
		assertFalse(read("Shops.yml").contains("weapons") || read("Code.yml").contains("Code"));
		// The word shop.admin after the name grants the permission without op.
		String text = say("join Pat shop.admin", "Pat shop give Alex 5", "Pat shop create tools", "Pat shop bal Alex", "Pat shop generate 5", "Pat shop reload");
		assertTrue(text.contains("Succes given Alex 5") && text.contains("Shops created!") && text.contains("Alex's balance: 5"));
		assertTrue(text.contains("Code: http") && text.contains("Shop has been relaoded!"));
	}
}
