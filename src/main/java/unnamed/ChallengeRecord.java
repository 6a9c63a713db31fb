package unnamed;

/**
 * The saved record of one challenge. GameSettings keeps sixteen, one per track, and writes each
 * through load and save in its record layout.
 */
public abstract class ChallengeRecord {
	public int racesRun;
	public int betWinnings;
	public int betLosses;
	public int totalTime;
	// Starts high so the first record always lowers it.
	public int bestLap = 999999999;

	public abstract void load();

	public abstract void save();

	public abstract boolean hasCount();

	public abstract int getRank();

	public abstract void record(int rank, int prize, int betResult, int finishTime, int bestLapTime);

	public abstract int sumCounts();
}
