/*
 * Plain record of one track's race setup: parallel per-opponent arrays, the player's start
 * placement, a drag multiplier, par time, lap count, rank hit counts and medal step. Time-attack
 * code reads parTime as the bronze limit and subtracts medalStep once for silver and twice for
 * gold.
 */
package unnamed;

public final class TrackRecord
{
  public int opponentCount;
  /**
   * Each array holds one entry per opponent, so one index picks the same opponent across all of
   * them.
   */
  public int[] opponentBikes;
  public float[] startOffsets;
  public float[] startLaterals;
  public int[] minSkills;
  public int[] maxSkills;
  public boolean[] trafficFlags;
  public float[] overtakeChances;
  public float[] brakeFactors;
  public float playerStartOffset;
  public float playerStartLateral;
  public float dragMultiplier;
  public int parTime;
  public int lapCount;
  public int rank1Hits;
  public int rank2Hits;
  public int rank3Hits;
  public int medalStep;

  /**
   * Replaces every per-entry array with zero-filled arrays of this length and keeps opponentCount
   * equal to that length.
   */
  public final void allocate (int amount)
  {
    this.opponentCount = amount;
    opponentBikes = new int[amount];
    startOffsets = new float[amount];
    startLaterals = new float[amount];
    minSkills = new int[amount];
    maxSkills = new int[amount];
    trafficFlags = new boolean[amount];
    overtakeChances = new float[amount];
    brakeFactors = new float[amount];
  }
}
