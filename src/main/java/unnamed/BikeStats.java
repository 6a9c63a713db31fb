/*
 * Loads a whitespace-separated text table of tuning numbers once, into a lazily created shared
 * instance, and answers queries about bikes, upgrades, repairs and track records. The constructor
 * reads the resource bytes, and a cursor walks them token by token. The header pushes physics and
 * AI values into static fields of Car and AiDriver, and the tier section fills four base-stat rows
 * and four upgrade tables of eight rows each. The records section then builds TrackRecord objects
 * keyed by id. A bike's flags carry the selector in the low bits and one pair of upgrade bits per
 * table above it, which fillStats, getTierValue and computeTotal decode. Every read must follow
 * the file order, because all readers share the cursor fields.
 */
package unnamed;

import game.GameApplication;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

public final class BikeStats
{
  /**
   * Four pairs, one per upgrade table A to D; within a pair the even entry selects the table's
   * even row and the odd entry selects the odd row.
   */
  public  static final int[]  UPGRADE_FLAGS = {
    0x100, 0x200, 0x400, 0x800,
    0x1000, 0x2000, 0x4000, 0x8000
  };
  /**
   * Cursor into data: after skipWhitespace, tokenStart and tokenEnd bound the current token; both
   * start at 0, so parsing begins at the first byte.
   */
  private int tokenStart;
  private int tokenEnd;
  private byte[]                     data;
  /**
   * Repair price per collision, indexed by rate and sized by the count read from the header.
   */
  private int[]                      repairRates;
  /**
   * Indexed by difficulty, 0 to 2.
   */
  private int[]                      collisionLimits   = new int[3];
  private int[]                      tierValues        = new int[4];
  /**
   * Upgrade values and factors are indexed 2 * selector for the lower flag of a pair and 2 *
   * selector + 1 for the upper flag, so eight rows cover four selectors.
   */
  private int[]                      tierAValues       = new int[8];
  private int[]                      tierBValues       = new int[8];
  private int[]                      tierCValues       = new int[8];
  private int[]                      tierDValues       = new int[8];
  /**
   * Rows by selector 0 to 3; upgrades scale columns 0 to 2, and column 3 is copied unchanged.
   */
  private float[][]                  baseStats         = new float[4][4];
  private static final float[][]     tierAFactors      = new float[8][3];
  private static final float[][]     tierBFactors      = new float[8][3];
  private static final float[][]     tierCFactors      = new float[8][3];
  private static final float[][]     tierDFactors      = new float[8][3];
  /**
   * Start positions by grid slot: opponents take slots 0 upward and the player takes the slot
   * after the last opponent, so six slots hold at most five opponents.
   */
  private static final float[]       startOffsetTable  = new float[] {0.35f, 0.30f, 0.25f, 0.20f, 0.15f, 0.10f};
  private static final float[]       startLateralTable   = new float[] {0.20f, -0.20f, 0.20f, -0.20f, 0.20f, -0.20f};
  /**
   * Record types are compared by String hash only.
   */
  private static final int TIME_ATTACK_HASH = "TIME_ATTACK".hashCode();
  private static final int RACE_HASH        = "RACE".hashCode();
  private static final int ELIMINATOR_HASH  = "ELIMINATOR".hashCode();
  private static final int RACE_LINE_HASH   = "RACE_LINE".hashCode();
  /**
   * Maps a record id to its TrackRecord; a repeated id replaces the earlier record.
   */
  private static       Hashtable records = new Hashtable();
  private static BikeStats instance = null;
  private static boolean debugEnabled;

  public static final BikeStats getInstance()
  {
    // The first call parses the whole file, so the loading cost falls on whichever caller asks
    // first.
    if (instance == null)
    {
      instance = new BikeStats();
    }
    return instance;
  }

  public BikeStats()
  {
    InputStream resStream = GameApplication.getInstance().getClass().getResourceAsStream("/bikestats.dat");
    DataInputStream dataStream = new DataInputStream(resStream);
    try
    {
      // The steps run in file order: header, tier tables, record count, records. An exception at
      // any point is passed on, so the loading that asked for the stats stops.
      data = new byte[dataStream.available()];
      dataStream.readFully(data);
      dataStream.close();
      readHeader();
      readTiers();
      int numRecords = readInt();
      for (int i = 0; i < numRecords; i++)
      {
        readRecord();
      }
    }
    catch (Exception e)
    {
      throw new RuntimeException(e.toString());
    }
  }

  public final void fillStats(int bikeFlags, float[] outRatingAndStats)
  {
    // The selector must be 0 to 3, because baseStats has four rows.
    int selector = bikeFlags & 0xff;
    outRatingAndStats[0] = baseStats[selector][0];
    outRatingAndStats[1] = baseStats[selector][1];
    outRatingAndStats[2] = baseStats[selector][2];
    outRatingAndStats[3] = baseStats[selector][3];
    float[] factors = null;
    // Each upgrade adds factor percent of the base value, not of the running total, so upgrades
    // stack linearly. Example: base 200 with a stored factor of 1500 (read as 15.0) adds 30,
    // giving 230; a second upgrade of 10.0 adds another 20. When both bits of a pair are set, the
    // lower bit's row is used.
    if ((bikeFlags & 0x300) != 0)
    {
      if ((bikeFlags & 0x100) != 0)
      {
        factors = tierAFactors[2 * selector];
      }
      else
      {
        factors = tierAFactors[1 + 2 * selector];
      }
      outRatingAndStats[0] += factors[0] * baseStats[selector][0] / 100.0f;
      outRatingAndStats[1] += factors[1] * baseStats[selector][1] / 100.0f;
      outRatingAndStats[2] += factors[2] * baseStats[selector][2] / 100.0f;
    }
    if ((bikeFlags & 0xc00) != 0)
    {
      if ((bikeFlags & 0x400) != 0)
      {
        factors = tierBFactors[2 * selector];
      }
      else
      {
        factors = tierBFactors[1 + 2 * selector];
      }
      outRatingAndStats[0] += factors[0] * baseStats[selector][0] / 100.0f;
      outRatingAndStats[1] += factors[1] * baseStats[selector][1] / 100.0f;
      outRatingAndStats[2] += factors[2] * baseStats[selector][2] / 100.0f;
    }
    if ((bikeFlags & 0x3000) != 0)
    {
      if ((bikeFlags & 0x1000) != 0)
      {
        factors = tierCFactors[2 * selector];
      }
      else
      {
        factors = tierCFactors[1 + 2 * selector];
      }
      outRatingAndStats[0] += factors[0] * baseStats[selector][0] / 100.0f;
      outRatingAndStats[1] += factors[1] * baseStats[selector][1] / 100.0f;
      outRatingAndStats[2] += factors[2] * baseStats[selector][2] / 100.0f;
    }
    if ((bikeFlags & 0xc000) != 0)
    {
      if ((bikeFlags & 0x4000) != 0)
      {
        factors = tierDFactors[2 * selector];
      }
      else
      {
        factors = tierDFactors[1 + 2 * selector];
      }
      outRatingAndStats[0] += factors[0] * baseStats[selector][0] / 100.0f;
      outRatingAndStats[1] += factors[1] * baseStats[selector][1] / 100.0f;
      outRatingAndStats[2] += factors[2] * baseStats[selector][2] / 100.0f;
    }
  }

  public final int getTierValue(int selector, int tierFlag, float[] tierFactors)
  {
    float[] factors = null;
    int value = 0;
    // Only the eight UPGRADE_FLAGS values are recognised; any other flag returns 0 and leaves
    // factors null, so a caller that passes a factors array must pass one of these flags.
    switch (tierFlag)
    {
      case 0x100:
        factors = tierAFactors[2 * selector];
        value = tierAValues[2 * selector];
        break;
      case 0x200:
        factors = tierAFactors[1 + 2 * selector];
        value = tierAValues[1 + 2 * selector];
        break;
      case 0x400:
        factors = tierBFactors[2 * selector];
        value = tierBValues[2 * selector];
        break;
      case 0x800:
        factors = tierBFactors[1 + 2 * selector];
        value = tierBValues[1 + 2 * selector];
        break;
      case 0x1000:
        factors = tierCFactors[2 * selector];
        value = tierCValues[2 * selector];
        break;
      case 0x2000:
        factors = tierCFactors[1 + 2 * selector];
        value = tierCValues[1 + 2 * selector];
        break;
      case 0x4000:
        factors = tierDFactors[2 * selector];
        value = tierDValues[2 * selector];
        break;
      case 0x8000:
        factors = tierDFactors[1 + 2 * selector];
        value = tierDValues[1 + 2 * selector];
        break;
      default:
        break;
    }

    // Copies the three factors out instead of handing back the shared static row.
    if (tierFactors != null)
    {
      System.arraycopy(factors, 0, tierFactors, 0, 3);
    }
    return value;
  }

  public final TrackRecord getRecord(String id)
  {
    // Returns null for an id that no record used.
    return(TrackRecord) records.get(id);
  }

  public final int getRating(int selector)
  {
    return tierValues[selector];
  }

  /**
   * Clamps only the upper end. With 10 rates, rateIndex 15 uses index 9.
   */
  public final int repairCost(int rateIndex, int collisions)
  {
    int max = repairRates.length;
    if (rateIndex >= max)
    {
      rateIndex = max - 1;
    }
    // Example: rate 50 with 3 collisions costs 150.
    return repairRates[rateIndex] * collisions;
  }

  public final int getCollisionLimit()
  {
    // The difficulty must be 0 to 2 to index the three limits.
    return collisionLimits[GameSettings.getDifficulty()];
  }

  public final int computeTotal(int bikeFlags)
  {
    // Starts from the bike's own rating and adds at most one upgrade value per table.
    int total = getRating(bikeFlags & 0x0f);
    for (int i = 0; i < BikeStats.UPGRADE_FLAGS.length; i += 2)
    {
      // Checks the higher bit of each pair first, so when both bits are set only the odd row's
      // value counts.
      if ((bikeFlags & (BikeStats.UPGRADE_FLAGS[i + 1])) != 0)
      {
        total += getTierValue(bikeFlags & 0x0f, (BikeStats.UPGRADE_FLAGS[i + 1]), null);
      }
      else if ((bikeFlags & (BikeStats.UPGRADE_FLAGS[i])) != 0)
      {
        total += getTierValue(bikeFlags & 0x0f, (BikeStats.UPGRADE_FLAGS[i]), null);
      }
    }

    return total;
  }

  private void readHeader()
  {
    // The reads must stay in this exact order, because each call consumes the next token.
    Car.brakeScale = readPercent();
    Car.chargeTimeMs = readInt();
    Car.doubleTapMs = readInt();
    // These results are dropped, but the calls still advance past their fields.
    readSmallFloat();
    readSmallFloat();
    Car.maxSteer = readSmallFloat();
    Car.bumpThreshold = readSmallFloat();
    readPercent();
    Car.shiftSpeedRatio = readPercent();
    Car.shiftLossFactor = readPercent();
    Car.rpmCoeff = readPercent();
    Car.coastFactor = readPercent();
    Car.reverseFactor = readPercent();
    Car.baseDrag = readPercent();
    Car.maxReverse = readFloat();
    Car.roadFriction = readFloat();

    // Six gears, each a percent value; for example 350 reads as 3.5.
    Car.gearRatios = new float[6];

    for (int j = 0; j < 6; j++)
    {
      Car.gearRatios[j] = readPercent();
    }

    AiDriver.steerStep = readSmallFloat();
    AiDriver.steerRate = readSmallFloat();
    AiDriver.recoverDelay = readInt();

    // The file states the rate table length itself.
    int rateCount = readInt();
    repairRates = new int[rateCount];
    for (int j = 0; j < rateCount; j++)
    {
      repairRates[j] = readInt();
    }

    collisionLimits[0] = readInt();
    collisionLimits[1] = readInt();
    collisionLimits[2] = readInt();
  }

  private void readTiers()
  {
    for (int j = 0; j < 4; j++)
    {
      // Each selector block is a rating, then three base stats and a fourth stat, in file order.
      tierValues[j] = readInt();

      baseStats[j][0] = readFloat();
      baseStats[j][1] = readFloat();
      // Stored in millionths and then halved: 400000 reads as 0.4 and is stored as 0.2.
      baseStats[j][2] = readSmallFloat() * 0.5f;
      baseStats[j][3] = readFloat();
    }

    // Each table row is an integer value followed by three percent factors.
    for (int j = 0; j < 8; j++)
    {
      tierAValues[j] = readInt();
      for (int k = 0; k < 3; k++)
      {
        tierAFactors[j][k] = readPercent();
      }
    }

    for (int j = 0; j < 8; j++)
    {
      tierBValues[j] = readInt();
      for (int k = 0; k < 3; k++)
      {
        tierBFactors[j][k] = readPercent();
      }
    }

    for (int j = 0; j < 8; j++)
    {
      tierCValues[j] = readInt();
      for (int k = 0; k < 3; k++)
      {
        tierCFactors[j][k] = readPercent();
      }
    }

    for (int j = 0; j < 8; j++)
    {
      tierDValues[j] = readInt();
      for (int k = 0; k < 3; k++)
      {
        tierDFactors[j][k] = readPercent();
      }
    }
  }

  private int readRecordEntries(TrackRecord stats)
  {
    // entryCount must be at most 5: opponents fill slots 0 to entryCount - 1 of the six-entry
    // start tables, and readRecord then uses entryCount itself as the player's slot.
    int entryCount = readInt();
    stats.allocate(entryCount);
    for (int j = 0; j < entryCount; j++)
    {
      String type = readToken();
      // Maps the token by hash to a bike index 0 to 3; an unmatched token leaves that slot as
      // allocate set it.
      switch (type.hashCode())
      {
        case 1954599866:
          stats.opponentBikes[j] = 0;
          break;
        case 558773241:
          stats.opponentBikes[j] = 2;
          break;
        case 558775318:
          stats.opponentBikes[j] = 3;
          break;
        case 1469765901:
          stats.opponentBikes[j] = 1;
          break;
        default:
      }

      // Opponent j starts at grid slot j.
      stats.startOffsets[j] = startOffsetTable[j];
      stats.startLaterals[j] = startLateralTable[j];
      stats.minSkills[j] = readInt();
      stats.maxSkills[j] = readInt();
      stats.trafficFlags[j] = readBoolean();
      // Read as percents, so 75 becomes 0.75.
      stats.overtakeChances[j] = readPercent();
      stats.brakeFactors[j] = readPercent();
    }
    return entryCount;
  }

  private void readRecord()
  {
    String id = readToken();
    String type = readToken();
    TrackRecord stats = new TrackRecord();
    stats.lapCount = readInt();
    stats.dragMultiplier = readPercent();
    int firstEntryIndex = 0;
    // Each record type has its own trailing fields. A type that matches none of these reads
    // nothing more, so the next record starts right after the drag multiplier.
    int hash = type.hashCode();
    if (hash == TIME_ATTACK_HASH)
    {
      stats.parTime = readInt();
      stats.medalStep = readInt();
    }
    else if (hash == RACE_HASH || hash == ELIMINATOR_HASH)
    {
      // For race types the player starts in the slot after the last opponent. Example: 3 opponents
      // put the player in slot 3, with offset 0.20 and lateral -0.20. Other types keep slot 0,
      // with offset 0.35 and lateral 0.20.
      firstEntryIndex = readRecordEntries(stats);
    }
    else if (hash == RACE_LINE_HASH)
    {
      stats.parTime = readInt();
      stats.rank1Hits = readInt();
      stats.rank2Hits = readInt();
      stats.rank3Hits = readInt();
    }
    stats.playerStartOffset = startOffsetTable[firstEntryIndex];
    stats.playerStartLateral = startLateralTable[firstEntryIndex];
    records.put(id, stats);
  }

  private boolean readBoolean()
  {
    String token = readToken();
    // Exactly one token hash gives true; any other token gives false.
    switch (token.hashCode())
    {
      case 2583950:
        return true;
      default:
    }
    return false;

  }

  private void skipWhitespace()
  {
    // Loops so that runs of whitespace and comments are all skipped. A '$' starts a comment that
    // runs to the end of the line, but only where a token would begin.
    while (true)
    {
      // skip whitespace
      while (tokenEnd < data.length
              && (data[tokenEnd] == ' '
                  || data[tokenEnd] == '\n'
                  || data[tokenEnd] == '\r'
                  || data[tokenEnd] == '\t'))
      {
        ++tokenEnd;
      }

      // skip comments if found
      if (tokenEnd < data.length && data[tokenEnd] == '$')
      {
        while (tokenEnd < data.length && data[tokenEnd] != '\n')
        {
          ++tokenEnd;
        }
      }
      else
      {
        break;
      }
    }
    // advance to next whitespace
    tokenStart = tokenEnd;
    while (tokenEnd < data.length
            && data[tokenEnd] != ' '
            && data[tokenEnd] != '\n'
            && data[tokenEnd] != '\r'
            && data[tokenEnd] != '\t')
    {
      ++tokenEnd;
    }
  }

  private String readToken()
  {
    skipWhitespace();

    // Null signals that the data has run out.
    if (tokenEnd == tokenStart)
    {
      return null;
    }
    return new String(data, tokenStart, tokenEnd - tokenStart);
  }

  private int readInt()
  {
    skipWhitespace();
    if (tokenEnd == tokenStart)
    {
      return 0; // error handling
    }
    // Parses decimal digits with an optional leading minus. Example: -42 sets negative, builds 4
    // and then 42, and returns -42.
    int value = 0;
    int i = tokenStart;
    boolean negative = false;
    if (data[i] == '-')
    {
      negative = true;
      ++i;
    }
    while (i < tokenEnd)
    {
      value *= 10;
      value += data[i] - '0';
      ++i;
    }
    if (negative)
    {
      value = -value;
    }
    return value;
  }

  private float readFloat()
  {
    // Accepts integer tokens only, so the result has no fractional part; 7 reads as 7.0.
    return readInt();
  }

  private float readPercent()
  {
    // Example: 250 reads as 2.5.
    return readInt() / 100.0f;
  }

  private float readSmallFloat()
  {
    // Example: 1500000 reads as 1.5.
    return readInt() / 1000000.0f;
  }

  public static final void toggleDebug()
  {
    debugEnabled = !debugEnabled;
  }
}
