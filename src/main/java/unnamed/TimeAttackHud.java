/*
 * Adapts the race HUD to a time attack challenge, where the result is a medal decided by elapsed
 * race time instead of a race position. attach and describeChallenge both set the bronze, silver
 * and gold limits from a track record: bronze is the par time and each better medal is one
 * medalStep lower. computeRank maps the elapsed ticks to ranks 0 to 3 against those limits.
 * drawTime shows the time left before bronze, and isEligibleForBonus compares that margin with
 * bonusTarget.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TimeAttackHud extends RaceHud {

    private int goldTime;
    private int silverTime;
    private int bronzeTime;

    private static boolean toggledFlag;

    public TimeAttackHud(int challengeId) {
        super(challengeId);
        challengeKey = "BET_CHALLENGE_TIME_ATTACK";
        // bonusTarget is 5 plus five times the scaled seed value, and isEligibleForBonus counts it
        // in thousands of ticks.
        bonusTarget = 5 + 5 * GameSettings.scaleSeed(7);
    }

    public final void attach(GameScene scene, RaceTrack track) {
        super.attach(scene, track);

        // Medal thresholds are derived from the track's par time.
        TrackRecord record = track.trackInfo;
        int medalStep = record.medalStep;
        bronzeTime = record.parTime;
        silverTime = bronzeTime - medalStep;
        // For example, par 90000 and step 5000 give bronze 90000, silver 85000 and gold 80000.
        goldTime = silverTime - medalStep;
    }

    public final void layout(int x, int y, int width, int height, int hudHeight) {
        super.layout(x, y, width, height, hudHeight);

        // The lap line takes the standings row, rankY is set to 0, and messages go one font height
        // plus a scaled margin below the standings.
        lapY = standingsY;

        rankY = 0;

        messageY = standingsY + Fonts.hudFont.getHeight() + ScreenMetrics.scale(0x10000000);
    }

    public final String describeChallenge() {
        TrackRecord record = BikeStats.getInstance().getRecord("/track" + challengeIndex);

        // Medal thresholds are derived from the track's par time.
        int medalStep = record.medalStep;
        bronzeTime = record.parTime;
        silverTime = bronzeTime - medalStep;
        // The same limits are recomputed from the record of the challenge's own track, so the
        // description does not depend on attach having run.
        goldTime = silverTime - medalStep;

        String[] args = {
            "" + record.lapCount,
            LocalizedText.formatTime(bronzeTime),
            LocalizedText.formatTime(goldTime)
        };
        String description = LocalizedText.lookupWithArray("CHALLENGE_1_DESC", args) + "\n";

        int rewardRank1;
        if ((rewardRank1 = GameSettings.calcRankPrize(this.challengeIndex, 0)) > 0) {
            // From here medalStep is in thousands of ticks. The three rank lines use 2 steps, 1 to
            // 2 steps and 0 to 1 step, matching gold, silver and bronze at 2, 1 and 0 steps below
            // par.
            medalStep = medalStep / 1000;
            
            description += LocalizedText.lookupWithTwoArgs(
                    "CHALLENGE_1_RANK_1",
                    "" + (medalStep * 2),
                    LocalizedText.formatCurrency(rewardRank1));

            int rewardRank2 = GameSettings.calcRankPrize(this.challengeIndex, 1);
            if (rewardRank2 > 0) {
                args = new String[3];
                args[0] = "" + medalStep;
                args[1] = "" + (medalStep * 2);
                args[2] = LocalizedText.formatCurrency(rewardRank2);

                description += "\n" + LocalizedText.lookupWithArray("CHALLENGE_1_RANK_2", args);
            }

            int rewardRank3 = GameSettings.calcRankPrize(this.challengeIndex, 2);
            if (rewardRank3 > 0) {
                args = new String[3];
                args[0] = "0";
                args[1] = "" + medalStep;
                args[2] = LocalizedText.formatCurrency(rewardRank3);

                description += "\n" + LocalizedText.lookupWithArray("CHALLENGE_1_RANK_3", args);
            }
        } else {
            description += LocalizedText.lookup("CHALLENGE_ALL_WON");
        }

        return description;
    }

    public final void drawPosition(Graphics g, int position, int y) {
        // no position is needed for this mode
    }

    public final int computeRank() {
        int elapsed;
        // The limits are inclusive: with the example limits, 80000 ticks gives 0, 82000 gives 1
        // and 90001 gives 3.
        if ((elapsed = this.elapsedTicks - this.raceStartOffset) <= goldTime)
            return 0;
        else if (elapsed <= silverTime)
            return 1;
        else if (elapsed <= bronzeTime)
            return 2;

        // nothing, no medal
        return 3;
    }

    public final void drawTime(Graphics g, int elapsedTime, int y) {
        // Show the time left; once it has run out, blink it
        int remainingTime = bronzeTime - elapsedTime;
        boolean expired = remainingTime < 0;

        // Past bronze, the negative time is drawn only while bit 0x200 of elapsedTicks is clear,
        // so it blinks on and off in 512-tick halves.
        if (!expired || (this.elapsedTicks & 0x200) == 0) {
            super.drawTime(g, remainingTime, y);
        }
    }

    public final boolean isEligibleForBonus() {
        // True only if at least bonusTarget * 1000 ticks remain before the bronze time.
        return (bronzeTime - (this.elapsedTicks - this.raceStartOffset) >=
                this.bonusTarget * 1000);
    }
    
    public static final void toggleFlag() {
        toggledFlag = !toggledFlag;
    }
}
