package game;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.AnimatedWidget;
import unnamed.CharacterSelectScreen;
import unnamed.GameSettings;
import unnamed.DifficultyMenu;
import unnamed.LocalizedText;
import unnamed.MainMenuScreen;
import unnamed.Panel;
import unnamed.GarageScreen;

/** A new career picks a rider and a difficulty, reads the introduction and reaches the garage. */
public class NewCareerTest {
	@Test
	public void newCareerSavesRiderAndDifficultyThenStartGameOpensTheGarage() {
		startToMenu(false);
		press(SELECT); // Start game without a saved rider
		CharacterSelectScreen riders = (CharacterSelectScreen) waitFor(CharacterSelectScreen.class);
		press(LEFT); // wraps from the first rider to the fourth
		assertEquals(LocalizedText.lookup("CHARACTER_4_NAME"), riders.caption);
		assertEquals(LocalizedText.lookup("CHARACTER_4_DESC"), riders.message);
		press(SELECT);
		waitFor(DifficultyMenu.class);
		press(DOWN);
		press(DOWN);
		press(SELECT); // Hard
		waitFor(Panel.class);
		press(SELECT);
		waitFor(AnimatedWidget.class);
		press(SELECT);
		GarageScreen garage = (GarageScreen) waitFor(GarageScreen.class);
		assertEquals(LocalizedText.lookup("RACE"), garage.items[0].text);
		assertEquals(LocalizedText.lookup("TOWN_HQ_NAME"), garage.items[1].text);
		GameSettings.setPlayerCharacter(-1);
		GameSettings.setDifficulty(0);
		GameSettings.loadSettings();
		assertEquals(3, GameSettings.getPlayerCharacter());
		assertEquals(2, GameSettings.getDifficulty());
		press(RIGHT_SOFT); // MENU
		waitFor(MainMenuScreen.class);
		press(SELECT); // with a saved rider, straight to the garage
		waitFor(GarageScreen.class);
	}
}
