package unnamed;

/**
 * Offers to replay the last challenge or to go back after a race.
 */
public final class RetryScreen extends BettingMenu {

    private GameScene gameScene;
    private boolean canReplay;
    private static boolean confirmToggle;
    private String replayLabel;

    /**
     * Create a new retry menu with the specified game scene and replay flag.
     * 
     * @param scene the scene whose state will be re-initialised if replay is
     * selected.
     * @param canReplay true if replay is selected by default.
     */
    public RetryScreen(BikeMenuScreen scene, boolean canReplay) {
        super(-203);
        this.setCommands(null, 0, LocalizedText.lookup("SELECT"), -203);
        this.setTitle(LocalizedText.lookup("RETRY"));
        // scene must be a GameScene, or this cast throws ClassCastException.
        this.gameScene = (GameScene) scene;
        this.canReplay = canReplay;
    }

    /**
     * Initialise the Retry menu, selecting replay by default if allowed.
     * 
     * @param display the display to retrieve metrics from.
     */
    public final void init(GameMidlet display) {
        super.init(display);

        this.replayLabel = LocalizedText.lookup("REPLAY");

        // selection is the choice acted on in handleCommand: 0 replays, 1 leaves.
        if (this.canReplay) {
            this.selection = 0;
            this.setTitles(this.yesLabel, null);
        } else {
            this.selection = 1;
            this.setTitles(this.noLabel, null);
        }
        new StringBuffer().append("Retry selected ").append(this.selection).toString();
        this.setMessage(this.replayLabel);
        selectBikeVariant(sceneWorld, GameSettings.getPlayerCharacter());
    }

    public final boolean handleCommand(int command, int elapsed, Object data) {
        boolean handled = false;

        switch (command) {
            case -203: {
                if (this.selection == 0) {
                    // replay, offering double or quits if a bet can be covered
                    if (GameSettings.isRestaked() || GameSettings.getPlacedStake() == 0 || GameSettings.getPlacedStake() > GameSettings.getFunds()) {
                        // returnToParkedScreen recycles this menu and makes the parked game scene
                        // current again. clearStack then drops the menu history before the scene and the
                        // round are reset.
                        Navigator.returnToParkedScreen();
                        Navigator.clearStack();
                        this.gameScene.restartRace();
                        GameSettings.clearBet();
                    } else {
                        Navigator.pushScreen(9925);
                    }

                } else {
                    // returnToParkedScreen makes the game scene current, so the openScreen inside
                    // pushScreen then recycles it; leaving discards the race scene.
                    Navigator.returnToParkedScreen();
                    Navigator.pushScreen(2);
                }
                handled = true;
                break;
            }

            default:
                return super.handleCommand(command, elapsed, data);
        }

        return handled;
    }

    public static final void toggleDoubleStake() {
        confirmToggle = !confirmToggle;
    }
}
