/*
 * Confirms forfeiting a race. init builds the body from the rival and bet stake, then hands off to
 * TextPanel; on YES (command 2), handleCommand charges a repair penalty from the parked race's
 * collisions and the count of ranked challenges, saves the funds, then returns to the parked
 * screen.
 */
package unnamed;

public final class ForfeitDialog extends TextPanel {

    private static boolean forfeitFlag;

    public ForfeitDialog() {
        // The body given here is replaced in init, before super.init.
        super(LocalizedText.lookup("FORFEIT_RACE"),
              LocalizedText.lookup("CONFIRM_FORFEIT"),
              LocalizedText.lookup("NO"),
              9902,
              LocalizedText.lookup("YES"),
              2,
              false);
    }

    public final void init(GameMidlet midlet) {
        int slot = GameSettings.getRivalCharacter();
        int bet = GameSettings.getBetStake();

        // The bet text needs a chosen rival, whose index also indexes characterNameKeys, and a
        // non-zero bet stake.
        if (slot != -1 &&  bet != 0) {
            body =
                LocalizedText.lookupWithTwoArgs("CONFIRM_FORFEIT_WITH_BET",
                    LocalizedText.formatCurrency(GameSettings.getBetStake()),
                    LocalizedText.lookup(BikeMenuScreen.characterNameKeys[slot]));
        } else {
            body = LocalizedText.lookup("CONFIRM_FORFEIT");
        }

        super.init(midlet);
    }

    /**
     * YES deducts the penalty and saves the funds before falling through to return to the parked
     * screen; -203 only returns.
     */
    public final boolean handleCommand(int command, int elapsed, Object data) {
        switch (command) {
            case 2:
                // The cast requires the parked screen to be the race's GameScene.
                GameScene scene = (GameScene)(Navigator.parkedScreen);

                int collisions = scene.track.playerCar.collisionCount;
                int filledSlots = GameSettings.countRankedChallenges();
                int penalty = BikeStats.getInstance().repairCost(filledSlots, collisions);

                // Nothing clamps this, so a penalty above the funds leaves a negative balance.
                int funds = GameSettings.getFunds() - penalty;
                GameSettings.setFunds(funds);
                GameSettings.saveSettings();

                command = 2;

            // falls through
            case -203:
                Navigator.returnToParkedScreen();
                break;
        }

        // Every command, including those handled above, still reaches TextPanel's own handling.
        return super.handleCommand(command, elapsed, data);
    }
    
    /**
     * The flag is static, so one toggle affects every dialog.
     */
    public static final void toggleForfeitFlag() {
        forfeitFlag = !forfeitFlag;
    }
}
