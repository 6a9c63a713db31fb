package game;

import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

import unnamed.OptionsMenu;
import unnamed.SoundManager;

/** J14: the track played follows setScreenState and the SOUNDS setting. */
public class MusicTest {
	@Test
	public void tracksFollowTheGameStatesAndTheSoundsToggle() {
		GameHarness.startToMenu(true);
		SoundManager sound = GameApplication.getInstance().screen;
		assertEquals(Player.STARTED, sound.getTrack(1).player.getState());

		GameApplication.setScreenState(7);
		assertEquals(Player.STARTED, sound.getTrack(7).player.getState());
		assertTrue(sound.getTrack(1).player.getState() != Player.STARTED);
		GameApplication.setScreenState(1);

		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.SELECT);
		GameHarness.waitFor(OptionsMenu.class);
		GameHarness.press(GameHarness.SELECT);
		assertTrue("SOUNDS off stops the music", sound.getTrack(1).player.getState() != Player.STARTED);
		GameApplication.setScreenState(8);
		assertNull("nothing plays with sounds off", sound.getTrack(8).player);
		GameHarness.press(GameHarness.SELECT);
		assertEquals(Player.STARTED, sound.getTrack(1).player.getState());
	}
}
