package game;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Car;
import unnamed.KeyPromptPanel;
import unnamed.ChallengeSelectMenu;
import unnamed.GameScene;
import unnamed.GameSettings;
import unnamed.KeyRemapMenu;
import unnamed.MainMenuScreen;
import unnamed.OptionsMenu;
import unnamed.LevelMapScreen;
import unnamed.GarageScreen;
import unnamed.TextPanel;
import unnamed.TownSelectMenu;

/** A key pressed at a remap prompt is stored, clashes and resets are handled, and the race obeys the new key. */
public class KeyRemapTest {
	private static final int KEY_2 = 50, KEY_3 = 51;

	private static KeyRemapMenu remap(int item, int key) {
		for (int i = 0; i < item; i++) {
			press(DOWN);
		}
		press(SELECT);
		waitFor(KeyPromptPanel.class);
		press(key);
		KeyRemapMenu menu = (KeyRemapMenu) waitFor(KeyRemapMenu.class);
		sleep(300); // painted, with the keys shown
		return menu;
	}

	@Test
	public void remappedChangeUpDrivesTheRace() {
		startToMenu(false);
		GameSettings.setPlayerCharacter(0);
		press(DOWN);
		press(SELECT);
		waitFor(OptionsMenu.class);
		for (int i = 0; i < 4; i++) {
			press(DOWN);
		}
		press(SELECT); // Remap keys
		waitFor(KeyRemapMenu.class);
		assertEquals("3", remap(0, KEY_3).items[0].rightText);
		remap(0, RIGHT_SOFT); // BACK at the prompt keeps the key
		assertEquals(KEY_3, GameSettings.findKeyCode(-1));
		remap(1, KEY_3); // change down on the same key
		press(RIGHT_SOFT);
		assertEquals("[ Key clash ]", ((TextPanel) waitFor(TextPanel.class)).title);
		press(RIGHT_SOFT);
		waitFor(KeyRemapMenu.class);
		press(DOWN);
		press(DOWN);
		press(DOWN);
		press(SELECT); // Reset keys
		waitFor(TextPanel.class);
		press(LEFT_SOFT); // YES
		waitFor(KeyRemapMenu.class);
		assertEquals(KEY_2, GameSettings.findKeyCode(-1));
		assertEquals(56, GameSettings.findKeyCode(-3));
		for (int i = 0; i < 4; i++) {
			press(UP);
		}
		remap(0, KEY_3);
		press(RIGHT_SOFT);
		waitFor(OptionsMenu.class);
		press(RIGHT_SOFT);
		waitFor(MainMenuScreen.class);

		press(UP);
		press(SELECT); // Start game
		waitFor(GarageScreen.class);
		press(SELECT); // Race
		waitFor(TownSelectMenu.class);
		press(SELECT);
		waitFor(ChallengeSelectMenu.class);
		press(DOWN);
		press(SELECT);
		waitFor(LevelMapScreen.class);
		sleep(1500);
		press(LEFT_SOFT);
		sleep(500);
		press(SELECT); // take the bet, or pass the no-bet message
		Car car = ((GameScene) waitFor(GameScene.class)).track.playerCar;
		for (int i = 0; i < 40 && car.getGear() == 1; i++) {
			sleep(200); // the countdown ignores shifting
			press(KEY_3);
		}
		assertEquals(2, car.getGear());
		press(KEY_2);
		assertEquals(2, car.getGear());
		press(KEY_3);
		assertEquals(3, car.getGear());
	}
}
