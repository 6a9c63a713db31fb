package unnamed;

import game.GameApplication;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Heads-up display for one race. It draws position, timer, lap counter, speedometer and turn
 * icons, and counts laps from the player car's distance. At the finish it stores the result and
 * switches screen. Finish rank, finish time and best lap are static, so every instance shares them
 * and the static getters read them.
 */
public class RaceHud {

    public RaceTrack race; // race data and actions
    public Car car; // player's car
    public Car rivalCar; // rival's car
    public PositionBar standings; // bar showing race positions
    public int lastDistance, elapsedTicks, lapStartTicks, raceStartOffset; // timing details

    private int currentLap, lapCount, totalLaps; // lap progress tracking

    public int challengeIndex; // challenge ID
    public int ticksPerLap, raceTicks; // lap length and total race length in ticks
    public String message, subMessage; // message displayed on screen
    public int messageX, messageY, subMessageY, iconX, messageExpiry; // layout and display timing
    public int panelX, panelWidth, panelHeight; // HUD rectangle
    public int displayedPosition; // player's current rank shown on HUD

    public boolean running = true, finished; // race state flags

    private static Image turnIcons; // turn indicator icons
    private int iconWidth, iconHeight; // dimensions of each turn icon in pixels

    private TimeFormatter timeFormatter; // formatter for elapsed time display

    public static int finishRank; // finish rank
    private static int finishTime, bestLapTime; // total time and best lap

    private static Image tachoImage; // speedometer gauge image
    private int tachoX, tachoY; // top-left corner of the tacho image
    private int needleX, needleY; // center point of the needle
    private int needleLength; // length of the needle line
    private int gearTextX, gearTextY; // position of the gear text
    private int speedTextX, speedTextY; // position of the speed text

    private static Image lapIcon; // lap counter icon
    private int lapIconX, lapIconY; // position of lap icon
    private int lapNumberX, lapNumberY; // position of lap counter number

    private static char[] charBuffer = new char[20]; // reusable char buffer for formatting strings
    private static StringBuffer textBuilder = new StringBuffer(20); // StringBuffer for building text efficiently

    public int standingsY, timerY, lapY, rankY; // Y positions for the top row, timer, lap, and rank bar on the screen

    private int timeX; // X position of the timer

    private boolean undamaged; // true until the car has been damaged out of the race

    public static int backgroundColor; // background color of the HUD
    private static final String[] lapLabels = {"3", "2", "1"}; // labels for the countdown

    public static String challengeKey; // challenge key
    public static int bonusTarget; // hits, or seconds to spare, that earn the bonus

    public static ImageStrip smallDigits, largeDigits, greyDigits; // font strips

    public static int digitBuffer[] = new int[2]; // digit-buffer for values
    public static int lapDigitBuffer[] = new int[3]; // lap-digit-buffer for values
    public static int timerBuffer[] = new int[9]; // timer-buffer for values

    public RaceHud(int challengeId) {

        String rankNames[] = { // names for ranks
                LocalizedText.lookup("RANK_1"),
                LocalizedText.lookup("RANK_2"),
                LocalizedText.lookup("RANK_3"),
                LocalizedText.lookup("RANK_4"),
                LocalizedText.lookup("RANK_5"),
                LocalizedText.lookup("RANK_6"),
                LocalizedText.lookup("RANK_7"),
                LocalizedText.lookup("RANK_8"),
                LocalizedText.lookup("RANK_9")
        };

        timeFormatter = new TimeFormatter(9); // set up the formatter with 9 characters for time
        new TimeFormatter(9); // second formatter, never stored
        // challengeId is 1-based, so challenge 3 gives index 2.
        challengeIndex = challengeId - 1; // set the challenge index
        challengeKey = "BET_CHALLENGE_RACE"; // challenge key

    }

    public void attach(GameScene scene, RaceTrack track) { // initializes the HUD with the track and race settings
        // lapCount and totalLaps start equal; drawLapCounter shows lapCount as the total, and
        // paint uses totalLaps once finished.
        lapCount = totalLaps = track.trackInfo.lapCount; // set total laps

        this.race = track; // link HUD to player data

        car = race.playerCar; // set the player's car
        rivalCar = race.rivalCar; // set the rival's car

        standings = race.standings; // set standings

        // Must be positive, because paint and update divide by it and take the remainder.
        ticksPerLap = (int) race.getLength(); // calculate the length of one lap

        raceTicks = ticksPerLap * lapCount; // calculate the total race length in ticks

        running = true;
        finished = false;

        // -1 marks "not started". The first update with non-negative ticks replaces it, starts the
        // lap clock and shows GO.
        raceStartOffset = -1;

        lapStartTicks = (lastDistance = 0); // reset lap tracking
        // showMessage computes expiry from this value, so messages set before the first update
        // expire relative to -1.
        elapsedTicks = -1;
        currentLap = 1; // start on lap 1

        // A large starting value means the first takeLapTime always replaces it.
        bestLapTime = 999999999; // reset best lap time

        // turnIcons holds 8 icons side by side. loadImages must have run before attach, or this
        // reads a null image.
        iconWidth = turnIcons.getWidth() / 8; // calculate icon width
        iconHeight = turnIcons.getHeight(); // set icon height

        undamaged = true; // car not yet damaged out
    }

    // getters methods

    public static final int getFinishRank() {
        return finishRank;
    }

    public static final int getFinishTime() {
        return finishTime;
    }

    public static final int getBestLapTime() {
        return bestLapTime;
    }

    // update methods

    public static final void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /**
     * Rank 2 and rank 3 payouts are listed only while rank 1 still pays. Each is listed only if
     * its own value is above 0. When rank 1 pays nothing, the all-won text replaces the list.
     */
    public String describeChallenge() {
        String challengeDesc = LocalizedText.lookup("CHALLENGE_2_DESC");

        int firstPlaceWin;
        if ((firstPlaceWin = GameSettings.calcRankPrize(challengeIndex, 0)) > 0) {
            challengeDesc = challengeDesc + "\n"
                    + LocalizedText.lookupWithArg("CHALLENGE_2_RANK_1", LocalizedText.formatCurrency(firstPlaceWin));

            int secondPlaceWin;
            if ((secondPlaceWin = GameSettings.calcRankPrize(challengeIndex, 1)) > 0) {
                challengeDesc = challengeDesc + "\n"
                        + LocalizedText.lookupWithArg("CHALLENGE_2_RANK_2", LocalizedText.formatCurrency(secondPlaceWin));
            }
            int thirdPlaceWin;
            if ((thirdPlaceWin = GameSettings.calcRankPrize(challengeIndex, 2)) > 0) {
                challengeDesc = challengeDesc + "\n"
                        + LocalizedText.lookupWithArg("CHALLENGE_2_RANK_3", LocalizedText.formatCurrency(thirdPlaceWin));
            }
        } else {
            challengeDesc = challengeDesc + "\n" + LocalizedText.lookup("CHALLENGE_ALL_WON");
        }

        return challengeDesc;
    }

    // UI methods

    public void layout(int boundsX, int boundsY, int windowWidth, int windowHeight, int hudHeight) {

        panelX = boundsX;
        panelWidth = windowWidth;
        // paint fills this strip with the background colour; 0 or less skips the fill.
        panelHeight = hudHeight;

        // set Y positions for key HUD elements
        standingsY = Tables.scale(268435456);

        timerY = standingsY + smallDigits.frameHeight + Tables.scale(268435456);

        // rankY and lapY both start on the timer row. rankY is then pushed one small-digit row
        // plus a gap lower, and lapY stays on the timer row.
        rankY = timerY;

        lapY = timerY;

        rankY = rankY + smallDigits.frameHeight + Tables.scale(268435456);

        // set message positions for centering on screen
        messageX = boundsX + (windowWidth / 2);
        // Centres one turn icon under the message. Icons share messageY with messages and are
        // drawn only while no message is shown.
        iconX = messageX - iconWidth / 2;

        // position the message just below the rank bar
        messageY = rankY + PositionBar.markerSize + Tables.scale(268435456);

        // set sub message offsets
        subMessageY = messageY + Fonts.largeFont.getHeight();

        // set speedometer's position in the layout
        tachoX = boundsX + Tables.scale(268435456);
        tachoY = boundsY + windowHeight - tachoImage.getHeight() - Tables.scale(268435456);

        // set speedometer needle's center point and length
        needleX = tachoX + tachoImage.getHeight() * 50 / 100;
        needleY = tachoY + tachoImage.getHeight() * 50 / 100;
        needleLength = tachoImage.getHeight() * 47 / 100;

        // set gear and speed text positions relative to the speedometer
        gearTextX = tachoX + (tachoImage.getWidth() * 82 / 100);
        gearTextY = tachoY + (tachoImage.getHeight() * 68 / 100);
        speedTextX = tachoX + (tachoImage.getWidth() * 82 / 100);
        speedTextY = tachoY + (tachoImage.getHeight() * 96 / 100);

        // set lap icon position in the bottom-right corner
        lapIconX = boundsX + windowWidth - lapIcon.getWidth() - Tables.scale(268435456);
        lapIconY = boundsY + windowHeight - lapIcon.getHeight() - Tables.scale(268435456);

        // set lap counter X position relative to the lap icon
        lapNumberX = lapIconX + (lapIcon.getWidth() * 42 / 100);

        // set lap counter Y position relative to the lap icon
        lapNumberY = lapIconY + ((lapIcon.getHeight() * 50 / 100) - (greyDigits.frameHeight / 2));

        // timeX is computed once from this fixed 9-frame sequence, so the timer keeps the same
        // left edge whatever digits it shows.
        int timerFrames[] = new int[] { 0, 3, 7, 13, 7, 7, 1, 7, 7 };

        timeX = panelWidth - Tables.scale(268435456) - smallDigits.totalWidth(timerFrames);
    }

    // message display methods

    public final void showMessage(String message, int duration) { // show message
        this.message = message;
        subMessage = null;

        messageExpiry = elapsedTicks + duration;

    }

    public final void showMessages(String message1, String message2, int duration) { // show two messages
        this.message = message1;
        subMessage = message2;

        messageExpiry = elapsedTicks + duration;

    }

    // race paint methods

    public final void paint(Graphics g) { // paints the HUD elements
        if (panelHeight > 0) { // check if panel height is valid
            g.setColor(backgroundColor); // set background color
            g.fillRect(0, 0, panelWidth, panelHeight); // fill the panel with the background color
        }

        // running turns false only after a finished race's message has expired; from then on only
        // the background strip is painted.
        if (running) { // if the race is running, draw the HUD elements
            drawMessage(g); // draw the race message

            if (rankY > 0) { // if rank area is valid, draw the rank bar
                standings.drawBar(g, panelX + Tables.scale(268435456), rankY, panelWidth - Tables.scale(268435456) - Tables.scale(268435456), raceTicks, rivalCar);
            }

            drawSpeedometer(g, (int) car.getSpeedKmh(), car.getGearSpeedRatio(), car.getGear()); // draw the speedometer

            // Samples the track half a segment and one and a half segments ahead of the car.
            drawTurnIcon(g, race.curvatureAt(car.trackOffset + 0.5F), race.curvatureAt(car.trackOffset + 1.5F)); // draw the turn icons

            int rank = computeRank(); // get the player's rank

            // Example: ticksPerLap 1000 and distance 2500 give lap 3.
            int currentLap = (int) car.distance / ticksPerLap + 1; // calculate the current lap
            int timeElapsed = (elapsedTicks - raceStartOffset); // calculate the time elapsed

            // After the finish, the shown rank, lap and time freeze at the recorded result.
            if (finished) { // if the race is finished, show the final results
                rank = getFinishRank();
                currentLap = totalLaps;
                timeElapsed = getFinishTime();
            }

            drawPosition(g, rank, standingsY); // draw the position of the player
            drawLapCounter(g, currentLap, lapY); // draw the lap counter
            drawTime(g, timeElapsed, standingsY); // draw the time elapsed
            drawLap(g, -1, standingsY); // a negative index draws nothing
        }

    }

    // drawing methods

    public final void drawSpeedometer(Graphics g, int speed, float ratio, int gear) {
        g.drawImage(tachoImage, tachoX, tachoY, Graphics.TOP | Graphics.LEFT); // draw speedometer image

        // Ratio 0 gives 0.5 rad and ratio 1 gives 3.8 rad. The 4.3 cap is reached near ratio 1.15.
        // With the sin/cos signs below, angle 0 points straight down and larger angles sweep
        // clockwise.
        float angle = 0.5F + ratio * 3.3F; // needle angle from the speed ratio
        angle = Math.min(angle, 4.3F); // cap the needle angle

        // calculate needle position
        int needleEndX = needleX - (int) (needleLength * (float) Math.sin(angle));
        int needleEndY = needleY + (int) (needleLength * (float) Math.cos(angle));

        g.setColor(16777215); // set needle color (white)
        g.drawLine(needleX, needleY, needleEndX, needleEndY);

        g.setColor(13421772); // set shadow color for needle
        // Grey lines one pixel either side make the needle three pixels wide.
        g.drawLine(needleX + 1, needleY, needleEndX + 1, needleEndY);
        g.drawLine((needleX - 1), needleY, (needleEndX - 1), needleEndY);

        g.setColor(16777215); // set color for text

        g.setFont(Fonts.hudFont); // set font

        // textBuilder is shared and static. Each append must be followed by flushText, which
        // empties it, or the two texts would run together.
        textBuilder.append(speed); // add speed to string buffer
        flushText(g, speedTextX, speedTextY, Graphics.BASELINE | Graphics.RIGHT); // draw speed
        textBuilder.append(gear); // add gear to string buffer
        flushText(g, gearTextX, gearTextY, Graphics.BASELINE | Graphics.HCENTER); // draw gear
    }

    public final void drawTurnIcon(Graphics g, float leftDistance, float rightDistance) { // draw turn icons
        // A leftDistance of 0 draws no icon.
        if (message == null && leftDistance != 0.0F) { // if no message and distance is valid
            // Positive values count up from icon 0, one step per 60 of the combined distance.
            // Negative values mirror from icon 7. Example: 70 and 60 give icon 2, and -70 and -60
            // give icon 5. Mixed signs give icon 3, or icon 4 when leftDistance is negative.
            int iconIndex = 3;

            if (leftDistance > 0.0F) {
                if (rightDistance >= 0.0F) {
                    iconIndex = (int) ((leftDistance + rightDistance) / 60.0F);
                }
            } else {
                if (rightDistance <= 0.0F) {
                    iconIndex = -(int) ((leftDistance + rightDistance) / 60.0F);
                }
                iconIndex = 7 - iconIndex;
            }
            g.drawRegion(turnIcons, iconIndex * iconWidth, 0, iconWidth, iconHeight, Sprite.TRANS_NONE, iconX, messageY, Graphics.TOP
                    | Graphics.LEFT);
        }
    }

    public void drawPosition(Graphics g, int position, int y) { // draw position and race rank
        // Negative ranks from endRace (-1, -2) are drawn as position 4.
        if (position < 0) {
            position = 3;
        }

        int x = largeDigits.drawFrame(g, Tables.scale(268435456), y, 0,
                position + 1) + 7 - 4;

        // Entries are smallDigits frame indices, not characters. digitBuffer is also overwritten
        // by drawLap.
        digitBuffer[0] = 2;
        digitBuffer[1] = standings.count + 48 - 45;

        smallDigits.drawFrames(
                g,
                x + Tables.scale(268435456),
                y,
                0, digitBuffer);

        // computeRank passes this value back to standings.indexOf.
        displayedPosition = position; // remember last drawn position
    }

    public void drawLap(Graphics g, int lapIndex, int y) { // draw current lap
        if (lapIndex >= 0) {
            // Two digits only, so lap 7 draws as frames {0, 7}.
            digitBuffer[0] = lapIndex / 10;
            digitBuffer[1] = lapIndex % 10;

            largeDigits.drawFrames(g, Tables.scale(268435456), y, 0, digitBuffer);
        }

    }

    public final void drawTimer(Graphics g, int timeMillis, String label, int y) { // generic timer draw helper
        char[] rawTimer = timeFormatter.format(timeMillis); // get the formatted time string

        for (int i = 0; i < 9; i++) { // loop through the time string and map characters to frames
            // Each formatted char becomes a frame index by subtracting 45: '0' (48) maps to frame
            // 3 and '-' (45) maps to frame 0. Only the first position is clamped when the result
            // is negative.
            timerBuffer[i] = rawTimer[i] - 45;
        }

        if (timerBuffer[0] < 0) {
            timerBuffer[0] = -1;
        }

        smallDigits.drawFrames(g, timeX, y, 0, timerBuffer); // draw the timer
    }

    public void drawTime(Graphics g, int timeMillis, int y) { // draw elapsed time
        drawTimer(g, timeMillis, LocalizedText.lookup("HUD_TIME"), y);
    }

    public final void drawLapCounter(Graphics g, int currentLap, int y) { // draw lap counter
        g.drawImage(lapIcon, lapIconX, lapIconY, Graphics.TOP | Graphics.LEFT); // draw lap icon
        // Adding and subtracting the same value leaves currentLap unchanged. The middle entry is
        // greyDigits frame 0.
        lapDigitBuffer[0] = currentLap + Character.getNumericValue('0') - Character.getNumericValue('0');
        lapDigitBuffer[1] = 0;
        lapDigitBuffer[2] = lapCount + Character.getNumericValue('0') - Character.getNumericValue('0');

        int width = greyDigits.totalWidth(lapDigitBuffer) + 4;

        // The digits are centred on lapNumberX, with 4 px added to the measured width.
        greyDigits.drawFrames(g, lapNumberX - width / 2, lapNumberY, 0, lapDigitBuffer);
    }

    // update methods

    public int update(int elapsedTicks) {
        // Countdown phase: -2500 gives index 0 ("3"), and -1 gives index 2 ("1"). Each label is
        // set for 1000 ticks.
        if (elapsedTicks < 0) {
            int index = (elapsedTicks + 3000) / 1000;
            showMessage(lapLabels[index], 1000);
            return Integer.MAX_VALUE;
        } else {
            if (raceStartOffset < 0) {
                raceStartOffset = elapsedTicks;
                lapStartTicks = elapsedTicks;
                showMessage(LocalizedText.lookup("HUD_GO_MESSAGE"), 2000);
                // The in-game music follows the start jingle once the race is on.
                GameApplication.playTrack(2);
            }

            // showMessage reads this field, so the GO message above is timed from the previous
            // value (-1 on the first start).
            this.elapsedTicks = elapsedTicks;

            if (elapsedTicks >= messageExpiry) {
                message = null;
                subMessage = null;
                // Pushes the expiry out so this check stays quiet until the next message is set.
                messageExpiry = Integer.MAX_VALUE;
            }

            int distance = (int) car.distance;

            // A lap counts when the truncated distance reaches or passes a multiple of
            // ticksPerLap. Example: with ticksPerLap 1000 and 3 laps, distance 2000 (or a jump from
            // 1999 to 2003) ends lap 2 and 3000 finishes. Distance 0 matches the initial
            // lastDistance and triggers nothing.
            if (distance != lastDistance) {
                int lastLap = lastDistance / ticksPerLap;
                lastDistance = distance;

                if (distance / ticksPerLap > lastLap) {
                    if (distance >= raceTicks) {
                        finishRace();
                    } else {
                        currentLap = distance / ticksPerLap + 1;
                        showLapMessage(currentLap);
                    }
                }

            }

            // Fires once, when collisions reach the collision limit. Clearing undamaged also
            // withholds the bonus and the podium screen.
            if (undamaged && car.collisionCount == BikeStats.getInstance().getCollisionLimit()) {
                undamaged = false;
                endRace(-2);
            }

            // Results are saved only after the finish message expires. Setting running false
            // ensures this block runs once.
            if (finished && message == null) {
                running = false;
                GameSettings.recordRaceResult(race, challengeIndex, finishTime, bestLapTime, finishRank, isEligibleForBonus()
                        && undamaged);
                GameSettings.addElapsed(finishTime);
                GameSettings.saveSettings();
                // Masking with 5 yields 0, 1, 4 or 5.
                GameSettings.setTipIndex(GameApplication.nextRandom() & 5);
                if (isOnPodium() && undamaged) {
                    GameApplication.playTrack(8);
                    Navigator.replaceScreen(9911);
                } else {
                    GameApplication.playTrack(9);
                    Navigator.replaceScreen(9910);
                }
            }

            return Integer.MAX_VALUE;
        }
    }

    public void showLapMessage(int lap) {
        showMessages(LocalizedText.lookup("HUD_LAP_MESSAGE") + lap, timeFormatter.formatToString(takeLapTime()), 2000);
    }

    public void finishRace() {
        endRace(computeRank());
    }

    /**
     * Rank -2 means damaged and -1 means eliminated. Only a real rank closes the final lap, which
     * can update bestLapTime. car.finish is called only for ranks 0 to 2.
     */
    public final void endRace(int rank) {
        finishRank = rank;
        String message = LocalizedText.lookup("HUD_FINISHED_MESSAGE");

        switch (finishRank) {
            case -2:
                message = LocalizedText.lookup("HUD_DAMAGED_MESSAGE");
                break;
            case -1:
                message = LocalizedText.lookup("HUD_ELIMINATED_MESSAGE");
                break;
            default:
                takeLapTime();
        }

        showMessage(message, 2000);
        finished = true;
        FrameTimer.toggleRecording(false);
        car.resetGear();
        // Uses the same base as the on-screen timer: the first non-negative tick.
        finishTime = elapsedTicks - raceStartOffset;

        if (isOnPodium()) {
            car.finish();
        }

    }

    // checking helper methods

    public int computeRank() {
        return standings.indexOf(car, displayedPosition);
    }

    public boolean isEligibleForBonus() {
        // Eligible when there is no rival, or when the player finished with a non-negative rank
        // ahead of the rival (a lower index).
        if (race.rivalCar == null || (finishRank < standings.indexOf(race.rivalCar, 0)) && finishRank >= 0) {
            return true;
        }
        return false;
    }

    public final boolean isOnPodium() {
        // Ranks 0, 1 and 2 are the podium; the negative ranks -1 and -2 are excluded.
        if (finishRank < 3 && finishRank >= 0) {
            return true;
        }
        return false;
    }

    public final int takeLapTime() {
        // Example: lap start 12000 and elapsed 45500 give 33500, and the next lap starts at 45500.
        int lapTime = elapsedTicks - lapStartTicks;

        lapStartTicks = elapsedTicks;

        if (lapTime < bestLapTime) {
            bestLapTime = lapTime;
        }

        return lapTime;
    }

    // draw message helper method

    public final void drawMessage(Graphics g) { // draw messages
        if (message != null) { // check if there is a message
            g.setFont(Fonts.largeFont); // set the font for the message
            BikeMenuScreen.drawText(g, message, messageX, messageY, Graphics.HCENTER | Graphics.TOP, 4473924, 16777215); // draw the main message
            if (subMessage != null) { // check if there is a sub message
                BikeMenuScreen.drawText(g, subMessage, messageX, subMessageY, Graphics.HCENTER | Graphics.TOP, 4473924,
                        16777215); // draw the sub message
            }
        }
    }

    // static helper methods

    private static void flushText(Graphics g, int x, int y, int anchor) { // draw text
        // Text must fit charBuffer's 20 chars. The builder is emptied after copying so the next
        // append starts fresh.
        int len = textBuilder.length(); // get the length of the text buffer
        textBuilder.getChars(0, len, charBuffer, 0); // copy the text to the char buffer
        textBuilder.delete(0, len); // clear the text buffer
        g.drawChars(charBuffer, 0, len, x, y, anchor); // draw the characters on the screen
    }

    /**
     * Must run before attach and layout, which read these images and strips. Negative spacing
     * overlaps adjacent glyphs.
     */
    public static final void loadImages() throws IOException { // load resources

        tachoImage = ResourceLoader.loadImage("/tacho.png");
        turnIcons = ResourceLoader.loadImage("/turnicons.png");
        lapIcon = ResourceLoader.loadImage("/lapicon.png");

        Image fontLargeImage = ResourceLoader.loadImage("/font_large.png");
        Image fontSmallImage = ResourceLoader.loadImage("/font_small.png");
        Image fontSmallGreyImage = ResourceLoader.loadImage("/font_small_grey.png");

        largeDigits = new ImageStrip(fontLargeImage, Tables.largeDigitWidths, 1);
        largeDigits.spacing = -7;

        smallDigits = new ImageStrip(fontSmallImage, Tables.smallDigitWidths, 1);
        smallDigits.spacing = -4;

        greyDigits = new ImageStrip(fontSmallGreyImage, Tables.greyDigitWidths, 1);
        greyDigits.spacing = -4;
    }

    /**
     * Fills the challengeKey text with, in order: character name, formatted value, attempt count
     * and current funds.
     */
    public static final String buildResultText(int playerIndex, int value) {
        String[] args = new String[4];
        args[0] = LocalizedText.lookup(BikeMenuScreen.characterNameKeys[playerIndex]);
        args[1] = LocalizedText.formatCurrency(value);
        args[2] = "" + bonusTarget;
        args[3] = LocalizedText.formatCurrency(GameSettings.getFunds());

        return LocalizedText.lookupWithArray(challengeKey, args);
    }

}
