/*
 * Turns integer screen ids into screens and keeps a front screen, a screen parked behind it and an
 * optional ResumeScreen overlay, all in static fields shared by every caller. pushScreen and
 * replaceScreen push the front screen's id and getSavedState value onto two parallel arrays, then
 * openScreen recycles any front screen and asks createScreen for the new one; popScreen rebuilds
 * the newest saved id with its value. replaceScreen parks the front screen instead of recycling
 * it, and returnToParkedScreen brings it back. showOverlay and restoreScreen bracket the overlay,
 * and paintScreen draws only the parked screen.
 */
package unnamed;

import game.GameApplication;

import javax.microedition.lcdui.Graphics;

/**
 * Static screen navigator. currentScreen is the screen in front. parkedScreen is a screen parked
 * behind it by replaceScreen, often a GameScene, which returnToParkedScreen brings back. A back
 * stack of (id, arg) pairs lets popScreen rebuild earlier screens.
 */
public final class Navigator {

    /**
     * Ids of earlier screens, valid from index 0 to stackDepth - 1 and matched by index with
     * screenArgStack; both arrays have 20 slots.
     */
    private static int[] screenIdStack = new int[20];
    /**
     * The arg saved with each id is the screen's getSavedState value. It is fed back to restoreState
     * when that id is reopened.
     */
    private static int[] screenArgStack = new int[20];
    /**
     * Number of saved pairs, which is also the slot saveState writes next. Only saveState raises
     * it, and popScreen and dropTopState lower it just while it is positive, so it stays at zero
     * or above.
     */
    private static int stackDepth = 0;
    /**
     * Id that saveState pushes for the front screen; openScreen and setCurrent are where it is
     * set.
     */
    private static int currentScreenId = 0;
    /**
     * Front screen that receives the saveState, restoreState and applyFlags calls; null after
     * disposeCurrent, after replaceScreen parks it, or when createScreen returned null, and while
     * it is null saveState pushes nothing.
     */
    private static BikeMenuScreen currentScreen = null;
    /**
     * Read by the pause, result, bet, hint, retry and double-or-quits cases of createScreen and by
     * the repair report; the bet, retry and repair paths cast it to GameScene, so they need a
     * parked GameScene.
     */
    public static BikeMenuScreen parkedScreen = null;
    /**
     * Non-null only from showOverlay until restoreScreen; the null check in showOverlay keeps
     * repeated calls from adding a second ResumeScreen.
     */
    private static BaseScreen overlay = null;

    /**
     * Saves the front screen before opening screenId with arg 0, so the new screen's restoreState
     * always gets 0 and a later popScreen returns to the saved one. For example, from id 1 with a
     * saved state of 2, pushScreen(4) leaves the pair (1, 2) on top of the stack.
     */
    public static final void pushScreen(int screenId) {
        Navigator.saveState();
        Navigator.openScreen(screenId, 0);
    }

    /**
     * Reopens the newest saved pair as a newly built screen and does not save the screen being
     * left, so going back discards it. Continuing the pushScreen example, the pair (1, 2) is
     * removed and id 1 is rebuilt with restoreState(2). With nothing saved it does nothing.
     */
    public static final void popScreen() {
        if (Navigator.stackDepth > 0) {
            Navigator.stackDepth--;
            Navigator.openScreen(screenIdStack[Navigator.stackDepth], screenArgStack[Navigator.stackDepth]);
        }
    }

    /**
     * Removes the newest saved pair without opening anything, so the next popScreen goes one
     * screen further back.
     */
    public static final void dropTopState() {
        if (Navigator.stackDepth > 0) {
            Navigator.stackDepth--;
        }
    }

    /**
     * Like pushScreen, except the front screen is parked in parkedScreen instead of being
     * recycled. Requires a non-null currentScreen.
     */
    public static final void replaceScreen(int screenId) {
        // Saved while the screen is still current, because saveState reads currentScreen, which is
        // cleared two steps later.
        saveState();
        // Only the screen being parked gets 983040 here; showOverlay dispatches the same value
        // through the application, and returnToParkedScreen later applies 15 to this screen.
        currentScreen.applyFlags(983040);
        parkedScreen = currentScreen;
        // Must be cleared before openScreen runs; otherwise its disposeCurrent would recycle the
        // screen just parked.
        currentScreen = null;
        openScreen(screenId, 0);
    }

    /**
     * Draws only parkedScreen, and nothing when none is parked. A GameScene is painted with tint
     * 128 and set back to 0 right after, so the tint applies only to this call.
     */
    public static final void paintScreen(Graphics graphics) {
        if (parkedScreen != null) {
            if (Navigator.parkedScreen instanceof GameScene) {
                ((GameScene) Navigator.parkedScreen).setTint(128);
                Navigator.parkedScreen.paint(graphics);
                ((GameScene) Navigator.parkedScreen).setTint(0);
            } else {
                Navigator.parkedScreen.paint(graphics);
            }
        }
    }

    /**
     * Inverse of replaceScreen: recycles the front screen and makes the parked one current again,
     * reapplying flags 15 as restoreScreen does. Requires parkedScreen to be set. currentScreenId
     * is left unchanged.
     */
    public static final void returnToParkedScreen() {
        // Disposal comes first: disposeCurrent recycles whatever currentScreen holds, so assigning
        // the parked screen before it would recycle that screen instead of the front one.
        disposeCurrent();
        currentScreen = parkedScreen;
        parkedScreen = null;
        currentScreen.applyFlags(15);
    }

    /**
     * Gives the front screen to the application for recycling, clears the reference and requests
     * garbage collection, so the old screen can be reclaimed before openScreen builds the next
     * one. With no front screen it does nothing, not even the System.gc call.
     */
    private static void disposeCurrent() {
        if (currentScreen != null) {
            GameApplication.getInstance().recycleEntity(currentScreen);
            currentScreen = null;
            System.gc();
        }
    }

    /**
     * Dispatches 983040 through the application, with Integer.MIN_VALUE and Integer.MAX_VALUE as
     * the first two arguments, then adds a new ResumeScreen as an entity; a call while an overlay
     * exists does nothing.
     */
    public static final void showOverlay() {
        if (Navigator.overlay == null) {
            GameApplication.getInstance().dispatchEvent(Integer.MIN_VALUE, Integer.MAX_VALUE, 983040);
            Navigator.overlay = new ResumeScreen();
            GameApplication.getInstance().addEntity(Navigator.overlay);
        }
    }

    /**
     * Removes the overlay if there is one. Then it either applies 15 to the front screen and asks
     * that screen to redraw, or, with no front screen, dispatches 15 through the application and
     * asks LoadingScreen to redraw. The second part runs even when no overlay was shown.
     */
    public static final void restoreScreen() {
        if (Navigator.overlay != null) {
            GameApplication.getInstance().recycleEntity(Navigator.overlay);
            Navigator.overlay = null;
            System.gc();
        }
        if (Navigator.currentScreen != null) {
            Navigator.currentScreen.applyFlags(15);
            Navigator.currentScreen.requestRedraw();
            // Returning here limits the application-wide dispatch below to the case with no front
            // screen.
            return;
        }
        GameApplication.getInstance().dispatchEvent(Integer.MIN_VALUE, Integer.MAX_VALUE, 15);
        LoadingScreen.requestRedraw();
    }

    /**
     * Pushes the pair (currentScreenId, getSavedState()) and bumps stackDepth; with no front
     * screen nothing is pushed, so popScreen cannot return to a state where none was in front.
     */
    private static void saveState() {
        if (currentScreen != null) {
            screenIdStack[Navigator.stackDepth] = currentScreenId;
            screenArgStack[Navigator.stackDepth] = currentScreen.getSavedState();
            Navigator.stackDepth++;
        }
    }

    /**
     * Forgets every saved pair but leaves the front, parked and overlay screens alone;
     * createScreen does this for id 1, and RetryScreen does it after returning to the game.
     */
    public static final void clearStack() {
        Navigator.stackDepth = 0;
    }

    /**
     * Disposes the old front screen before building the new one, so both are never alive at once.
     * currentScreenId is updated even when the factory returns null. A non-null screen gets
     * restoreState(arg), which restores a saved selection, before it is added to the application.
     */
    private static void openScreen(int screenId, int arg) {
        Navigator.disposeCurrent();
        currentScreen = Navigator.createScreen(screenId);
        currentScreenId = screenId;
        if (Navigator.currentScreen != null) {
            Navigator.currentScreen.restoreState(arg);
            GameApplication.getInstance().addEntity(Navigator.currentScreen);
        }
    }

    /**
     * Installs a screen built elsewhere as the front screen; unlike openScreen it neither disposes
     * the old one, calls restoreState nor adds the screen to the application.
     */
    public static final void setCurrent(BikeMenuScreen screen, int screenId) {
        currentScreen = screen;
        currentScreenId = screenId;
    }

    /**
     * Maps a screen id to a new screen. Related ids share prefixes: 40205 passes base 40201, and
     * 40203 passes base 4020301. A few ids return null. 9922 with hints off and 9923 break out to
     * the repair report below. Unknown ids get a dialog that shows the id.
     */
    private static BikeMenuScreen createScreen(int screenId) {
        // Apart from the static factory calls, each case constructs a new screen on every call, so
        // a reopened screen keeps none of the old one's fields except what restoreState brings
        // back.
        switch (screenId) {
            // Odd ids -9 to -1 each prompt for one control to remap and pass their own id to
            // KeyPromptPanel: -9 brake, -7 right, -5 left, -3 change down, -1 change up.
            case -9: {
                return new KeyPromptPanel(LocalizedText.lookup("REMAP_KEY"), LocalizedText.lookup("REMAP_BRAKE"), screenId);
            }
            case -7: {
                return new KeyPromptPanel(LocalizedText.lookup("REMAP_KEY"), LocalizedText.lookup("REMAP_RIGHT"), screenId);
            }
            case -5: {
                return new KeyPromptPanel(LocalizedText.lookup("REMAP_KEY"), LocalizedText.lookup("REMAP_LEFT"), screenId);
            }
            case -3: {
                return new KeyPromptPanel(LocalizedText.lookup("REMAP_KEY"), LocalizedText.lookup("REMAP_CHANGE_DOWN"), screenId);
            }
            case -1: {
                return new KeyPromptPanel(LocalizedText.lookup("REMAP_KEY"), LocalizedText.lookup("REMAP_CHANGE_UP"), screenId);
            }
            case 1: {
                Navigator.clearStack(); // we're at top level so flush the stack
                return new MainMenuScreen();
            }
            case 2: {
                return new GarageScreen();
            }
            case 3: {
                return new OptionsMenu(true);
            }
            case 4: {
                // Help menu whose four entries carry ids 301 to 304, the text pages built further
                // down.
                return new MenuScreen(
                        LocalizedText.lookup("HELP"),
                        new String[]{
                            LocalizedText.lookup("ABOUT"),
                            LocalizedText.lookup("OBJECTIVES"),
                            LocalizedText.lookup("CONTROLS"),
                            LocalizedText.lookup("HINTS")
                        },
                        new int[]{
                            301,
                            302,
                            303,
                            304
                        });
            }
            case 5: {
                String[] labels = {
                    LocalizedText.lookup("GENERAL_STATS_SCREEN"),
                    LocalizedText.lookup("TOWN_STATS_SCREEN")
                };
                // The general stats entry carries 4020502 and the town entry 40205, the town
                // picker for per-challenge stats.
                int[] targets = {4020502, 40205};
                return new AnimatedMenuScreen(LocalizedText.lookup("GENERAL_STATS"), labels, targets);
            }
            case 6: {
                // Quit confirmation; 9902 follows the NO label and 7 follows YES, the same
                // label-then-id order the other panels here use.
                return new TextPanel(
                        LocalizedText.lookup("QUIT"),
                        LocalizedText.lookup("CONFIRM_QUIT"),
                        LocalizedText.lookup("NO"),
                        9902,
                        LocalizedText.lookup("YES"),
                        7,
                        false);
            }
            case 8: {
                return new CharacterSelectScreen();
            }
            case 9: {
                return new DifficultyMenu();
            }
            // First introduction page; 11 follows CONTINUE, and the page for 11 in turn passes 2,
            // the garage id, after its CONTINUE.
            case 10: {
                return new Panel(
                        LocalizedText.lookup("INTRODUCTION"),
                        LocalizedText.lookup("INTRO_TEXT_1"),
                        LocalizedText.lookup("BACK"),
                        9902,
                        LocalizedText.lookup("CONTINUE"),
                        11,
                        39);
            }
            case 11: {
                return new AnimatedWidget(
                        LocalizedText.lookup("INTRODUCTION"),
                        LocalizedText.lookup("INTRO_TEXT_2"),
                        LocalizedText.lookup("BACK"),
                        9902,
                        LocalizedText.lookup("CONTINUE"),
                        2,
                        39);
            }
            case 12: {
                return new ForfeitDialog();
            }
            // Mirrors 40205 with base 101: cases 101 to 104 build a ChallengeSelectMenu for town
            // indices 0 to 3, each given that town's first track id, so for example 102 passes
            // 10201.
            case 13: {
                return new TownSelectMenu(101, true, 9902, TownSelectMenu.townDescKeys, true);
            }
            case 14: {
                return new OptionsMenu(false);
            }
            case 101: {
                return new ChallengeSelectMenu(0, 10101);
            }
            case 102: {
                return new ChallengeSelectMenu(1, 10201);
            }
            case 103: {
                return new ChallengeSelectMenu(2, 10301);
            }
            case 104: {
                return new ChallengeSelectMenu(3, 10401);
            }
            // Town headquarters menu whose entries carry 10001 for the upgrade menu and 10002 for
            // the bike shop.
            case 105: {
                return new AnimatedMenuScreen(
                        LocalizedText.lookup("TOWN_HQ_NAME"),
                        new String[]{
                            LocalizedText.lookup("UPGRADE_BIKE"),
                            LocalizedText.lookup("PURCHASE_BIKE")
                        },
                        new int[]{
                            10001,
                            10002
                        });
            }
            case 204: {
                return new LanguageMenu();
            }
            case 205: {
                return new KeyRemapMenu();
            }
            case 301: {
                // The about text takes the MIDlet-Version application property as its one
                // argument.
                return new TextScrollPanel(LocalizedText.lookup("ABOUT"), LocalizedText.lookupWithArg("ABOUT_SCREEN", GameApplication.getInstance().getAppProperty("MIDlet-Version")));
            }
            case 302: {
                 return new TextScrollPanel(LocalizedText.lookup("OBJECTIVES"), LocalizedText.lookup("OBJECTIVES_SCREEN"));
            }
            case 303: {
                return new TextScrollPanel(LocalizedText.lookup("CONTROLS"), LocalizedText.lookup("CONTROLS_SCREEN"));
            }
            case 304: {
                return new TextScrollPanel(LocalizedText.lookup("HINTS"), LocalizedText.lookup("HINTS_SCREEN"));
            }
            // Score reset confirmation, with 405 after YES.
            case 404: {
                return new TextPanel(LocalizedText.lookup("RESET_SCORES"), LocalizedText.lookup("CONFIRM_RESET_SCORES"), LocalizedText.lookup("NO"), 9902, LocalizedText.lookup("YES"), 405, false);
            }
            // A positive bet stake opens the betting menu, otherwise a message is shown. Both
            // are given 9906, the id that builds a GameScene.
            case 911: {
                if (GameSettings.getBetStake() > 0) {
                    return new BettingMenu(9906);
                }
                return new MessageDialog(
                        LocalizedText.lookup("BETTING"),
                        LocalizedText.lookup("NO_ONE_BETS"),
                        9906,
                        9902);
            }
            case 9903: {
                // This case and 9910, 9911 and 9925 hand parkedScreen to the new screen; it is
                // null unless replaceScreen has parked a screen that returnToParkedScreen has not
                // yet taken back.
                return new PauseMenu(Navigator.parkedScreen);
            }
            case 9905: {
                // The title here is fixed text rather than a LocalizedText key.
                return new LevelMapScreen("Level Map", TrackLoader.getChallengeDescription());
            }
            case 9906: {
                return new GameScene();
            }
            case 9910: {
                // Failed and completed challenges share FinalResultScreen and differ only in the
                // looked-up heading.
                return new FinalResultScreen(Navigator.parkedScreen, LocalizedText.lookup("CHALLENGE_FAILED"));
            }
            case 9911: {
                return new FinalResultScreen(Navigator.parkedScreen, LocalizedText.lookup("CHALLENGE_COMPLETE"));
            }
            case 9921: {
                int stake;
                // A positive placed stake is the stake. Bet winnings of zero or less report a loss.
                if ((stake = GameSettings.getPlacedStake()) > 0) {
                    // The rival slot indexes characterNameKeys as is here, whereas 9922
                    // substitutes the player's character when it is negative.
                    int slot = GameSettings.getRivalCharacter();
                    int winnings = ((GameScene) parkedScreen).track.betWinnings;
                    String token = winnings > 0
                            ? "BET_WON"
                            : "BET_LOST";
                    // Arguments are the rival's name, the placed stake and the funds, with both
                    // amounts passed through formatCurrency; with a stake of 50 and a conversion
                    // factor of 2, the second argument is the CURRENCY text for 100.
                    String[] args = new String[]{
                        LocalizedText.lookup(BikeMenuScreen.characterNameKeys[slot]),
                        LocalizedText.formatCurrency(stake),
                        LocalizedText.formatCurrency(GameSettings.getFunds())
                    };
                    // The dialog is given 9922, the hint case, along with the rival slot.
                    return new ContinueDialog(
                            LocalizedText.lookup("BETTING"),
                            LocalizedText.lookupWithArray(token, args),
                            9922,
                            Navigator.parkedScreen,
                            slot);
                }
            }
            // no bet placed: fall through to the hints
            case 9922: {
                // With hints off, this breaks to the repair report instead of showing a hint.
                if (GameSettings.isHintsOn()) {
                    String characterName;
                    String[] finalTips = {
                        "FINAL_TIP_1",
                        "FINAL_TIP_2",
                        "FINAL_TIP_3",
                        "FINAL_TIP_4",
                        "FINAL_TIP_5",
                        "FINAL_TIP_6"
                    };
                    // A negative rival character is replaced by the player's before it indexes
                    // characterNameKeys.
                    int character = GameSettings.getRivalCharacter();
                    if (character < 0) {
                        character = GameSettings.getPlayerCharacter();
                    }
                    // The looked-up name fills the single argument of the chosen tip.
                    characterName = LocalizedText.lookup(BikeMenuScreen.characterNameKeys[character]);

                    // getTipIndex must be between 0 and 5 to index finalTips.
                    return new ContinueDialog(
                            LocalizedText.lookup("HINTS"),
                            LocalizedText.lookupWithArg(finalTips[GameSettings.getTipIndex()], characterName),
                            9923,
                            Navigator.parkedScreen,
                            character);
                }
                break;
            }
            case 9923: {
                break;
            }
            case 9924: {
                // variant, the track number, is 1-based here. Replay is selected by default only while that
                // round's slot is not completed.
                int trackIndex = ((GameScene) parkedScreen).track.variant - 1;
                return new RetryScreen(Navigator.parkedScreen, !GameSettings.getChallengeRecord(trackIndex).hasCount());
            }
            case 9925: {
                return new DoubleOrQuitsScreen(Navigator.parkedScreen);
            }
            case 9926: {
                return new TextPanel(
                        LocalizedText.lookup("LEVEL_UNLOCKED_TITLE"),
                        LocalizedText.lookup("LEVEL_UNLOCKED"),
                        null,
                        0,
                        LocalizedText.lookup("CONTINUE"),
                        9924,
                        false);
            }
            case 9927: {
                return new TextPanel(
                        LocalizedText.lookup("GAME_COMPLETED_TITLE"),
                        LocalizedText.lookup("GAME_COMPLETED"),
                        LocalizedText.lookup("BACK"),
                        9902,
                        LocalizedText.lookup("CONTINUE"),
                        9924,
                        false);
            }
            case 10001: {
                return new UpgradeMenu();
            }
            case 10002: {
                return BikeShop.createBikeMenu();
            }
            // Track ids hold the town in the hundreds and the challenge in the units: 10203 loads
            // track (2 - 1) * 4 + 3 = 7 with the TOWN_2_NAME text and an EliminatorHud. Each town
            // runs TimeAttackHud, RaceHud, EliminatorHud, then TargetsHud, and each HUD is given
            // the same track number.
            case 10101: {
                return new TrackLoader(1, LocalizedText.lookup("TOWN_1_NAME"), new TimeAttackHud(1));
            }
            case 10102: {
                return new TrackLoader(2, LocalizedText.lookup("TOWN_1_NAME"), new RaceHud(2));
            }
            case 10103: {
                return new TrackLoader(3, LocalizedText.lookup("TOWN_1_NAME"), new EliminatorHud(3));
            }
            case 10104: {
                return new TrackLoader(4, LocalizedText.lookup("TOWN_1_NAME"), new TargetsHud(4));
            }
            case 10201: {
                return new TrackLoader(5, LocalizedText.lookup("TOWN_2_NAME"), new TimeAttackHud(5));
            }
            case 10202: {
                return new TrackLoader(6, LocalizedText.lookup("TOWN_2_NAME"), new RaceHud(6));
            }
            case 10203: {
                return new TrackLoader(7, LocalizedText.lookup("TOWN_2_NAME"), new EliminatorHud(7));
            }
            case 10204: {
                return new TrackLoader(8, LocalizedText.lookup("TOWN_2_NAME"), new TargetsHud(8));
            }
            case 10301: {
                return new TrackLoader(9, LocalizedText.lookup("TOWN_3_NAME"), new TimeAttackHud(9));
            }
            case 10302: {
                return new TrackLoader(10, LocalizedText.lookup("TOWN_3_NAME"), new RaceHud(10));
            }
            case 10303: {
                return new TrackLoader(11, LocalizedText.lookup("TOWN_3_NAME"), new EliminatorHud(11));
            }
            case 10304: {
                return new TrackLoader(12, LocalizedText.lookup("TOWN_3_NAME"), new TargetsHud(12));
            }
            case 10401: {
                return new TrackLoader(13, LocalizedText.lookup("TOWN_4_NAME"), new TimeAttackHud(13));
            }
            case 10402: {
                return new TrackLoader(14, LocalizedText.lookup("TOWN_4_NAME"), new RaceHud(14));
            }
            case 10403: {
                return new TrackLoader(15, LocalizedText.lookup("TOWN_4_NAME"), new EliminatorHud(15));
            }
            case 10404: {
                return new TrackLoader(16, LocalizedText.lookup("TOWN_4_NAME"), new TargetsHud(16));
            }
            // Fixed text rather than LocalizedText keys; 20400 and 20401 are identical.
            case 20400: {
                return new TextPanel(
                        "Language Changed",
                        "Language will be changed when the game is restarted.",
                        null,
                        0,
                        LocalizedText.lookup("CONTINUE"),
                        9907,
                        false);
            }
            case 20401: {
                return new TextPanel(
                        "Language Changed",
                        "Language will be changed when the game is restarted.",
                        null,
                        0,
                        LocalizedText.lookup("CONTINUE"),
                        9907,
                        false);
            }
            // 20403 to 20409 show the same restart notice as fixed French, Italian, German and
            // Spanish text, and every language notice passes 9907 after CONTINUE.
            case 20403: {
                return new TextPanel("Langue modifi\u00e9e",
                    "La langue sera modifi\u00e9e lorsque vous recommencerez le jeu.",
                    null,
                    0,
                    LocalizedText.lookup("CONTINUE"),
                    9907,
                    false);
            }
            case 20405: {
                return new TextPanel(
                    "Lingua Cambiata",
                    "Quando riavvii il gioco, la lingua verr\u00e0 cambiata.",
                    null,
                    0,
                    LocalizedText.lookup("CONTINUE"),
                    9907,
                    false);
            }
            case 20407: {
                return new TextPanel(
                    "Sprache Ge\u00e4ndert",
                    "Die Sprach\u00e4nderung wird durch einen Neustart des Spiels wirksam.",
                    null,
                    0,
                    LocalizedText.lookup("CONTINUE"),
                    9907,
                    false);
            }
            case 20409: {
                return new TextPanel(
                    "Idioma Modificado",
                    "El cambio de idioma se efectuar\u00e1 cuando se reinicie el juego.",
                    null,
                    0,
                    LocalizedText.lookup("CONTINUE"),
                    9907,
                    false);
            }
            // Key reset confirmation with 20502 after YES; 20503 below offers only a BACK choice.
            case 20501: {
                return new TextPanel(LocalizedText.lookup("RESET_KEYS"), LocalizedText.lookup("CONFIRM_RESET_KEYS"), LocalizedText.lookup("NO"), 9902, LocalizedText.lookup("YES"), 20502, false);
            }
            case 20503: {
                return new TextPanel(LocalizedText.lookup("BAD_KEYS_TITLE"), LocalizedText.lookup("BAD_KEYS_MESSAGE"), LocalizedText.lookup("BACK"), 9902, null, 0, false);
            }
            // Per-town stats pickers: town index 0 to 3 with base 4020101 plus 100 per town, so
            // 40202 passes 4020201.
            case 40201: {
            	return new ChallengeSelectMenu(0, 4020101);
            }
            case 40202: { 
            	return new ChallengeSelectMenu(1, 4020201);
            }
            case 40203: {
            	return new ChallengeSelectMenu(2, 4020301);
            }
            case 40204: {
            	return new ChallengeSelectMenu(3, 4020401);
            }
            case 40205: {
            	return new TownSelectMenu(40201, true, 9902, TownSelectMenu.townStatsKeys, false);
            }
            // Upgrade category ids 1000101 to 1000104 start their categories at 0, 3, 6 and 9.
            // Each category's purchase dialogs below use the next two numbers, so 100010301 passes
            // 7 and 100010302 passes 8 after category 6.
            case 1000101: {
                return UpgradeCatalog.buildCategoryMenu(0);
            }
            case 1000102: {
                return UpgradeCatalog.buildCategoryMenu(3);
            }
            case 1000103: {
                return UpgradeCatalog.buildCategoryMenu(6);
            }
            case 1000104: {
                return UpgradeCatalog.buildCategoryMenu(9);
            }
            // Purchase confirmations 1000201 to 1000204 pass 100020102 to 100020402 after YES;
            // those are the ids below that call BikeShop.purchaseBike with indices 0 to 3.
            case 1000201: {
                return new TextPanel(
                        LocalizedText.lookup("CONFIRM_PURCHASE_TITLE"),
                        LocalizedText.lookup("CONFIRM_PURCHASE"),
                        LocalizedText.lookup("BACK"),
                        9902,
                        LocalizedText.lookup("YES"),
                        100020102,
                        false);
            }
            case 1000202: {
                return new TextPanel(
                        LocalizedText.lookup("CONFIRM_PURCHASE_TITLE"),
                        LocalizedText.lookup("CONFIRM_PURCHASE"),
                        LocalizedText.lookup("BACK"),
                        9902,
                        LocalizedText.lookup("YES"),
                        100020202,
                        false);
            }
            case 1000203: {
                return new TextPanel(
                        LocalizedText.lookup("CONFIRM_PURCHASE_TITLE"),
                        LocalizedText.lookup("CONFIRM_PURCHASE"),
                        LocalizedText.lookup("BACK"),
                        9902,
                        LocalizedText.lookup("YES"),
                        100020302,
                        false);
            }
            case 1000204: {
                return new TextPanel(
                        LocalizedText.lookup("CONFIRM_PURCHASE_TITLE"),
                        LocalizedText.lookup("CONFIRM_PURCHASE"),
                        LocalizedText.lookup("BACK"),
                        9902,
                        LocalizedText.lookup("YES"),
                        100020402,
                        false);
            }
            // Stats index is (town - 1) * 4 + (challenge - 1), so 4020302 gives 9. The fourth
            // entry of each town uses createChallengeFour.
            case 4020101: {
                return ChallengeStats.createChallengeOne(0);
            }
            case 4020102: {
                return ChallengeStats.createChallengeTwo(1);
            }
            case 4020103: {
                return ChallengeStats.createChallengeThree(2);
            }
            case 4020104: {
                return ChallengeStats.createChallengeFour(3);
            }
            case 4020201: {
                return ChallengeStats.createChallengeOne(4);
            }
            case 4020202: {
            	return ChallengeStats.createChallengeTwo(5);
            }
            case 4020203: {
            	return ChallengeStats.createChallengeThree(6);
            }
            case 4020204: {
            	return ChallengeStats.createChallengeFour(7);
            }
            case 4020301: {
            	return ChallengeStats.createChallengeOne(8);
            }
            case 4020302: {
            	return ChallengeStats.createChallengeTwo(9);
            }
            case 4020303: {
            	return ChallengeStats.createChallengeThree(10);
            }
            case 4020304: {
            	return ChallengeStats.createChallengeFour(11);
            }
            case 4020401: {
            	return ChallengeStats.createChallengeOne(12);
            }
            case 4020402: {
            	return ChallengeStats.createChallengeTwo(13);
            }
            case 4020403: {
            	return ChallengeStats.createChallengeThree(14);
            }
            case 4020404: {
            	return ChallengeStats.createChallengeFour(15);
            }
            case 4020501: {
            	return null;
            }
            case 4020502: {
            	return ChallengeStats.createGeneralStats();
            }
            case 4020503: {
            	return null;
            }
            case 100010101: {
                return UpgradeCatalog.buildPurchaseDialog(1);
            }
            case 100010102: {
                return UpgradeCatalog.buildPurchaseDialog(2);
            }
            // The purchase result is built with 9907, the same id the language notices pass.
            case 100010104: {
                return UpgradeCatalog.buildPurchaseResult(9907);
            }
            case 100010201: {
                return UpgradeCatalog.buildPurchaseDialog(4);
            }
            case 100010202: {
                return UpgradeCatalog.buildPurchaseDialog(5);
            }
            case 100010301: {
                return UpgradeCatalog.buildPurchaseDialog(7);
            }
            case 100010302: {
                return UpgradeCatalog.buildPurchaseDialog(8);
            }
            case 100010401: {
                return UpgradeCatalog.buildPurchaseDialog(10);
            }
            case 100010402: {
                return UpgradeCatalog.buildPurchaseDialog(11);
            }
            // Refusals reuse CANNOT_PURCHASE_TITLE with a message key per case and offer only BACK
            // with 9902.
            case 100020101: {
                return new TextPanel(
                        LocalizedText.lookup("CANNOT_PURCHASE_TITLE"),
                        LocalizedText.lookup("ERROR_CURRENT_BIKE"),
                        LocalizedText.lookup("BACK"),
                        9902,
                        null,
                        0,
                        false);
            }
            case 100020102: {
                // Each purchase passes 9908 along with the bike index.
                return BikeShop.purchaseBike(0, 9908);
            }
            case 100020201: {
                return new TextPanel(
                        LocalizedText.lookup("CANNOT_PURCHASE_TITLE"),
                        LocalizedText.lookup("ERROR_CANT_DOWNGRADE"),
                        LocalizedText.lookup("BACK"),
                        9902,
                        null,
                        0,
                        false);
            }
            case 100020202: {
                return BikeShop.purchaseBike(1, 9908);
            }
            case 100020301: {
                return new TextPanel(
                        LocalizedText.lookup("CANNOT_PURCHASE_TITLE"),
                        LocalizedText.lookup("ERROR_TOO_EXPENSIVE"),
                        LocalizedText.lookup("BACK"),
                        9902,
                        null,
                        0,
                        false);
            }
            case 100020302: {
                return BikeShop.purchaseBike(2, 9908);
            }
            case 100020402: {
                return BikeShop.purchaseBike(3, 9908);
            }
            // These three ids, like 4020501 and 4020503, yield null, so openScreen adds nothing
            // and leaves currentScreen null, and a later pushScreen saves no pair for this screen.
            case 402050101:
            case 402050102:
            case 402050103: {
            	return null;
            }
            // The dialog is given 9902 twice, the id the other panels here pass after BACK or NO.
            default: {
                return new MessageDialog(
                        "SCREEN MISSING",
                        "This screen has not yet been implemented. Please make a note of this ID: " + screenId
                        + " to help us trace the problem.\n\nPress \"continue\" to get back to the previous screen.",
                        9902,
                        9902);
            }
        }

        // end of a challenge: charge for repairs and show the damage report
        int damage = ((GameScene) parkedScreen).track.playerCar.collisionCount;
        // Reached only via 9922 with hints off, or via 9923, and needs a GameScene in parkedScreen.
        // Funds are debited and saved before the text is built, so the message shows the balance
        // after repair.
        int bikeIndex = GameSettings.getBikeFlags() & 0xF;
        // The bike index is the low four bits of the bike flags, so flags 0x23 give index 3, and
        // the cost depends on that index and the collision count.
        int cost = BikeStats.getInstance().repairCost(bikeIndex, damage);
        GameSettings.setFunds(GameSettings.getFunds() - cost);
        GameSettings.saveSettings();
        // With collisions the token stays FINAL_REPAIR unless the cost is zero, which gives
        // FREE_REPAIR; no collisions give FINAL_NO_REPAIR whatever the cost.
        String token = "FINAL_REPAIR";
        if (damage > 0) {
            if (cost == 0) {
                token = "FREE_REPAIR";
            }
        } else {
            token = "FINAL_NO_REPAIR";
        }
        // The town unlock takes precedence over game completion. Both of those screens continue to
        // 9924 as well.
        int nextId = 9924;
        // isTownUnlocked is checked first, so checkCompleted runs only when it returns false.
        if (GameSettings.isTownUnlocked()) {
            nextId = 9926;
        } else if (GameSettings.checkCompleted()) {
            nextId = 9927;
        }

        // Both amounts go through formatCurrency, which scales by CURRENCY_CONVERSION and
        // truncates, so a cost of 200 at 1.5 shows 300. The panel passes 39, like the introduction
        // pages.
        return new Panel(
                LocalizedText.lookup("DAMAGE_TITLE"),
                LocalizedText.lookupWithTwoArgs(token, LocalizedText.formatCurrency(cost), LocalizedText.formatCurrency(GameSettings.getFunds())),
                null,
                0,
                LocalizedText.lookup("CONTINUE"),
                nextId,
                39);
    }
}
