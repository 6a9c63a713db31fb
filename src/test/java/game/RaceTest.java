package game;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Car;
import unnamed.FinalResultScreen;
import unnamed.GameMidlet;
import unnamed.GameScene;
import unnamed.GameSettings;
import unnamed.RaceHud;
import unnamed.RetryScreen;
import unnamed.GarageScreen;

/**
 * Each challenge kind of the first town, from the garage through its race (the player moved on
 * along the track, the game's own update doing the rest) to the result chain and back to the garage.
 */
public class RaceTest {
	@BeforeClass
	public static void garage() {
		startInGarage(1000, 0);
	}

	/** Puts the player at distance from, at top speed and the given lateral, and lets it ride past distance to. */
	private static void ride(GameScene race, float from, float lateral, float to) {
		Car car = race.track.playerCar;
		synchronized (Display.getDisplay(GameMidlet.current).getCurrent()) {
			car.distance = from;
			car.trackOffset = from % race.track.getLength();
			car.lateral = lateral;
			car.speed = car.topSpeed;
		}
		while (car.distance < to) {
			sleep(20);
		}
	}

	/** Rides over the finish line, checks rank, prize and slot rank, and leaves through the result screens. */
	private static void finish(GameScene race, int slot, int rank, int prize) throws Exception {
		int funds = GameSettings.getFunds();
		int end = ((RaceHud) field(race, "hud")).raceTicks;
		ride(race, end - 0.2f, 0f, end);
		waitFor(FinalResultScreen.class);
		assertEquals(rank, RaceHud.getFinishRank());
		assertEquals(funds + prize, GameSettings.getFunds());
		assertEquals(rank, GameSettings.getChallengeRecord(slot).getRank());
		GameSettings.setFunds(0);
		GameSettings.loadSettings(); // both were saved
		assertEquals(funds + prize, GameSettings.getFunds());
		assertEquals(rank, GameSettings.getChallengeRecord(slot).getRank());
		while (find(RetryScreen.class) == null) {
			press(SELECT); // result, tip, repair bill, new town
		}
		press(SELECT); // leave (replay is offered first only while the challenge has no rank)
		waitFor(GarageScreen.class);
	}

	@Test
	public void timeAttackUnderTheGoldTimeWinsGold() throws Exception {
		GameScene race = garageToRace(0);
		finish(race, 0, 0, 1050);
		assertTrue(RaceHud.getFinishTime() < 55000);
	}

	@Test
	public void raceCountsTheLapAndFirstPlaceWins() throws Exception {
		GameScene race = garageToRace(1);
		ride(race, 35.8f, 0f, 36.1f);
		assertEquals("Lap 2", ((RaceHud) field(race, "hud")).message);
		finish(race, 1, 0, 1050);
	}

	@Test
	public void eliminatorDropsTheLastRiderEachLapAndTheLastLeftWins() throws Exception {
		GameScene race = garageToRace(2);
		assertEquals(5, race.track.standings.count);
		ride(race, 35.8f, 0f, 36.1f);
		assertEquals(4, race.track.standings.count);
		finish(race, 2, 0, 1050);
	}

	@Test
	public void targetRunRanksByTheTargetsHit() throws Exception {
		GameScene race = garageToRace(3);
		int[] sections = {2, 4, 6, 18, 20, 22, 24, 38, 40, 42}; // ten targets on straights: third place
		for (int i = 0; i < sections.length; i++) {
			int section = sections[i];
			ride(race, section + 0.3f, targetLateral(race.track, section % 36), section + 0.7f);
		}
		finish(race, 3, 2, 350);
	}
}
