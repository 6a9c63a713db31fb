package unnamed;

import game.GameApplication;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Process-wide game state held in statics and saved to the RMS record store "GameSettings". The
 * byte layout is written by saveSettings and must be read back in the same order by loadSettings.
 */
public final class GameSettings {

	private static boolean soundOn = true;
	private static boolean paused = false;
	private static int volume = 34;
	private static boolean hintsOn = false;
	private static boolean fxOn = true;
	private static boolean helpShown = false;
	private static int previousSlot = -1;
	private static int currentSlot = -1;
	private static int difficulty = 0;
	private static int bonus = 0;
	private static int funds = 1000;
	private static int combo = 0;
	private static int roundScore = 0;
	private static int seed;
	private static int savedScore = 0;
	private static int moves = 0;
	private static boolean scoreCommitted = false;
	private static int totalScore = 0;
	private static float masterVolume = 1.0f;
	private static float offsetX = 0.0f;
	private static float offsetY = 0.0f;
	private static float zoom = 1.2f;
	private static float brightness = 0.5f;
	private static boolean animated = true;
	private static int[][] slotScores;
	private static ProgressSlot[] slots;
	private static int[][][] levelTable;
	private static int hintsUsed = 0;
	private static long elapsedMillis = 0L;
	private static boolean bonusFlag = false;
	private static boolean completed = false;
	private static boolean timerRunning = false;
	/**
	 * readX/writeX share this buffer and advance bufferPos through it. A save allocates it, and
	 * loadSettings sets it to null when it finishes.
	 */
	private static byte[] saveBuffer;
	private static int bufferPos;

	public static final void initialize() {
		resetDefaults();
		copyLevelTable();
	}
	
	public static final void setPaused(boolean b) {
		paused = b;
		if (paused) {
			GameApplication.getInstance().screen.requestTrack(1);
		} else {
			GameApplication.getInstance().screen.stopTrack();
		}
	}
	
	public static final boolean isPaused() {
		return paused;
	}
	
	public static final void setHintsOn(boolean b) {
		hintsOn = b;
	}
	
	public static final boolean isHintsOn() {
		return hintsOn;
	}

	public static final void setFxOn(boolean b) {
		fxOn = b;
	}
	
	public static final boolean isFxOn() {
		return fxOn;
	}
	
	public static final int getPreviousSlot() {
		return previousSlot;
	}
	
	public static final void setPreviousSlot(int i) {
		previousSlot = i;
	}
	
	public static final int getCurrentSlot() {
		return currentSlot;
	}
	
	public static final int getDifficulty() {
		return difficulty;
	}
	
	public static final void setDifficulty(int t) {
		difficulty = t;
	}
	
	public static final int getFunds() {
		return funds;
	}
	
	/**
	 * Only increases add to totalScore. For example, 1000 to 1200 adds 200, while 1200 to 900
	 * leaves totalScore unchanged.
	 */
	public static final void setFunds(int t) {
		if (t > funds) {
			totalScore += t - funds;
		}
		funds = t;
	}
	
	public static final int getRoundScore() {
		return roundScore;
	}
	
	// scales i by the low 16 bits of the seed, as a fraction of 65536
	public static final int scaleSeed(int i) {
		return (seed & 0xFFFF) * i >> 16;
	}
	
	public static final int getSavedScore() {
		return savedScore;
	}
	
	public static final boolean isScoreCommitted() {
		return scoreCommitted;
	}
	
	/**
	 * A slot is rolled when the 10-bit draw is below 800, about 78% of the time. Otherwise the
	 * round is cleared and currentSlot is -1.
	 */
	public static final void rollNewSlot(int total) {
		if ((GameApplication.nextRandom() & 1023) < 800) {
			do {
				currentSlot = Math.abs(GameApplication.nextRandom()) % total;
			} while (currentSlot == previousSlot);
			// The value is clamped to 50..350. Combo 10 gives 150, combo 60 gives 350 and combo
			// -12 gives 50.
			roundScore = getCombo() * 5 + 100;
			roundScore = Math.min(roundScore, 350);
			roundScore = Math.max(roundScore, 50);
			seed = GameApplication.nextRandom();
		} else {
			roundScore = 0;
			savedScore = 0;
			currentSlot = -1;
		}
	}
	
	/**
	 * Deducts roundScore now and keeps it in savedScore. This clears scoreCommitted, so the next
	 * holdScore deducts it again.
	 */
	public static final void commitRound() {
		funds -= roundScore;
		savedScore = roundScore;
		scoreCommitted = false;
	}
	
	public static final void clearRound() {
		roundScore = 0;
		savedScore = 0;
		scoreCommitted = false;
	}
	
	/**
	 * Deducts savedScore at most once until commitRound or clearRound clears the flag.
	 */
	public static final void holdScore() {
		if (!scoreCommitted) {
			roundScore = savedScore;
			funds -= savedScore;
			scoreCommitted = true;
		}
	}
	
	public static final void clearRoundScore() {
		roundScore = 0;
	}

	public static final int getCombo() {
		return combo;
	}
	
	public static final void setCombo(int t) {
		combo = t;
	}
	
	public static final float getMasterVolume() {
		return masterVolume;
	}

	public static final float getOffsetX() {
		return offsetX;
	}

	public static final float getOffsetY() {
		return offsetY;
	}

	public static final float getBrightness() {
		return brightness;
	}
	
	public static final boolean isAnimated() {
		return animated;
	}
	
	/**
	 * Counts slots whose rank is below 3, that is, slots with any positive count.
	 */
	public static final int countFilledSlots() {
		int count = 0;
		for (int i = 0; i < slots.length; i++) {
			if (slots[i].getRank() < 3) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Returns true only on the first call that finds all 16 slots qualifying.
	 */
	public static final boolean checkCompleted() {
		if (!completed && countFilledSlots() == 16) {
			completed = true;
			return true;
		}
		return false;
	}
	
	/**
	 * Scans the first t*4 slots for rank 3. For t of 4 or more it always returns false.
	 */
	public static final boolean hasWinningSlot(int t) {
		if (t < 4) {
			for (int i = 0; i < t * 4; i++) {
				if (slots[i].getRank() == 3) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static final boolean isBonusFlag() {
		return bonusFlag;
	}
	
	/**
	 * A negative newRank counts as 3. Each rank step down is worth 350, up to 1050: rank 3 to rank
	 * 1 gives 700.
	 */
	public static final int calcSlotBonus(int slotIndex, int newRank) {
		if (newRank < 0) {
			newRank = 3;
		}
		int delta = newRank - slots[slotIndex].getRank();
		if (delta >= 0) {
			return 0;
		}
		if (delta == -1) {
			return 350;
		}
		if (delta == -2) {
			return 700;
		}
		return 1050;
	}
	
	public static final void applyMove(PlayerStats playerStats, int level, int searches, int failedSearches, int oldRank, boolean swapped) {
		// Captured before the slot is recorded, so bonusFlag below can tell whether this move
		// cleared the last rank-3 slot in the group.
		boolean hadWinningSlot = hasWinningSlot(level / 4 + 1);
		int ptChange = 0;
		int newCombo = getCombo();
		int roundPrize;
		if ((roundPrize = getRoundScore()) != 0) {
			if (swapped) {
				ptChange = roundPrize;
				newCombo--;
			} else {
				newCombo++;
			}
		}
		// Must run before record, because it compares against the slot's rank before its counts
		// change.
		int comboBonus = calcSlotBonus(level, oldRank);
		switch (oldRank) {
		case 0:
			newCombo--;
			break;
		case 1:
			break;
		case 2:
			newCombo++;
			break;
		default:
			newCombo += 2;
			break;
		}
		playerStats.addWinnings(ptChange, comboBonus);
		// Funds gain twice the prize plus the bonus, and setFunds adds any increase to totalScore.
		setFunds(getFunds() + ptChange * 2 + comboBonus);
		setCombo(newCombo);
		clearRoundScore();
		saveSettings();
		if (!swapped) {
			// A prize that was not swapped is recorded as a loss.
			roundPrize = -roundPrize;
		}
		// Rank 3 makes record skip the counts update, since counts holds only ranks 0..2.
		if (oldRank < 0 || oldRank > 3) {
			oldRank = 3;
		}
		slots[level].record(oldRank, comboBonus, roundPrize, searches, failedSearches);
		bonusFlag = hadWinningSlot && !hasWinningSlot(level / 4 + 1);
	}
	
	public static final void setMoves(int t) {
		moves = t;
	}
	
	public static final int getMoves() {
		return moves;
	}
	
	public static final void setBonus(int t) {
		bonus = t;
	}
	
	public static final int getBonus() {
		return bonus;
	}

	public static final void addElapsed(long t) {
		if (timerRunning) {
			elapsedMillis += t;
		}
	}

	public static final long getElapsedMillis() {
		return elapsedMillis;
	}
	
	public static final ProgressSlot getSlot(int t) {
		return slots[t];
	}

	public static final void loadSettings() {
		try {
			RecordStore rs = RecordStore.openRecordStore("GameSettings", false);
			saveBuffer = rs.getRecord(1);
			rs.closeRecordStore();
			bufferPos = 0;
			// record header
			if (readInt() != 0x48A0EA) {
				// With a wrong header the defaults stay, and saving is still enabled.
				saveBuffer = null;
				timerRunning = true;
				return;
			}
			// Every read below mirrors the matching write in saveSettings; reordering either side
			// shifts all later fields.
			soundOn = readBoolean();
			paused = readBoolean();
			// Bytes are signed, so -1 saved through (byte) reads back as -1. Values outside
			// -128..127 wrap.
			volume = readByte();
			setHintsOn(readBoolean());
			setFxOn(readBoolean());
			previousSlot = readByte();
			currentSlot = readByte();
			difficulty = readByte();
			helpShown = readBoolean();
			bonus = readInt();
			funds = readInt();
			combo = readInt();
			roundScore = readInt();
			totalScore = readInt();
			masterVolume = readFloat();
			offsetX = readFloat();
			offsetY = readFloat();
			zoom = readFloat();
			brightness = readFloat();
			animated = readBoolean();
			hintsUsed = readInt();
			// Stored in whole seconds, so the reloaded time is a multiple of 1000.
			elapsedMillis = 1000L * readInt();
			replaceLevelValue(-1, readInt());
			replaceLevelValue(-3, readInt());
			replaceLevelValue(-5, readInt());
			replaceLevelValue(-7, readInt());
			replaceLevelValue(-9, readInt());
			for (int i = 0; i < 16; i++) {
				for (int k = 0; k < 5; k++) {
					slotScores[i][k] = readInt();
				}
				slots[i].load();
			}
		} catch (Throwable t) {
			// a missing or damaged record keeps whatever was read so far
		}
		saveBuffer = null;
		// Saving is refused until this point, so a save before load cannot overwrite the stored
		// record with defaults.
		timerRunning = true;
		checkCompleted();
		Car.rpmCoeff = brightness;
	}
	
	public static final void saveSettings() {
		// Does nothing before loadSettings has run.
		if (!timerRunning) {
			return;
		}
		// Picks up changes made to Car.rpmCoeff since load, which copied brightness into it.
		brightness = Car.rpmCoeff;
		try {
			// Recreating the store makes the single added record get id 1, which is what
			// loadSettings reads.
			RecordStore.deleteRecordStore("GameSettings");
		} catch (RecordStoreException t) {

		}
		try {
			// The layout needs 914 bytes: header 4, nine single bytes, 15 ints, 5 floats, 1 flag
			// and 16 slots of 13 ints.
			saveBuffer = new byte[1024];
			bufferPos = 0;
			writeInt(0x48A0EA);
			writeBoolean(soundOn);
			writeBoolean(paused);
			writeByte((byte) volume);
			writeBoolean(hintsOn);
			writeBoolean(fxOn);
			writeByte((byte) previousSlot);
			writeByte((byte) currentSlot);
			writeByte((byte) difficulty);
			writeBoolean(helpShown);
			writeInt(bonus);
			writeInt(funds);
			writeInt(combo);
			writeInt(roundScore);
			writeInt(totalScore);
			writeFloat(masterVolume);
			writeFloat(offsetX);
			writeFloat(offsetY);
			writeFloat(zoom);
			writeFloat(brightness);
			writeBoolean(animated);
			writeInt(hintsUsed);
			// Rounds up, so 1500 ms is saved as 2 and reloads as 2000.
			writeInt((int) ((elapsedMillis + 999L) / 1000L));
			writeInt(findLevelValue(-1));
			writeInt(findLevelValue(-3));
			writeInt(findLevelValue(-5));
			writeInt(findLevelValue(-7));
			writeInt(findLevelValue(-9));
			for (int i = 0; i < 16; i++) {
				for (int k = 0; k < 5; k++) {
					writeInt(slotScores[i][k]);
				}
				slots[i].save();
			}
			RecordStore rs = RecordStore.openRecordStore("GameSettings", true);
			rs.addRecord(saveBuffer, 0, bufferPos);
			rs.closeRecordStore();
			saveBuffer = null;
		} catch (Throwable t) {

		}
	}
	
	/**
	 * difficulty, combo, roundScore, totalScore and completed keep their current values. setPaused
	 * needs the application's screen to exist.
	 */
	public static final void resetDefaults() {
		soundOn = true;
		setPaused(false);
		volume = 34;
		hintsOn = true;
		fxOn = true;
		helpShown = false;
		bonus = 0;
		masterVolume = 1.0f;
		offsetX = 0.0f;
		offsetY = 0.0f;
		zoom = 0.75f;
		brightness = 0.5f;
		animated = true;
		hintsUsed = 0;
		elapsedMillis = 0L;
		funds = 1000;
		previousSlot = -1;
		currentSlot = -1;
		// Fresh slot objects replace the old ones, so references taken earlier no longer see
		// changes.
		slotScores = new int[16][];
		slots = new ProgressSlot[16];
		for (int i = 0; i < 16; i++) {
			slotScores[i] = new int[5];
			for (int k = 0; k < 5; k++) {
				slotScores[i][k] = 0;
			}
			slots[i] = new ProgressSlot() {
				private int[] counts = new int[3];
				
				public final void load() {
					records = readInt();
					counts[0] = readInt();
					counts[1] = readInt();
					counts[2] = readInt();
					gains = readInt();
					losses = readInt();
					totalGain = readInt();
					minLoss = readInt();
				}
				
				public final void save() {
					writeInt(records);
					writeInt(counts[0]);
					writeInt(counts[1]);
					writeInt(counts[2]);
					writeInt(gains);
					writeInt(losses);
					writeInt(totalGain);
					writeInt(minLoss);
				}
				
				public final boolean hasCount() {
					int i = 0; 
					while (i < counts.length) {
						if (counts[i++] > 0) {
							return true;
						}
					}
					return false;
				}
				
				// Index of the first positive count, or 3 when all are zero.
				public final int getRank() {
					if (counts[0] > 0) {
						return 0;
					}
					if (counts[1] > 0) {
						return 1;
					}
					if (counts[2] > 0) {
						return 2;
					}
					return 3;
				}
				
				public final void record(int oldRank, int newRank, int calc, int searches, int failedSearches) {
					records++;
					if (oldRank != 3) {
						// Adds the value passed as newRank to the count for oldRank.
						counts[oldRank] += newRank;
					}
					// A zero or negative calc adds its magnitude to losses.
					if (calc > 0) {
						gains += calc;
					} else {
						losses -= calc;
					}
					totalGain += searches;
					if (failedSearches < minLoss) {
						minLoss = failedSearches;
					}
				}
				
				public final int sumCounts() {
					int sum = 0;
					for (int i = 0; i < counts.length; i++) {
						sum += counts[i];
					}
					return sum;
				}
			};
		}
	}
	
	/**
	 * Copies only the first two values of each KeyMap entry, so later replacements leave KeyMap's
	 * arrays untouched.
	 */
	public static final void copyLevelTable() {
		levelTable = new int[2][][];
		for (int i = 0; i < 2; i++) {
			int total = KeyMap.entries[i].length;
			levelTable[i] = new int[total][];
			for (int k = 0; k < total; k++) {
				levelTable[i][k] = new int[2];
				levelTable[i][k][0] = KeyMap.entries[i][k][0];
				levelTable[i][k][1] = KeyMap.entries[i][k][1];
			}
		}
	}
	
	/**
	 * Searches table 0 only and returns the first entry with value 35 or more. It returns 0 when
	 * none matches, so a stored value below 35 is never found again.
	 */
	public static final int findLevelValue(int searchKey) {
		int total = levelTable[0].length;
		for (int i = 0; i < total; i++) {
			if (levelTable[0][i][1] == searchKey && levelTable[0][i][0] >= 35) {
				return levelTable[0][i][0];
			}
		}
		return 0;
	}
	
	public static final void replaceLevelValue(int searchKey, int newLevelValue) {
		for (int i = 0; i < 2; i++) {
			int total = levelTable[i].length;
			for (int k = 0; k < total; k++) {
				if (levelTable[i][k][1] == searchKey && levelTable[i][k][0] >= 35) {
					levelTable[i][k][0] = newLevelValue;
				}
			}
			// Table 1 uses the key with its low bit flipped, for example -1 becomes -2 and -3
			// becomes -4.
			searchKey ^= 1;
		}
	}
	
	public static final int[][][] getLevelTable() {
		return levelTable;
	}
	
	public static final byte readByte() {
		return saveBuffer[bufferPos++];
	}

	public static final void writeByte(byte value) {
		saveBuffer[bufferPos++] = value;
	}
	
	public static final boolean readBoolean() {
		if (saveBuffer[bufferPos++] != 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public static final void writeBoolean(boolean value) {
		saveBuffer[bufferPos++] = (byte) (value ? 1 : 0);
	}

	/**
	 * Little-endian: 0x48A0EA is stored as EA A0 48 00.
	 */
	public static final int readInt() {
		return	(saveBuffer[bufferPos++] & 255) << 0 | 
				(saveBuffer[bufferPos++] & 255) << 8 | 
				(saveBuffer[bufferPos++] & 255) << 16 | 
				(saveBuffer[bufferPos++] & 255) << 24 ;
	}

	public static final void writeInt(int value) {
		saveBuffer[bufferPos++] = (byte) (value >> 0 & 255);
		saveBuffer[bufferPos++] = (byte) (value >> 8 & 255);
		saveBuffer[bufferPos++] = (byte) (value >> 16 & 255);
		saveBuffer[bufferPos++] = (byte) (value >> 24 & 255);
	}

	public static final float readFloat() {
		return Float.intBitsToFloat(readInt());
	}

	public static final void writeFloat(float value) {
		writeInt(Float.floatToIntBits(value));
	}
}
