/*
 * Drives a race from the garage into the pause menu with key presses and checks what pausing does.
 * The HUD clock and the player's distance must stay fixed while paused and move again after
 * Continue. A confirmed forfeit must charge the collision penalty, save it and return to the
 * garage. Both tests share the garage start made once for the class, and each ends back in the
 * garage for the next.
 */
package game;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Car;
import unnamed.GameScene;
import unnamed.GameSettings;
import unnamed.PauseMenu;
import unnamed.RaceHud;
import unnamed.ForfeitDialog;
import unnamed.GarageScreen;

/** BACK in a race opens the pause menu with the race standing still; Continue resumes it, Forfeit leaves it. */
public class PauseTest {
	@BeforeClass
	public static void garage() {
		startInGarage(1000, 0);
	}

	@Test
	public void continueResumesTheRaceWhereItStopped() throws Exception {
		GameScene race = garageToRace(0);
		RaceHud hud = (RaceHud) field(race, "hud");
		Car car = race.track.playerCar;
		sleep(500);
		press(LEFT_SOFT);
		waitFor(PauseMenu.class);
		int time = hud.elapsedTicks;
		float distance = car.distance;
		// Long enough that a running clock or a moving car would have changed before the two
		// asserts.
		sleep(1500);
		assertEquals(time, hud.elapsedTicks);
		assertEquals(distance, car.distance, 0f);
		press(SELECT); // Continue
		sleep(300);
		assertNull(find(PauseMenu.class));
		// The upper bound checks the clock resumed from where it stopped, without the paused
		// interval added on.
		assertTrue(hud.elapsedTicks > time && hud.elapsedTicks < time + 1000);
		assertTrue(car.distance > distance);
		press(LEFT_SOFT);
		waitFor(PauseMenu.class);
		forfeit();
		press(SELECT); // YES
		waitFor(GarageScreen.class);
	}

	@Test
	public void forfeitChargesThePenaltyAndLeavesTheRace() throws Exception {
		GameScene race = garageToRace(0);
		race.track.playerCar.collisionCount = 2;
		int funds = GameSettings.getFunds();
		press(RIGHT_SOFT);
		waitFor(PauseMenu.class);
		forfeit();
		// NO closes only the dialog: the pause menu returns and no funds are taken.
		press(RIGHT_SOFT); // NO
		waitFor(PauseMenu.class);
		assertEquals(funds, GameSettings.getFunds());
		press(SELECT); // Forfeit race is still selected
		waitFor(ForfeitDialog.class);
		press(SELECT); // YES: two collisions at 10 each
		waitFor(GarageScreen.class);
		assertEquals(funds - 20, GameSettings.getFunds());
		assertNull(find(GameScene.class));
		// Zeroing funds before reloading proves the charged amount was written to storage, not
		// only kept in memory.
		GameSettings.setFunds(0);
		GameSettings.loadSettings();
		assertEquals(funds - 20, GameSettings.getFunds());
	}
}
