/*
 * Starts with sound on and checks which SoundManager track's player is STARTED. Track 1 plays in
 * menus, track 2 plays in a race, and track 1 returns in the pause menu and in the garage after a
 * forfeit. Turning SOUNDS off from the options stops the music, and a track requested while it is
 * off gets no player.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

import unnamed.GameSettings;
import unnamed.MainMenuScreen;
import unnamed.OptionsMenu;
import unnamed.PauseMenu;
import unnamed.SoundManager;
import unnamed.GarageScreen;

/** The track played follows playTrack, the menus built, the race and the SOUNDS setting. */
public class MusicTest {
	@Test
	public void tracksFollowTheGameStatesAndTheSoundsToggle() throws Exception {
		GameHarness.startToMenu(true);
		SoundManager sound = GameApplication.getInstance().soundManager;
		// Answering the sound prompt with LEFT_SOFT turns sound on, so the menu track is already
		// running.
		assertEquals(Player.STARTED, sound.getTrack(1).player.getState());

		GameApplication.playTrack(7);
		assertEquals(Player.STARTED, sound.getTrack(7).player.getState());
		// Starting another track must stop the one that was playing.
		assertTrue(sound.getTrack(1).player.getState() != Player.STARTED);
		// Brings back the menu track so that the SOUNDS toggle below acts on track 1.
		GameApplication.playTrack(1);

		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.SELECT);
		GameHarness.waitFor(OptionsMenu.class);
		// The first options item is SOUNDS, and selecting it turns sound off.
		GameHarness.press(GameHarness.SELECT);
		assertTrue("SOUNDS off stops the music", sound.getTrack(1).player.getState() != Player.STARTED);
		GameApplication.playTrack(8);
		assertNull("nothing plays with sounds off", sound.getTrack(8).player);
		// Selecting SOUNDS again turns sound back on and restarts track 1.
		GameHarness.press(GameHarness.SELECT);
		assertEquals(Player.STARTED, sound.getTrack(1).player.getState());

		GameHarness.press(GameHarness.RIGHT_SOFT); // BACK
		GameHarness.waitFor(MainMenuScreen.class);
		GameHarness.press(GameHarness.UP);
		// A saved rider makes Start game open the garage directly instead of the rider choice.
		GameSettings.setPlayerCharacter(0);
		GameHarness.press(GameHarness.SELECT);
		GameHarness.waitFor(GarageScreen.class);
		GameHarness.garageToRace(0);
		// Waits for the race to start its own track before checking it.
		GameHarness.sleep(300);
		assertEquals(Player.STARTED, sound.getTrack(2).player.getState());
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.waitFor(PauseMenu.class);
		assertEquals("the pause menu plays the menu track", Player.STARTED, sound.getTrack(1).player.getState());
		GameHarness.press(GameHarness.SELECT); // Continue
		GameHarness.sleep(300);
		assertEquals(Player.STARTED, sound.getTrack(2).player.getState());
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.waitFor(PauseMenu.class);
		GameHarness.forfeit();
		GameHarness.press(GameHarness.SELECT); // YES
		GameHarness.waitFor(GarageScreen.class);
		assertEquals("the garage plays the menu track again", Player.STARTED, sound.getTrack(1).player.getState());
	}
}
