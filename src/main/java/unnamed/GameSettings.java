/*
 * Holds the game's settings and career state in static fields and stores them as one record in a
 * MIDP record store. initialize resets defaults and copies the key map; loadSettings then reads
 * the saved record through the shared saveBuffer/bufferPos cursor, and saveSettings writes the
 * same fields in the same order, so the two sequences must stay in step. Betting runs through
 * rollRival, then placeBet or restake, and recordRaceResult settles the bet, awards rank prizes,
 * moves the combo and updates one of sixteen challenge records.
 */
package unnamed;

import game.GameApplication;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameSettings {

	private static boolean soundOn = true;
	private static boolean musicOn = false;
	private static int volume = 34;
	private static boolean vibrationOn = false;
	private static boolean hintsOn = true;
	private static boolean helpShown = false;
	private static int playerCharacter = -1;
	private static int rivalCharacter = -1;
	private static int difficulty = 0;
	private static int bikeFlags = 0;
	private static int funds = 1000;
	private static int combo = 0;
	private static int betStake = 0;
	/**
	 * Drawn by rollRival for each rolled rival and read in this class only through scaleSeed; it
	 * is not saved.
	 */
	private static int seed;
	private static int placedStake = 0;
	private static int tipIndex = 0;
	private static boolean restaked = false;
	private static int totalScore = 0;
	private static float inputRate = 1.0f;
	private static float inputMomentum = 0.0f;
	private static float inputPull = 0.0f;
	private static float zoom = 1.2f;
	private static float rpmCoeff = 0.5f;
	private static boolean doubleTapDrift = true;
	/**
	 * Sixteen rows of five ints, saved just ahead of each slot's own record data.
	 */
	private static int[][] slotScores;
	private static ChallengeRecord[] slots;
	/**
	 * Two tables of two-int entries copied from KeyMap.entries; table 1 is matched against action
	 * values one bit away from table 0's (see replaceKeyCode).
	 */
	private static int[][][] keyTable;
	private static int hintsUsed = 0;
	private static long elapsedMillis = 0L;
	private static boolean townUnlocked = false;
	private static boolean completed = false;
	/**
	 * Set by loadSettings on every path, including a bad header or a failed read; saveSettings and
	 * addElapsed do nothing until then.
	 */
	private static boolean loaded = false;
	/**
	 * saveBuffer and bufferPos form the one cursor that every read and write helper and each
	 * challenge record's load and save advance.
	 */
	private static byte[] saveBuffer;
	private static int bufferPos;

	/**
	 * resetDefaults calls setMusicOn, which reaches the application's soundManager, so this must
	 * run after GameApplication exists; copyKeyTable must run before loadSettings or saveSettings,
	 * which both use keyTable.
	 */
	public static final void initialize() {
		resetDefaults();
		copyKeyTable();
	}
	
	public static final void setMusicOn(boolean on) {
		musicOn = on;
		if (musicOn) {
			GameApplication.getInstance().soundManager.requestTrack(1);
		} else {
			GameApplication.getInstance().soundManager.stopTrack();
		}
	}
	
	public static final boolean isMusicOn() {
		return musicOn;
	}
	
	public static final void setVibrationOn(boolean on) {
		vibrationOn = on;
	}
	
	public static final boolean isVibrationOn() {
		return vibrationOn;
	}

	public static final void setHintsOn(boolean on) {
		hintsOn = on;
	}
	
	public static final boolean isHintsOn() {
		return hintsOn;
	}
	
	public static final int getPlayerCharacter() {
		return playerCharacter;
	}
	
	public static final void setPlayerCharacter(int character) {
		playerCharacter = character;
	}
	
	public static final int getRivalCharacter() {
		return rivalCharacter;
	}
	
	public static final int getDifficulty() {
		return difficulty;
	}
	
	public static final void setDifficulty(int newDifficulty) {
		difficulty = newDifficulty;
	}
	
	public static final int getFunds() {
		return funds;
	}
	
	/**
	 * totalScore only accumulates increases: going from 1000 to 1200 adds 200, while a drop from
	 * 1200 to 900 adds nothing, so spending never lowers it.
	 */
	public static final void setFunds(int newFunds) {
		if (newFunds > funds) {
			totalScore += newFunds - funds;
		}
		funds = newFunds;
	}
	
	public static final int getBetStake() {
		return betStake;
	}
	
	// scales range by the low 16 bits of the seed, as a fraction of 65536
	public static final int scaleSeed(int range) {
		// Example: low bits 32768 with range 10 give 327680 >> 16 = 5; for ranges up to 32768 the
		// product fits in an int and the result stays in 0..range-1.
		return (seed & 0xFFFF) * range >> 16;
	}
	
	public static final int getPlacedStake() {
		return placedStake;
	}
	
	public static final boolean isRestaked() {
		return restaked;
	}
	
	/**
	 * A rival is rolled when the 10-bit draw is below 800, about 78% of the time. Otherwise the
	 * round is cleared and rivalCharacter is -1.
	 */
	public static final void rollRival(int total) {
		if ((GameApplication.nextRandom() & 1023) < 800) {
			do {
				// Draws until the rival differs from the player; total must be positive, since % 0
				// throws ArithmeticException.
				rivalCharacter = Math.abs(GameApplication.nextRandom()) % total;
			} while (rivalCharacter == playerCharacter);
			// Five per combo point over 100, clamped to 50..350: combo 10 gives 150, combo 60
			// gives 400 then 350, combo -12 gives 40 then 50.
			betStake = getCombo() * 5 + 100;
			betStake = Math.min(betStake, 350);
			betStake = Math.max(betStake, 50);
			seed = GameApplication.nextRandom();
		} else {
			betStake = 0;
			placedStake = 0;
			rivalCharacter = -1;
		}
	}
	
	/**
	 * Deducts betStake now and keeps it in placedStake. This clears restaked, so the next
	 * restake deducts it again.
	 */
	public static final void placeBet() {
		funds -= betStake;
		placedStake = betStake;
		restaked = false;
	}
	
	public static final void clearBet() {
		betStake = 0;
		placedStake = 0;
		restaked = false;
	}
	
	/**
	 * Deducts placedStake at most once until placeBet or clearBet clears the flag.
	 */
	public static final void restake() {
		if (!restaked) {
			betStake = placedStake;
			funds -= placedStake;
			restaked = true;
		}
	}
	
	public static final void clearBetStake() {
		betStake = 0;
	}

	public static final int getCombo() {
		return combo;
	}
	
	public static final void setCombo(int newCombo) {
		combo = newCombo;
	}
	
	public static final float getInputRate() {
		return inputRate;
	}

	public static final float getInputMomentum() {
		return inputMomentum;
	}

	public static final float getInputPull() {
		return inputPull;
	}

	public static final float getRpmCoeff() {
		return rpmCoeff;
	}
	
	public static final boolean isDoubleTapDrift() {
		return doubleTapDrift;
	}
	
	public static final int countRankedChallenges() {
		int count = 0;
		// A slot is ranked once getRank is below 3, which for the records built in resetDefaults
		// means one of its counts is positive.
		for (int i = 0; i < slots.length; i++) {
			if (slots[i].getRank() < 3) {
				count++;
			}
		}
		return count;
	}
	
	public static final boolean checkCompleted() {
		// The completed flag makes this return true only on the first call that finds all 16 slots
		// ranked.
		if (!completed && countRankedChallenges() == 16) {
			completed = true;
			return true;
		}
		return false;
	}
	
	/**
	 * Scans the first towns*4 slots for rank 3. For towns of 4 or more it always returns false.
	 */
	public static final boolean hasUnrankedChallenge(int towns) {
		if (towns < 4) {
			for (int i = 0; i < towns * 4; i++) {
				if (slots[i].getRank() == 3) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static final boolean isTownUnlocked() {
		return townUnlocked;
	}
	
	/**
	 * Pays only for improvement: each rank gained over the slot's current rank is worth 350,
	 * capped at 1050. Example: current rank 3, finish 1 gives delta -2 and 700; current rank 1,
	 * finish 2 gives 0.
	 */
	public static final int calcRankPrize(int slotIndex, int newRank) {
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
	
	public static final void recordRaceResult(RaceTrack track, int challengeIndex, int finishTime, int bestLapTime, int finishRank, boolean betWon) {
		// Captured before the slot is recorded, so townUnlocked below can tell whether this move
		// cleared the last rank-3 slot in the group.
		boolean hadUnrankedChallenge = hasUnrankedChallenge(challengeIndex / 4 + 1);
		int betPayout = 0;
		int newCombo = getCombo();
		int stake;
		// With a nonzero stake, a won bet lowers the combo by one and a lost bet raises it; the
		// finish rank then moves it again, from -1 for rank 0 to +2 for rank 3 or any other value,
		// so a won bet at rank 0 lowers it by 2.
		if ((stake = getBetStake()) != 0) {
			if (betWon) {
				betPayout = stake;
				newCombo--;
			} else {
				newCombo++;
			}
		}
		// Computed before record updates the slot, so the prize compares against the slot's
		// previous rank.
		int prize = calcRankPrize(challengeIndex, finishRank);
		switch (finishRank) {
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
		track.addWinnings(betPayout, prize);
		// Funds gain twice the bet payout plus the prize, and setFunds adds any increase to totalScore.
		setFunds(getFunds() + betPayout * 2 + prize);
		setCombo(newCombo);
		// The next race carries no stake unless rollRival or restake sets betStake again.
		clearBetStake();
		saveSettings();
		if (!betWon) {
			// A stake whose bet was not won is recorded as a loss.
			stake = -stake;
		}
		// Rank 3 and out-of-range ranks are stored as 3, which record does not add to any count.
		if (finishRank < 0 || finishRank > 3) {
			finishRank = 3;
		}
		slots[challengeIndex].record(finishRank, prize, stake, finishTime, bestLapTime);
		townUnlocked = hadUnrankedChallenge && !hasUnrankedChallenge(challengeIndex / 4 + 1);
	}
	
	public static final void setTipIndex(int index) {
		tipIndex = index;
	}
	
	public static final int getTipIndex() {
		return tipIndex;
	}
	
	public static final void setBikeFlags(int flags) {
		bikeFlags = flags;
	}
	
	public static final int getBikeFlags() {
		return bikeFlags;
	}

	public static final void addElapsed(long millis) {
		// Time passed before loadSettings has run is not counted.
		if (loaded) {
			elapsedMillis += millis;
		}
	}

	public static final long getElapsedMillis() {
		return elapsedMillis;
	}
	
	public static final ChallengeRecord getChallengeRecord(int index) {
		return slots[index];
	}

	public static final void loadSettings() {
		try {
			// With createIfNecessary false this throws when no store exists, and the catch below
			// then leaves the defaults in place.
			RecordStore rs = RecordStore.openRecordStore("GameSettings", false);
			saveBuffer = rs.getRecord(1);
			rs.closeRecordStore();
			bufferPos = 0;
			// record header
			if (readInt() != 0x48A0EA) {
				// Any other leading int discards the buffer before reading any field, so every
				// field keeps its current value.
				saveBuffer = null;
				loaded = true;
				return;
			}
			soundOn = readBoolean();
			musicOn = readBoolean();
			volume = readByte();
			setVibrationOn(readBoolean());
			setHintsOn(readBoolean());
			// Stored as single signed bytes, so -1 for no character survives the round trip.
			playerCharacter = readByte();
			rivalCharacter = readByte();
			difficulty = readByte();
			helpShown = readBoolean();
			bikeFlags = readInt();
			funds = readInt();
			combo = readInt();
			betStake = readInt();
			totalScore = readInt();
			inputRate = readFloat();
			inputMomentum = readFloat();
			inputPull = readFloat();
			zoom = readFloat();
			rpmCoeff = readFloat();
			doubleTapDrift = readBoolean();
			hintsUsed = readInt();
			// Kept in whole seconds; saveSettings rounds up, so 1500 ms saves as 2 and loads back
			// as 2000 ms.
			elapsedMillis = 1000L * readInt();
			// Each saved int replaces the matching entries in both key tables; the order -1, -3,
			// -5, -7, -9 must match the findKeyCode writes in saveSettings.
			replaceKeyCode(-1, readInt());
			replaceKeyCode(-3, readInt());
			replaceKeyCode(-5, readInt());
			replaceKeyCode(-7, readInt());
			replaceKeyCode(-9, readInt());
			// Each slot's five slotScores ints are followed by that slot record's eight ints,
			// interleaved exactly as saveSettings writes them.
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
		loaded = true;
		// Runs after the load so a save with all 16 slots ranked sets completed here, and a later
		// checkCompleted returns false.
		checkCompleted();
		Car.rpmCoeff = rpmCoeff;
	}
	
	public static final void saveSettings() {
		// Returning before loadSettings keeps defaults from overwriting a stored record that has
		// not been read yet.
		if (!loaded) {
			return;
		}
		// Picks up changes made to Car.rpmCoeff since load, which copied rpmCoeff into it.
		rpmCoeff = Car.rpmCoeff;
		try {
			// Deleting and recreating the store leaves a single record, which a new store numbers
			// 1, the id loadSettings reads; a missing store is ignored here.
			RecordStore.deleteRecordStore("GameSettings");
		} catch (RecordStoreException t) {

		}
		try {
			// 1024 bytes covers the fixed layout: 4 header, 9 flag and byte fields, 40 for ten
			// ints and floats, 1 for doubleTapDrift, 8 for hintsUsed and seconds, 20 for keys and
			// 16 x 52 for slots, 914 bytes in all; only bufferPos bytes are stored.
			saveBuffer = new byte[1024];
			bufferPos = 0;
			writeInt(0x48A0EA);
			writeBoolean(soundOn);
			writeBoolean(musicOn);
			writeByte((byte) volume);
			writeBoolean(vibrationOn);
			writeBoolean(hintsOn);
			writeByte((byte) playerCharacter);
			writeByte((byte) rivalCharacter);
			writeByte((byte) difficulty);
			writeBoolean(helpShown);
			writeInt(bikeFlags);
			writeInt(funds);
			writeInt(combo);
			writeInt(betStake);
			writeInt(totalScore);
			writeFloat(inputRate);
			writeFloat(inputMomentum);
			writeFloat(inputPull);
			writeFloat(zoom);
			writeFloat(rpmCoeff);
			writeBoolean(doubleTapDrift);
			writeInt(hintsUsed);
			writeInt((int) ((elapsedMillis + 999L) / 1000L));
			writeInt(findKeyCode(-1));
			writeInt(findKeyCode(-3));
			writeInt(findKeyCode(-5));
			writeInt(findKeyCode(-7));
			writeInt(findKeyCode(-9));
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
	 * difficulty, combo, betStake, totalScore and completed keep their current values. setMusicOn
	 * needs the application's soundManager to exist.
	 */
	public static final void resetDefaults() {
		soundOn = true;
		setMusicOn(false);
		volume = 34;
		vibrationOn = true;
		hintsOn = true;
		helpShown = false;
		bikeFlags = 0;
		inputRate = 1.0f;
		inputMomentum = 0.0f;
		inputPull = 0.0f;
		zoom = 0.75f;
		rpmCoeff = 0.5f;
		doubleTapDrift = true;
		hintsUsed = 0;
		elapsedMillis = 0L;
		funds = 1000;
		playerCharacter = -1;
		rivalCharacter = -1;
		// New arrays and records replace the old ones, so slot history read by an earlier load is
		// dropped.
		slotScores = new int[16][];
		slots = new ChallengeRecord[16];
		for (int i = 0; i < 16; i++) {
			slotScores[i] = new int[5];
			for (int k = 0; k < 5; k++) {
				slotScores[i][k] = 0;
			}
			// Each slot gets its own anonymous record whose three counts sum prizes per rank; its
			// rank is the lowest index with a positive count.
			slots[i] = new ChallengeRecord() {
				private int[] counts = new int[3];
				
				// Reads eight ints in exactly the order save writes them.
				public final void load() {
					racesRun = readInt();
					counts[0] = readInt();
					counts[1] = readInt();
					counts[2] = readInt();
					betWinnings = readInt();
					betLosses = readInt();
					totalTime = readInt();
					bestLap = readInt();
				}
				
				public final void save() {
					writeInt(racesRun);
					writeInt(counts[0]);
					writeInt(counts[1]);
					writeInt(counts[2]);
					writeInt(betWinnings);
					writeInt(betLosses);
					writeInt(totalTime);
					writeInt(bestLap);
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
				
				// Example: counts {0, 700, 350} give rank 1; all zero gives 3.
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
				
				public final void record(int rank, int prize, int betResult, int finishTime, int bestLapTime) {
					racesRun++;
					if (rank != 3) {
						// Adds the value passed as prize to the count for rank.
						counts[rank] += prize;
					}
					// A zero or negative betResult adds its magnitude to betLosses.
					if (betResult > 0) {
						betWinnings += betResult;
					} else {
						betLosses -= betResult;
					}
					totalTime += finishTime;
					if (bestLapTime < bestLap) {
						bestLap = bestLapTime;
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
	
	public static final void copyKeyTable() {
		// Copies only the first two values of each KeyMap entry into new arrays, so remapping keys
		// changes keyTable while KeyMap.entries stays as it was.
		keyTable = new int[2][][];
		for (int i = 0; i < 2; i++) {
			int total = KeyMap.entries[i].length;
			keyTable[i] = new int[total][];
			for (int k = 0; k < total; k++) {
				keyTable[i][k] = new int[2];
				keyTable[i][k][0] = KeyMap.entries[i][k][0];
				keyTable[i][k][1] = KeyMap.entries[i][k][1];
			}
		}
	}
	
	/**
	 * Returns value 0 of the first table-0 entry whose value 1 equals searchKey and whose value 0
	 * is at least 35, or 0 when none matches.
	 */
	public static final int findKeyCode(int searchKey) {
		int total = keyTable[0].length;
		for (int i = 0; i < total; i++) {
			if (keyTable[0][i][1] == searchKey && keyTable[0][i][0] >= 35) {
				return keyTable[0][i][0];
			}
		}
		return 0;
	}
	
	public static final void replaceKeyCode(int searchKey, int keyCode) {
		// Table 0 is searched for searchKey and table 1 for searchKey with its low bit flipped, so
		// -1 becomes -2 and -3 becomes -4. Every matching entry whose value is at least 35 is
		// overwritten, while findKeyCode returns only the first.
		for (int i = 0; i < 2; i++) {
			int total = keyTable[i].length;
			for (int k = 0; k < total; k++) {
				if (keyTable[i][k][1] == searchKey && keyTable[i][k][0] >= 35) {
					keyTable[i][k][0] = keyCode;
				}
			}
			searchKey ^= 1;
		}
	}
	
	/**
	 * Returns the live array, so changes made through it alter what saveSettings writes.
	 */
	public static final int[][][] getKeyTable() {
		return keyTable;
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
	 * Little-endian: bytes 0x10, 0x27, 0, 0 read as 0x2710 = 10000; each & 255 stops bytes above
	 * 127 from sign-extending.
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

	/**
	 * Floats are stored as their IEEE 754 bit pattern in the same little-endian int format.
	 */
	public static final float readFloat() {
		return Float.intBitsToFloat(readInt());
	}

	public static final void writeFloat(float value) {
		writeInt(Float.floatToIntBits(value));
	}
}
