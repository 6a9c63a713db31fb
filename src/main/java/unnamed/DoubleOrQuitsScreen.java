/*
 * Asks the player whether to double or quit after a bet. init fills the message with the rival's
 * name, the placed stake and the current funds. handleCommand acts only on the confirm command
 * -203 and passes everything else to the base menu. The parent passed in must be a GameScene,
 * because the constructor casts it.
 */
package unnamed;

public final class DoubleOrQuitsScreen extends BettingMenu {
	private GameScene scene;
	
	private static boolean doubleStake;
	
	public DoubleOrQuitsScreen(
			BikeMenuScreen  parent) {
		super(0);
		scene = (GameScene)parent;
	}
	
	public final void init(GameMidlet midlet) {
		super.init(midlet);
		int rival = GameSettings.getRivalCharacter();
		int score = GameSettings.getPlacedStake();
		int funds = GameSettings.getFunds();
		String message = LocalizedText.lookupWithArray(
				"BET_DOUBLE_OR_QUITS", new String[]{
			LocalizedText.lookup(BikeMenuScreen.characterNameKeys[rival]),
			LocalizedText.formatCurrency(score),
			LocalizedText.formatCurrency(funds)});
		setMessage(message);
	}
	
	public final boolean handleCommand(int command, int elapsed, Object data) {
		switch (command) {
			case -203:
				// Selection 0 restakes and any other selection clears the bet. In both cases
				// settings are saved, the screen stack is unwound and the race restarts.
				if (selection == 0){
					GameSettings.restake();
				}
				else {
					GameSettings.clearBet();
				}
				GameSettings.saveSettings();
				Navigator.returnToParkedScreen();
				Navigator.clearStack();
				scene.restartRace();
				return true;
		}
		return super.handleCommand(command, elapsed, data);
	}
	
	public static final void toggleDoubleStake(){
		doubleStake = !doubleStake;
	}
}
