package com.brivovik.SpeedSneak;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivovik.ImprovedManhunt.CustomConfig;
import com.brivovik.ImprovedManhunt.commands.HuntCmd;
import com.brivovik.ImprovedManhunt.commands.Speedrunner;
import com.brivovik.SpeedSneak.commands.SpeedSneak;
import com.brivovik.SpeedSneak.listeners.TriggerSneak;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** Starts the plug-in as the stand-in server's main() does and types console lines into it. */
class SpeedSneakTest {
	/**
	 * Port 0 in serveVersionFile lets the system pick a free port, which clear() reads back into
	 * the property.
	 */
	private static HttpServer versions;
	/**
	 * Static because the handler lambda in the static serveVersionFile reads it on every request;
	 * a test changes it before starting the server.
	 */
	private static String version;
	private static final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeAll
	static void serveVersionFile() throws Exception {
		versions = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		versions.createContext("/version.txt", x -> {
			byte[] body = version.getBytes();
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		versions.start();
	}

	@AfterAll
	static void stopVersionFile() { versions.stop(0); }

	@BeforeEach
	void clear() {
		// These collections are static, so without clearing a test would see entries left by the
		// previous one.
		SpeedSneak.include.clear();
		SpeedSneak.exempt.clear();
		TriggerSneak.link.clear();
		Main.update = false;
		HuntCmd.hasStarted = false;
		Speedrunner.speedrunners.clear();
		// With speedSneak false the hunt tie-in stays off until a test turns it on.
		CustomConfig.getFileConfig().set("speedSneak", false);
		// With this body the plug-in reports being on the latest version, so no update notice
		// appears unless a test changes it.
		version = "10000";
		System.setProperty("speedsneak.updateUrl", "http://127.0.0.1:" + versions.getAddress().getPort() + "/version.txt");
		System.setOut(new PrintStream(out, true));
	}

	@AfterEach
	void restore() { System.setOut(stdout); }

	/** Starts the server, joins Alice (op), Bob and Carol, and returns what the console printed. */
	private String start() throws Exception {
		server = StandInServer.start();
		// run() resets out first, so what enabling printed is dropped; sameVersionIsTheLatest
		// therefore calls StandInServer.start() itself.
		return run("join Alice op", "join Bob", "join Carol");
	}

	/** Types the lines and returns what the console printed for them. */
	private String run(String... lines) {
		out.reset();
		for (String line : lines)
			server.line(line);
		return out.toString();
	}

	/**
	 * Counts non-overlapping hits: for a-b-a- and a-, (6 - 2) / 2 = 2; an empty part divides by
	 * zero.
	 */
	private static int count(String text, String part) { return (text.length() - text.replace(part, "").length()) / part.length(); }

	@Test
	void addBroadcastsAndListsOnlyForOpsAndOnlinePlayers() throws Exception {
		start();
		String said = run("Alice /speedsneak add Bob");
		// The broadcast reaches all three online players, so the line appears three times.
		assertEquals(3, count(said, "has been added to Speed sneak!"));
		assertTrue(said.contains("[Alice] §bIncluded players: \n[Alice] Bob\n"));
		assertEquals(List.of(server.getPlayerExact("Bob").getUniqueId()), SpeedSneak.include);
		assertTrue(run("Alice /speedsneak add Zed").contains("[Alice] §cZed is not online!"));
		assertTrue(run("Bob /speedsneak add Carol").contains("[Bob] §cYou don't have permission"));
		assertEquals(1, SpeedSneak.include.size());
	}

	@Test
	void removeDropsATriggerPlayer() throws Exception {
		start();
		assertTrue(run("Alice /speedsneak remove Bob").contains("No players to remove!"));
		run("Alice /speedsneak add Bob");
		assertEquals(3, count(run("Alice /speedsneak remove Bob"), "Bob has been removed from Speed sneak!"));
		assertTrue(SpeedSneak.include.isEmpty());
		// Removed while sneaking: the player picked for Bob gets no more Speed.
		run("Alice /speedsneak add Bob", "Bob sneak", "Alice /speedsneak remove Bob", "Bob sneak");
		// Forty ticks would have given Speed twice had the link survived, as in the sneaking test.
		assertFalse(run("tick 40").contains("potion effect"));
	}

	@Test
	void exemptAndIncludeMoveAPlayerInAndOut() throws Exception {
		start();
		assertEquals(3, count(run("Alice /speedsneak exempt Carol"), "Carol is exempt from the effects"));
		assertEquals(1, SpeedSneak.exempt.size());
		assertEquals(3, count(run("Alice /speedsneak include Carol"), "Carol is included for the effects"));
		assertTrue(SpeedSneak.exempt.isEmpty());
		assertTrue(run("Alice /speedsneak include Carol").contains("No players to include!"));
	}

	@Test
	void anyoneMayList() throws Exception {
		start();
		run("Alice /speedsneak add Bob", "Alice /speedsneak exempt Carol");
		assertEquals("[Bob] §bIncluded players: \n[Bob] Bob\n[Bob] §bExempt players: \n[Bob] Carol\n", run("Bob /speedsneak list"));
		assertEquals("[Bob] §bIncluded players: \n[Bob] Bob\n[Bob] §bExempt players: \n", run("Carol quit", "Bob /speedsneak list"));
	}

	@Test
	void helpListsTheSubcommands() throws Exception {
		start();
		String said = run("Alice /speedsneak help");
		assertEquals(9, count(said, "[Alice]"));
		assertTrue(said.contains("/speedsneak exempt (player)"));
	}

	@Test
	void wrongArgumentsPrintUsageAndLists() throws Exception {
		start();
		for (String line : new String[] {"Alice /speedsneak", "Alice /speedsneak jump Bob", "Alice /speedsneak add", "Alice /speedsneak remove",
				"Alice /speedsneak include", "Alice /speedsneak exempt"}) {
			String said = run(line);
			assertTrue(said.contains("Incorrect usage: correct usage is /speedsneak [add/remove/include/exempt/list/help]"), line);
			// Every malformed form also prints the lists, which with no one included read No
			// trigger players!
			assertTrue(said.contains("No trigger players!"), line);
		}
		assertTrue(SpeedSneak.include.isEmpty());
	}

	@Test
	void tabCompletesSubcommandsAndFittingNames() throws Exception {
		start();
		run("Alice /speedsneak add Bob", "Alice /speedsneak exempt Carol");
		assertEquals("[add]\n", run("Alice tab /speedsneak A"));
		// add offers every online name, even ones already included or exempt.
		assertEquals("[Alice, Bob, Carol]\n", run("Alice tab /speedsneak add "));
		assertEquals("[Carol]\n", run("Alice tab /speedsneak exempt c"));
		// remove offers only included players, and include only exempt ones.
		assertEquals("[Bob]\n", run("Alice tab /speedsneak remove "));
		assertEquals("[Carol]\n", run("Alice tab /speedsneak include "));
		assertEquals("[]\n", run("Alice tab /speedsneak list x"));
		// The trailing space makes a third, empty argument, which completes to two empty strings
		// shown as [, ].
		assertEquals("[, ]\n", run("Alice tab /speedsneak add Bob "));
	}

	@Test
	void sneakingLinksANonExemptPlayerWhoGetsSpeedEachSecond() throws Exception {
		start();
		run("Alice /speedsneak add Alice", "Alice /speedsneak exempt Bob", "Alice sneak");
		String ticks = run("tick 40");
		// Alice sneaks and Bob is exempt, so Carol is linked: two runs in 40 ticks each give her a
		// 21-tick SPEED at amplifier 9.
		assertEquals(2, count(ticks, "[Carol] potion effect SPEED for 21 ticks, amplifier 9"));
		assertEquals(2, count(ticks, "potion effect"));
		// Alice and Bob are exempt and Carol is the sneaker: no one is left.
		run("Alice /speedsneak exempt Alice", "Alice /speedsneak add Carol", "Carol sneak");
		assertTrue(out.toString().contains("[Carol] §cNo other non-exempt online player!"));
		// Alice's second toggle ends her sneak and drops her link; Carol's failed sneak made none.
		run("Alice sneak");
		assertTrue(TriggerSneak.link.isEmpty());
		assertFalse(run("tick 40").contains("potion effect"));
		// Carol is the only one Alice can be linked to; once she logs out, the task goes on.
		run("Carol sneak", "Alice sneak", "Carol quit");
		// The task keeps running with Carol offline without throwing, since run() calls line()
		// directly and an exception would fail the test.
		assertEquals("", run("tick 40"));
	}

	@Test
	void newerVersionTellsJoiningOpsOnly() throws Exception {
		// A higher number wrapped in markup still counts as newer.
		version = "<p>10003</p>";
		assertTrue(start().contains("[Alice] [SpeedSneak by ExampleDev] §9A new version is available at https://mods.example/speed-sneak!"));
		assertTrue(Main.update);
		assertEquals("", run("join Dave"));
	}

	@Test
	void sameVersionIsTheLatest() throws Exception {
		server = StandInServer.start();
		assertTrue(out.toString().contains("On latest version!"));
		assertFalse(Main.update);
	}

	@Test
	void noVersionServerStillEnables() throws Exception {
		int port;
		// A port taken and released at once is very likely free, so the check fails to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		System.setProperty("speedsneak.updateUrl", "http://127.0.0.1:" + port + "/version.txt");
		server = StandInServer.start();
		assertTrue(out.toString().contains("Could not check for updates"));
		assertTrue(run("join Bob", "Bob /speedsneak list").contains("No trigger players!"));
	}

	@Test
	void aHuntWithSpeedSneakMakesTheSpeedrunnersIncludedAndExempt() throws Exception {
		start();
		// The manhunt line fakes a started hunt with Alice and Bob as runners; any player's move
		// then adds both, in order.
		run("manhunt Alice Bob", "Carol move");
		List<?> runners = List.of(server.getPlayerExact("Alice").getUniqueId(), server.getPlayerExact("Bob").getUniqueId());
		assertEquals(runners, SpeedSneak.include);
		assertEquals(runners, SpeedSneak.exempt);
	}

	@Test
	void noHuntTieInWithoutImprovedManhuntOrSpeedSneak() throws Exception {
		start();
		run("Alice /speedsneak add Carol");
		HuntCmd.hasStarted = true;
		CustomConfig.getFileConfig().set("speedSneak", true);
		Speedrunner.speedrunners.add(server.getPlayerExact("Bob").getUniqueId());
		// ImprovedManhunt is not yet marked enabled, so this move changes nothing even with a
		// started hunt and speedSneak on.
		run("Carol move");
		run("manhunt Bob");
		CustomConfig.getFileConfig().set("speedSneak", false);
		// Now the plug-in is enabled but speedSneak is off again, so again nothing.
		run("Carol move");
		assertEquals(List.of(server.getPlayerExact("Carol").getUniqueId()), SpeedSneak.include);
		assertTrue(SpeedSneak.exempt.isEmpty());
	}
}
