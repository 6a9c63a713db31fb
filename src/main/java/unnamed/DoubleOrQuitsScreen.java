package unnamed;

public final class DoubleOrQuitsScreen extends BettingMenu {
	private GameScene scene;
	
	private static boolean doubleStake;
	
	public DoubleOrQuitsScreen(
			BikeMenuScreen  levelSelectMenuScreen) {
		super(0);
		// The argument must be a GameScene, or this cast throws.
		scene = (GameScene)levelSelectMenuScreen;
	}
	
	public final void init(GameMidlet teml) {
		super.init(teml);
		int fm = GameSettings.getCurrentSlot();
		int score = GameSettings.getSavedScore();
		int total = GameSettings.getFunds();
		String str = LocalizedText.lookupWithArray(
				"BET_DOUBLE_OR_QUITS", new String[]{
			LocalizedText.lookup(BikeMenuScreen.characterNameKeys[fm]),
			LocalizedText.formatCurrency(score),
			LocalizedText.formatCurrency(total)});
		setMessage(str);
	}
	
	public final boolean handleCommand(int c, int a, Object s) {
		switch (c) {
			case -203:
				// Option 0 keeps the score and any other option clears the round. Settings are
				// saved before the screens are closed and the scene is reset.
				if (x == 0){
					GameSettings.holdScore();
				}
				else {
					GameSettings.clearRound();
				}
				GameSettings.saveSettings();
				Navigator.suspendScreen();
				Navigator.clearStack();
				scene.reset2();
				return true;
		}
		return super.handleCommand(c, a, s);
	}
	
	public static final void toggleDoubleStake(){
		doubleStake = !doubleStake;
	}
}
