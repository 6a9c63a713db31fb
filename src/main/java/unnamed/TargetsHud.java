/*
 * Challenge HUD in which the rider must hit targets before a time limit. attach reads the time
 * limit and three hit thresholds from the track record and loads the targets of the current and
 * previous segment. Each update ends the race once the limit is passed, shifts the target lists
 * when the rounded track offset changes, and tests both lists against the straight path since the
 * last update. The hit count replaces the lap display, the timer counts down and blinks near the
 * end, and computeRank compares hits with the thresholds.
 */
package unnamed;

import game.GameApplication;

import javax.microedition.lcdui.Graphics;

public final class TargetsHud extends RaceHud {
	/**
	 * Car x, y, z at the previous update, the start of the path tested for hits.
	 */
	private float[] lastPosition = new float[3];
	/**
	 * Track segment whose targets are held in currentTargets.
	 */
	private int segment;
	private Checkpoint[] currentTargets = null;
	private Checkpoint[] previousTargets = null;
	private int hits;
	private int limit;
	private int rank1Hits;
	private int rank2Hits;
	private int rank3Hits;
	private static boolean toggled;
	
	public TargetsHud(int challengeId) {
		super(challengeId);
		challengeKey = "BET_CHALLENGE_HIT_TARGETS";
		bonusTarget = 15 + GameSettings.scaleSeed(15);
	}
	
	public final void layout(int x, int y, int width, int height, int hudHeight) {
		super.layout(x, y, width, height, hudHeight);
		rankY = 0;
		messageY = timerY + UiResources.largeFont.getHeight() + Tables.scale(1 << 28);
	}

	public final String describeChallenge() {
		BikeStats stats = BikeStats.getInstance();
		TrackRecord record = stats.getRecord("/track" + challengeIndex);		
		String[] args = new String[] { record.rank3Hits + "", LocalizedText.formatTime(record.parTime) };		
		String challengeStr = LocalizedText.lookupWithArray("CHALLENGE_4_DESC", args) + "\n";
		// A zero prize for rank 0 shows only the all-won text, and the rank 2 and 3 lines are then
		// skipped too.
		int slotBonus = GameSettings.calcRankPrize(challengeIndex, 0);
		if(slotBonus > 0) {
			challengeStr += LocalizedText.lookupWithTwoArgs("CHALLENGE_4_RANK_1", record.rank1Hits + "", LocalizedText.formatCurrency(slotBonus));
			slotBonus = GameSettings.calcRankPrize(challengeIndex, 1);
			if(slotBonus > 0) {
				challengeStr += "\n" + LocalizedText.lookupWithTwoArgs("CHALLENGE_4_RANK_2", record.rank2Hits + "", LocalizedText.formatCurrency(slotBonus));
			}
			slotBonus = GameSettings.calcRankPrize(challengeIndex, 2);
			if(slotBonus > 0) {
				challengeStr += "\n" + LocalizedText.lookupWithTwoArgs("CHALLENGE_4_RANK_3", record.rank3Hits + "", LocalizedText.formatCurrency(slotBonus));
			}
		}
		else {
			challengeStr += LocalizedText.lookup("CHALLENGE_ALL_WON");
		}
		return challengeStr;
	}

	public final void attach(GameScene game, RaceTrack track) {
		super.attach(game, track);
		TrackRecord record = track.trackInfo;
		limit = record.parTime;
		rank1Hits = record.rank1Hits;
		rank2Hits = record.rank2Hits;
		rank3Hits = record.rank3Hits;
		// Truncated here while update rounds, so an offset of 3.6 starts at segment 3 and the
		// first update moves to 4.
		segment = (int)car.trackOffset;
		currentTargets = race.getTargets(segment);
		// Adding ticksPerLap keeps the modulo non-negative: segment 0 with 40 segments per lap
		// gives 39.
		previousTargets = race.getTargets((ticksPerLap + segment - 1) % ticksPerLap);
		System.arraycopy(car.pose, 0, lastPosition, 0, 3);
		hits = 0;
	}

	public final int update(int ticks) {
		if(!finished) {
			if((elapsedTicks - raceStartOffset) > limit)
				endRace(-1);
			float[] pose = car.pose;
			int current = (int)(car.trackOffset + 0.5f);
			// On a segment change the old current list becomes the previous one, so targets just
			// behind the car are still tested.
			if(current != segment) {
				previousTargets = currentTargets;
				currentTargets = race.getTargets(current);
				segment = current;
			}
			checkTargets(pose, lastPosition, currentTargets);
			checkTargets(pose, lastPosition, previousTargets);
			// Copied after both checks so the next update tests the path starting here.
			System.arraycopy(pose, 0, lastPosition, 0, 3);
		}
		return super.update(ticks);
	}
	
	private void checkTargets(float[] pose, float[] prev, Checkpoint[] checkpoints) {
		float x;		
		for(int i = 0; i < checkpoints.length; i++) {
			float r = checkpoints[i].radius;
			// A zero radius ends the scan, and no later entry in the array is tested.
			if(r == 0.0f)
				return;
			float cx = checkpoints[i].x;
			float cy = checkpoints[i].y;
			x = pose[0];
			float y = pose[1];
			float lx = prev[0];
			float ly = prev[1];
			// position of the checkpoint projected onto the segment travelled since the last update
			float t = ((y - cy) * (y - ly) - (x - cx) * (lx - x)) / ((ly - y) * (ly - y) + (lx - x) * (lx - x));
			// t is 0 at the current position and 1 at the previous one; outside that range the
			// closest point lies off the stretch travelled. A car that has not moved gives NaN,
			// which fails both tests and is skipped too.
			if(!(t >= 0.0f && t <= 1.0f))
				continue;
			// Example: previous (0, 0), current (10, 0), target (4, 1) gives t 0.6 and closest
			// point (4, 0), 1 unit from the target, a hit if the radius is over 1.
			x += (t * (lx - x));
			y += (t * (ly - y));
			// Every target whose closest point lies on the travelled stretch gives either a hit or
			// a miss in this frame.
			if(((x - cx) * (x - cx) + (y - cy) * (y - cy)) < r * r) {
				++hits;
				GameApplication.playTrack(3);
				showMessage(LocalizedText.lookup("HUD_HIT_MESSAGE"), 2000);
			}
			else {
				GameApplication.playTrack(4);
				showMessage(LocalizedText.lookup("HUD_MISSED_MESSAGE"), 2000);
			}
		}
	}

	/**
	 * No race position is drawn in this challenge.
	 */
	public final void drawPosition(Graphics graphics, int position, int y) {
	}

	public final void drawLap(Graphics graphics, int lap, int y) {
		super.drawLap(graphics, hits, y);
	}

	public final void drawTime(Graphics graphics, int time, int y) {
		// Shows the remaining time: limit 60000 and time 45000 display 15000.
		time = limit - time;
		boolean blink = time < 20000;
		// With under 20000 left the time is drawn only while bit 9 of elapsedTicks is clear,
		// giving alternating 512-tick on and off phases.
		if(!blink || (elapsedTicks & 1 << 9) == 0)
			super.drawTime(graphics, time, y);
	}

	public final int computeRank() {
		// Reaching the limit gives rank 3 whatever the hits; otherwise thresholds are checked in
		// order, so 12 hits against 15, 10 and 5 give rank 1.
		if((elapsedTicks - raceStartOffset) < limit) {
			if(hits >= rank1Hits)
				return 0;
			if(hits >= rank2Hits)
				return 1;
			if(hits >= rank3Hits)
				return 2;
		} 
		return 3;
	}
	
	public final boolean isEligibleForBonus() {
		if(hits >= bonusTarget)
			return true;
		return false;
	}
	
	public final static void toggleDebug() {
		toggled = !toggled;
	}
}
