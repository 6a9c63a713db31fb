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
    private PlayerStats stats;
    
    public FinalResultScreen(final BikeMenuScreen bikeMenuScreen, final String s) {
        super(0);
        this.timeFormatter = new TimeFormatter(9);
        this.rankNames = new String[] { LocalizedText.lookup("FINAL_RANK_D"), LocalizedText.lookup("FINAL_RANK_E"), LocalizedText.lookup("FINAL_RANK_1"), LocalizedText.lookup("FINAL_RANK_2"), LocalizedText.lookup("FINAL_RANK_3"), LocalizedText.lookup("FINAL_RANK_U") };
        this.stats = ((GameScene)bikeMenuScreen).engine;
        // Ranks 3 and above all share index 5. Indexes 0 and 1 are reached only by ranks -2 and
        // -1.
        this.rankIndex = Math.min(3, RaceHud.getFinishRank()) + 2;
        this.messageLines = TextWrapper.wrapText(s, Fonts.bodyFont, ScreenMetrics.screenWidth - 16);
        // Centres the rank line, the message lines and three gaps vertically. A height of 320,
        // line height 16, 4 lines and a gap of 20 give a top of 90.
        this.top = (ScreenMetrics.screenHeight - (Fonts.bodyFont.getHeight() + this.messageLines.length * Fonts.bodyFont.getHeight() + 3 * ScreenMetrics.gap)) / 2;
        this.setDrawFlags(false, false);
        Navigator.clearStack();
        this.setCommands(null, 0, LocalizedText.lookup("CONTINUE"), -203);
    }
    
    public final void paintOverlay(final Graphics graphics) {
        int top = this.top;
        final int percentOfWidth = ScreenMetrics.scale(50);
        final int charWidth = Fonts.captionFont.charWidth(' ');
        graphics.setFont(Fonts.bodyFont);
        this.drawText(graphics, this.rankNames[this.rankIndex], percentOfWidth, top, 17, 16777215, 0);
        top += Fonts.bodyFont.getHeight();
        graphics.setFont(Fonts.bodyFont);
        // The returned value is used as the y of the time rows.
        int n = this.drawLinesReversed(graphics, this.messageLines, percentOfWidth, top, 17, 16711680, 0);
        graphics.setFont(Fonts.captionFont);
        // Labels end one space left of centre, and values start at centre.
        this.drawText(graphics, LocalizedText.lookup("FINAL_TIME"), percentOfWidth - charWidth, n, 24, 16777215, 0);
        this.drawText(graphics, this.timeFormatter.formatToString(RaceHud.getFinishTime()), percentOfWidth, n, 20, 16777215, 0);
        n += ScreenMetrics.gap;
        this.drawText(graphics, LocalizedText.lookup("FINAL_LAPTIME"), percentOfWidth - charWidth, n, 24, 16777215, 0);
        final int bestLapTime = RaceHud.getBestLapTime();
        // 999999999 marks that no lap time was recorded
        if (bestLapTime == 999999999) {
            this.drawText(graphics, " --:--.--", percentOfWidth, n, 20, 16777215, 0);
        }
        else {
            this.drawText(graphics, this.timeFormatter.formatToString(bestLapTime), percentOfWidth, n, 20, 16777215, 0);
        }
        this.drawText(graphics, LocalizedText.lookup("FINAL_WINNINGS"), percentOfWidth - charWidth, n += ScreenMetrics.gap, 24, 16777215, 0);
        // Winnings start one space right of centre, unlike the other values.
        this.drawText(graphics, new StringBuffer().append("$").append(this.stats.winnings).toString(), percentOfWidth + charWidth, n, 20, 16777215, 0);
    }
    
    /**
     * CONTINUE (-203) becomes 9921, and other codes pass through unchanged.
     */
    public final boolean handleCommand(final int n, final int n2, final Object o) {
        int n3;
        switch (n) {
            case -203: {
                n3 = 9921;
                break;
            }
            default: {
                n3 = n;
                break;
            }
        }
        return super.handleCommand(n3, n2, o);
    }
    
    public static final void toggleFlag() {
        FinalResultScreen.flagged = !FinalResultScreen.flagged;
    }
}
