package game;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Car;
import unnamed.EliminatorHud;
import unnamed.TargetsHud;
import unnamed.GameSettings;
import unnamed.RaceTrack;
import unnamed.RaceHud;
import unnamed.TimeAttackHud;

/** The tracks and the rules the four challenge kinds rest on, on tracks loaded as TrackLoader loads them. */
public class RaceRulesTest {
	@BeforeClass
	public static void resources() {
		startToMenu(false);
	}

	private static RaceTrack loaded;

	/** Loads a track as TrackLoader does, first handing the shared models of the last one back. */
	private static RaceTrack load(int track) throws Exception {
		if (loaded != null) {
			loaded.detachScene();
		}
		loaded = new RaceTrack(track + 1);
		loaded.loadTrack("/track" + track, track % 4 == 2);
		loaded.reset();
		return loaded;
	}

	/** Attaches the challenge's HUD to the track and runs its first update, at GO. */
	private static RaceHud atGo(RaceHud hud, RaceTrack track) {
		hud.attach(null, track);
		hud.update(0);
		return hud;
	}

	@Test
	public void everyTrackLoadsWithItsRidersAndLaps() throws Exception {
		for (int i = 0; i < 16; i++) {
			RaceTrack track = load(i);
			RaceHud[] kinds = {new TimeAttackHud(i + 1), new RaceHud(i + 1), new EliminatorHud(i + 1),
					new TargetsHud(i + 1)};
			RaceHud hud = kinds[i % 4];
			hud.attach(null, track);
			assertNotNull(hud.describeChallenge());
			assertEquals(36 * (i % 4 == 0 ? 1 : 2), hud.raceTicks);
			assertEquals(i % 4 == 1 || i % 4 == 2 ? 5 : 1, track.standings.count);
		}
	}

	@Test
	public void timeAttackMedalsAreFiveSecondStepsUnderPar() throws Exception {
		RaceTrack track = load(0); // par 1:05
		TimeAttackHud hud = new TimeAttackHud(1);
		hud.attach(null, track);
		hud.raceStartOffset = 0;
		int[] times = {55000, 55001, 60000, 60001, 65000, 65001};
		int[] medals = {0, 1, 1, 2, 2, 3};
		for (int i = 0; i < times.length; i++) {
			hud.elapsedTicks = times[i];
			assertEquals(medals[i], hud.computeRank());
		}
	}

	@Test
	public void eachLapEndsWithTheLastRiderOutUntilThePlayerIsLast() throws Exception {
		RaceTrack track = load(2);
		RaceHud hud = atGo(new EliminatorHud(3), track);
		Car player = track.playerCar;
		player.distance = 35.9f;
		track.standings.reset(); // ranks the riders: the player leads
		Car last = track.standings.getLast(); // the rider furthest behind
		hud.update(100);
		assertEquals(5, track.standings.count);
		player.distance = 36.2f; // a whole lap
		hud.update(200);
		assertEquals("Lap 2", hud.message);
		assertEquals(4, track.standings.count);
		assertEquals(1000000, track.standings.indexOf(last, 0));
		Car[] riders = (Car[]) field(track.standings, "racers");
		for (int i = 0; i < 4; i++) {
			riders[i].distance = 80f;
		}
		player.distance = 72f; // the finish, in last place
		track.standings.reset();
		hud.update(300);
		assertTrue(hud.finished);
		assertEquals(-1, RaceHud.getFinishRank());
	}

	@Test
	public void aLapCountsWhenTheDistanceJumpsPastTheLine() throws Exception {
		RaceTrack track = load(1);
		RaceHud hud = atGo(new RaceHud(2), track);
		track.playerCar.distance = 35.9f;
		hud.update(100);
		track.playerCar.distance = 37.1f; // over the line in one update
		hud.update(200);
		assertEquals("Lap 2", hud.message);
	}

	private static void pass(RaceTrack track, RaceHud hud, int section, float lateral, int time) {
		Car player = track.playerCar;
		player.trackOffset = player.distance = section + 0.3f;
		track.sampleSection(player.trackOffset, lateral, player.pose);
		hud.update(time);
		player.trackOffset = player.distance = section + 0.7f;
		track.sampleSection(player.trackOffset, lateral, player.pose);
		hud.update(time + 100);
	}

	@Test
	public void aTargetIsHitWithinItsRadiusAndTheTimeLimitEndsTheRun() throws Exception {
		RaceTrack track = load(3);
		RaceHud hud = atGo(new TargetsHud(4), track);
		pass(track, hud, 2, targetLateral(track, 2), 1000);
		assertEquals("Hit!", hud.message);
		hud.update(1200); // standing still beside the target: nothing missed
		assertEquals("Hit!", hud.message);
		pass(track, hud, 4, targetLateral(track, 4) + 1f, 2000); // one road half-width (30 units) beside it
		assertEquals("Missed!", hud.message);
		hud.update(150001); // limit 2:30
		hud.update(150100);
		assertTrue(hud.finished);
		assertEquals(-1, RaceHud.getFinishRank());
	}

	@Test
	public void aBetPaysTwiceTheStakeOnlyWhenWonAndThePrizeComesOnTop() throws Exception {
		RaceTrack track = load(5);
		GameSettings.setFunds(1000);
		do {
			GameSettings.rollRival(4);
		} while (GameSettings.getBetStake() == 0);
		int stake = GameSettings.getBetStake();
		GameSettings.placeBet(); // YES on the betting offer
		GameSettings.recordRaceResult(track, 5, 90000, 45000, 2, false); // third place, bet lost
		assertEquals(1000 - stake + 350, GameSettings.getFunds());
		assertEquals(350, track.winnings);
		assertEquals(0, track.betWinnings);
		assertEquals(2, GameSettings.getChallengeRecord(5).getRank());
		GameSettings.restake(); // double or quits takes the stake once
		GameSettings.restake();
		track.reset();
		GameSettings.recordRaceResult(track, 5, 80000, 40000, 0, true); // first place, bet won
		assertEquals(1000 - stake + 350 - stake + 2 * stake + 700, GameSettings.getFunds());
		assertEquals(2 * stake, track.betWinnings);
		assertEquals(0, GameSettings.getChallengeRecord(5).getRank());
	}
}
