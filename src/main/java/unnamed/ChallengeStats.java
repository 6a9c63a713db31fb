/*
 * Builds read-only text panels, each with a BACK command (9902), that show either one challenge's
 * stored record or overall progress. Each panel fills a localized template with an array of
 * strings formatted from GameSettings and BikeStats. Times go through one shared formatter, and
 * both 0 and 999999999 print as dashes.
 */
package unnamed;

public final class ChallengeStats extends TextPanel
{
  /**
   * A single formatter shared by every panel that this class builds.
   */
  private static TimeFormatter timeFormatter = new TimeFormatter(9);

  public ChallengeStats(String title, String text)
  {
    super(title, text, LocalizedText.lookup("BACK"), 9902, null, 0, false);
  }

  private static String[] buildStats(int slot) {
    // The eight values are in the order the templates expect: races run, whether the challenge is
    // ranked (rank not 3), the final rank label, sumCounts, bet losses and bet winnings as
    // currency, then best lap and total time.
    String[] stats = { "" + GameSettings.getChallengeRecord(slot).racesRun, yesNo(GameSettings.getChallengeRecord(slot).getRank() != 3), getFinalRank(GameSettings.getChallengeRecord(slot).getRank()), LocalizedText.formatCurrency(GameSettings.getChallengeRecord(slot).sumCounts()), LocalizedText.formatCurrency(GameSettings.getChallengeRecord(slot).betLosses), LocalizedText.formatCurrency(GameSettings.getChallengeRecord(slot).betWinnings), formatTime(GameSettings.getChallengeRecord(slot).bestLap), formatTime(GameSettings.getChallengeRecord(slot).totalTime) };

    return stats;
  }

  public static final TextPanel createChallengeOne(int slot)
  {
    String text = LocalizedText.lookupWithArray("RACE_STATS", buildStats(slot));
    return new ChallengeStats(LocalizedText.lookup("CHALLENGE_1_NAME"), text);
  }

  public static final TextPanel createChallengeTwo(int slot)
  {
    String text = LocalizedText.lookupWithArray("RACE_STATS", buildStats(slot));
    return new ChallengeStats(LocalizedText.lookup("CHALLENGE_2_NAME"), text);
  }

  public static final TextPanel createChallengeThree(int slot)
  {
    // The third challenge uses the elimination template but is given the same eight-value array as
    // the others.
    String text = LocalizedText.lookupWithArray("ELIMINATION_STATS", buildStats(slot));

    return new ChallengeStats(LocalizedText.lookup("CHALLENGE_3_NAME"), text);
  }

  public static final TextPanel createChallengeFour(int slot)
  {
    String text = LocalizedText.lookupWithArray("RACE_STATS", buildStats(slot));
    return new ChallengeStats(LocalizedText.lookup("CHALLENGE_4_NAME"), text);
  }

  public static final TextPanel createGeneralStats()
  {
    String townKey = "TOWN_1_NAME";
    // Later checks override earlier ones. hasUnrankedChallenge(t) is true while a challenge of the first
    // t towns is still unranked (rank 3), so this is the furthest town open, as TownSelectMenu
    // unlocks them: town 1 until all four of its challenges are ranked.
    if (!GameSettings.hasUnrankedChallenge(1)) townKey = "TOWN_2_NAME";
    if (!GameSettings.hasUnrankedChallenge(2)) townKey = "TOWN_3_NAME";
    if (!GameSettings.hasUnrankedChallenge(3)) townKey = "TOWN_4_NAME";
    String townName = LocalizedText.lookup(townKey);

    // Total worth is funds plus the trade-in value of the owned bike. Elapsed milliseconds are
    // narrowed to int before they are formatted.
    String text = LocalizedText.lookupWithArray("GENERAL_STATS_DISPLAY", new String[] { formatTime((int)GameSettings.getElapsedMillis()), LocalizedText.formatCurrency(GameSettings.getFunds() + BikeStats.getInstance().computeTotal(GameSettings.getBikeFlags())), townName });

    return new ChallengeStats(LocalizedText.lookup("GENERAL_STATS"), text);
  }

  private static String formatTime(int time) {
    // Both 0 and 999999999 print as the dashed placeholder instead of a formatted time.
    if ((0 == time) || (999999999 == time)) return "--:--.--";
    return timeFormatter.formatToString(time);
  }

  private static String yesNo(boolean value) {
    if (value) return LocalizedText.lookup("YES");
    return LocalizedText.lookup("NO");
  }

  private static String getFinalRank(int rank) {
    // Ranks 0 to 2 map to labels 1 to 3. Any other rank, 3 (unranked) among them, keeps the U key.
    String key = "FINAL_RANK_U";
    switch (rank) {
    case 0:
      key = "FINAL_RANK_1";
      break;
    case 1:
      key = "FINAL_RANK_2";
      break;
    case 2:
      key = "FINAL_RANK_3";
    }return LocalizedText.lookup(key);
  }
}
