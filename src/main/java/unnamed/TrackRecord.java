package unnamed;

public final class TrackRecord
{
  public int count;
  public int[] classes;
  public float[] accel;
  public float[] sign;
  public int[] ids;
  public int[] values;
  public boolean[] flags;
  public float[] fractions;
  public float[] scales;
  public float accelFactor;
  public float signFactor;
  public float rating;
  public int timeA;
  public int id;
  public int timeC;
  public int timeD;
  public int timeE;
  public int timeB;

  /**
   * Replaces every per-entry array with zero-filled arrays of this length and keeps count equal to
   * that length.
   */
  public final void allocate (int amount)
  {
    this.count = amount;
    classes = new int[amount];
    accel = new float[amount];
    sign = new float[amount];
    ids = new int[amount];
    values = new int[amount];
    flags = new boolean[amount];
    fractions = new float[amount];
    scales = new float[amount];
  }
}
