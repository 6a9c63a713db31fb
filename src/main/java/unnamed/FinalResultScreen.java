/*
 * Shows the end-of-race summary: a rank heading, a wrapped message, the finish time, the best lap
 * time and the winnings of the track taken from the GameScene parent. The constructor works out
 * the rank, the wrapped lines and the starting y once, and it clears the Navigator stack.
 * paintOverlay then draws each row downward from that y. The CONTINUE command (-203) is translated
 * to 9921 before it reaches the superclass handler.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FinalResultScreen extends BikeMenuScreen
{
    private String[] rankNames;
    private int rankIndex;
    private TimeFormatter timeFormatter;
    private String[] messageLines;
    private int top;
    private static boolean flagged;
    private RaceTrack track;
    
    public FinalResultScreen(final BikeMenuScreen parent, final String message) {
        super(0);
        this.timeFormatter = new TimeFormatter(9);
        this.rankNames = new String[] { LocalizedText.lookup("FINAL_RANK_D"), LocalizedText.lookup("FINAL_RANK_E"), LocalizedText.lookup("FINAL_RANK_1"), LocalizedText.lookup("FINAL_RANK_2"), LocalizedText.lookup("FINAL_RANK_3"), LocalizedText.lookup("FINAL_RANK_U") };
        // The parent must really be a GameScene, or this cast throws ClassCastException.
        this.track = ((GameScene)parent).track;
        // A finish rank of 0 picks index 2, and any rank of 3 or more is capped at index 5, the
        // last name.
        this.rankIndex = Math.min(3, RaceHud.getFinishRank()) + 2;
        // The message is wrapped to the screen width minus 16, leaving a margin of 16 in total.
        this.messageLines = TextWrapper.wrapText(message, Fonts.bodyFont, ScreenMetrics.screenWidth - 16);
        // The whole block is one heading line, the message lines and three gaps, so it is centered
        // vertically. With height 320, font height 16, two lines and gap 20: (320 - (16 + 32 +
        // 60)) / 2 = 106.
        this.top = (ScreenMetrics.screenHeight - (Fonts.bodyFont.getHeight() + this.messageLines.length * Fonts.bodyFont.getHeight() + 3 * ScreenMetrics.gap)) / 2;
        this.setDrawFlags(false, false);
        Navigator.clearStack();
        this.setCommands(null, 0, LocalizedText.lookup("CONTINUE"), -203);
    }
    
    public final void paintOverlay(final Graphics graphics) {
        int top = this.top;
        final int centerX = ScreenMetrics.scale(50);
        // Labels are right-aligned one space to the left of centerX and values left-aligned at
        // centerX, so they form two columns around it.
        final int charWidth = Fonts.captionFont.charWidth(' ');
        graphics.setFont(Fonts.bodyFont);
        this.drawText(graphics, this.rankNames[this.rankIndex], centerX, top, Graphics.TOP | Graphics.HCENTER, 16777215, 0);
        top += Fonts.bodyFont.getHeight();
        graphics.setFont(Fonts.bodyFont);
        // The y returned by drawLinesReversed is used as the start of the first stat row.
        int rowY = this.drawLinesReversed(graphics, this.messageLines, centerX, top, Graphics.TOP | Graphics.HCENTER, 16711680, 0);
        graphics.setFont(Fonts.captionFont);
        this.drawText(graphics, LocalizedText.lookup("FINAL_TIME"), centerX - charWidth, rowY, Graphics.TOP | Graphics.RIGHT, 16777215, 0);
        this.drawText(graphics, this.timeFormatter.formatToString(RaceHud.getFinishTime()), centerX, rowY, Graphics.TOP | Graphics.LEFT, 16777215, 0);
        rowY += ScreenMetrics.gap;
        this.drawText(graphics, LocalizedText.lookup("FINAL_LAPTIME"), centerX - charWidth, rowY, Graphics.TOP | Graphics.RIGHT, 16777215, 0);
        final int bestLapTime = RaceHud.getBestLapTime();
        // 999999999 marks that no lap time was recorded
        if (bestLapTime == 999999999) {
            this.drawText(graphics, " --:--.--", centerX, rowY, Graphics.TOP | Graphics.LEFT, 16777215, 0);
        }
        else {
            this.drawText(graphics, this.timeFormatter.formatToString(bestLapTime), centerX, rowY, Graphics.TOP | Graphics.LEFT, 16777215, 0);
        }
        // rowY moves down one gap inside this call, so the winnings row sits below the lap row.
        this.drawText(graphics, LocalizedText.lookup("FINAL_WINNINGS"), centerX - charWidth, rowY += ScreenMetrics.gap, Graphics.TOP | Graphics.RIGHT, 16777215, 0);
        // The winnings value starts one space to the right of centerX, unlike the time values,
        // which start at centerX.
        this.drawText(graphics, new StringBuffer().append("$").append(this.track.winnings).toString(), centerX + charWidth, rowY, Graphics.TOP | Graphics.LEFT, 16777215, 0);
    }
    
    public final boolean handleCommand(final int command, final int elapsed, final Object data) {
        int forwardedCommand;
        switch (command) {
            // -203 is the command bound to CONTINUE in the constructor.
            case -203: {
                forwardedCommand = 9921;
                break;
            }
            default: {
                forwardedCommand = command;
                break;
            }
        }
        return super.handleCommand(forwardedCommand, elapsed, data);
    }
    
    public static final void toggleFlag() {
        FinalResultScreen.flagged = !FinalResultScreen.flagged;
    }
}
