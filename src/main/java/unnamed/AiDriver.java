/*
 * Drives a computer-controlled car along the track. step keeps its yaw rate following the track's
 * side force, holds it off the edges and pulls it toward the middle; on entering a new
 * whole-number segment of a sharp stretch it may start a random swerve. Each updateSpeed first
 * sets targetSpeed from the curve ahead, the gap to the leader and a skill factor re-rolled over
 * time, and getGearSpeed reports that value. updateDrift slides a blocked car sideways and sets
 * useTurbo, which switches off step's centering.
 */
package unnamed;

import java.util.Random;

import javax.microedition.m3g.Group;

/**
 * An AI-controlled racing opponent that extends `Car`. It steers along the
 * track on its own, occasionally swerves on sharp curves, and sets its
 * target speed from the curve ahead, its gap to a leader car and a skill
 * factor that is re-rolled every 5–10 seconds.
 */
public final class AiDriver extends Car {

	/**
	 * Starts at -1 so the first nextSkillFactor call always rolls.
	 */
	private int nextSkillRollTime = -1;

	private int elapsedTicks = 0;

	private float skillFactor = 0.0F;

	public float targetSpeed = 0.0F;

	private float brakeFactor;

	private int minSkill, maxSkill;

	private float skillScale;

	/**
	 * Negative while a swerve runs; step counts it up by the elapsed ticks, and edge steering
	 * resumes at 0.
	 */
	private int swerveTimer;

	private static Random random = new Random();

	private int lastSegment = 0;

	private float steerSpeed = 0.0F;

	public static float steerStep;

	public static float steerRate;

	public static int recoverDelay;

	private static float edgeMargin = 0.05F;

	private static float minCurveAhead = 15.0F;

	private static float shiftUpRatio = 0.9F;

	private Car leader;

	private boolean adjustBrake;

	private float overtakeChance;

	private static boolean debugEnabled;

	public AiDriver(RaceTrack track, Group world, int modelId, int bikeFlags, float startOffset, float startLateral, float dragMul,
			int modelOffset, int minSkill, int maxSkill, float overtakeChance, boolean traffic, float brakeFactor, Car leader) {
		super(track, world, modelId, bikeFlags, startOffset, startLateral, dragMul, modelOffset);

		this.minSkill = minSkill;
		this.maxSkill = maxSkill;

		// Mean of the two skill bounds as a fraction: min 80 and max 100 give 0.9.
		skillScale = (maxSkill + minSkill) / 200.0F;
		adjustBrake = true;
		this.brakeFactor = brakeFactor;
		this.overtakeChance = overtakeChance;

		if (leader != null) {
			this.leader = leader;
		} else {
			// With no leader the car follows itself. The gap is then 0, so gapScale stays 1, and
			// the swerve check always passes its leader test.
			this.leader = this;
		}

	}

	@Override
	public final void initPhysics() {
		super.initPhysics();
		accelRate *= skillScale;
	}

	@Override
	public final void step(int elapsedTicks) {
		float centerBias = track.sideForce(trackOffset + 0.05F, lateral, speed) * 2.0F;
		float desiredYawRate = centerBias * invMass;

		// Closes elapsed/200 of the gap each step: 50 ticks moves yawRate a quarter of the way.
		yawRate += (desiredYawRate - yawRate) * elapsedTicks / 200.0F;

		if (yawRate > 1.0F) {
			yawRate = 1.0F;
		} else if (yawRate < -1.0F) {
			yawRate = -1.0F;
		}

		if (swerveTimer >= 0) {
			if (lateral < leftBound + edgeMargin) {
				steerSpeed = steerRate;
			} else if (lateral > rightBound - edgeMargin) {
				steerSpeed = -steerRate;
			} else {
				steerSpeed = 0.0F;
			}
		}

		lateral += steerSpeed * elapsedTicks;

		swerveTimer += elapsedTicks;

		// The swerve check runs once per whole segment crossed; resetState sets lastSegment back
		// to 0.
		int currentSegment = (int) trackOffset;

		if (currentSegment > lastSegment) {
			float curvature = Math.abs(track.curvatureAt(trackOffset));

			if (curvature > minCurveAhead && leader.trackOffset <= trackOffset) {
				// Gives 0.00 to 0.99 in steps of 0.01, so overtakeChance 0.3 passes for 30 of the
				// 100 values.
				float roll = (Math.abs(random.nextInt()) % 100) * 0.01F;
				if (roll < overtakeChance) {
					if (centerBias > 0.0F) {
						steerSpeed = steerStep;
					} else {
						steerSpeed = -steerStep;
					}
					swerveTimer = -recoverDelay;
				}
			}

			lastSegment = currentSegment;
		}

		float centerBiasAhead = track.sideForce(trackOffset + 0.5F, lateral, speed) * 2.0F;

		if (!useTurbo) {
			// Unless turbo is set, moves toward the side the force ahead points away from, up to
			// ±0.6, and otherwise returns into ±0.4.
			if (centerBiasAhead > 0.0F && lateral > -0.6F) {
				lateral -= steerRate * elapsedTicks;
			} else if (centerBiasAhead < 0.0F && lateral < 0.6F) {
				lateral += steerRate * elapsedTicks;
			} else if (lateral < -0.4F) {
				lateral += steerRate * elapsedTicks;
			} else if (lateral > 0.4F) {
				lateral -= steerRate * elapsedTicks;
			}
		}

	}

	@Override
	public final void vibrate(int durationMs) {
	}

	@Override
	public final void playTrack(int trackId) {
	}

	public final void resetState() {
		steerSpeed = 0.0F;
		lastSegment = 0;
		super.resetState();
	}

	public final void updateTarget(float leaderDistance, int elapsedTicks) {
		// Positive when ahead of the leader, which lowers gapScale and slows this car.
		float gap = this.distance - leaderDistance;

		this.setVisibility(gap);

		float gapScale = 1.0F;

		if (adjustBrake) {
			// Gap 10, brakeFactor 0.01 and skillScale 0.9 give 1 - 0.09 = 0.91.
			gapScale = 1.0F - gap * brakeFactor * skillScale;
		}

		float cornerRatio = track.sampleCurve(trackOffset + 0.25F, mass, topSpeed);
		// Equals 1 for a ratio of 1 and 0.375 for 0.5.
		float curveShape = (cornerRatio * cornerRatio + cornerRatio) * 0.5F;

		targetSpeed = skillScale * curveShape * gapScale * topSpeed * this.nextSkillFactor(elapsedTicks);

		if (speed < targetSpeed) {
			driftFactor = noDrift;

			// Shifts up only above 0.9 of the gear's speed and below the top gear.
			if (this.getGearSpeedRatio() > shiftUpRatio && gear < gearRatios.length - 1) {
				shiftUp();
			}

		} else {
			driftFactor = mildDriftScale;
		}

	}

	@Override
	public final void placeModel(float[] position, float heading, float steer) {
		carNode.setTranslation(position[0], position[1], position[2]);
		carNode.setOrientation(heading, 0.0F, 0.0F, 1.0F);

		// Steer values near zero are snapped to 0 before being used as the body roll angle.
		if (Math.abs(steer) < 1e-10F) {
			steer = 0.0F;
		}

		bodyNode.setOrientation(steer * roadFriction, 1.0F, 0.0F, 0.0F);
	}

	// re-rolls the skill factor every 5 to 10 seconds
	private float nextSkillFactor(int elapsedTicks) {
		this.elapsedTicks += elapsedTicks;

		if (nextSkillRollTime < this.elapsedTicks) {
			// Next roll falls 5000 to 9999 ticks later.
			nextSkillRollTime = this.elapsedTicks + 5000 + (Math.abs(random.nextInt())
					% 5000);

			int offset = Math.abs(random.nextInt()) % (maxSkill - minSkill);
			// Skill 80 to 100 gives a factor from 0.80 to 0.99; maxSkill itself is never drawn.
			skillFactor = (minSkill + offset) * 0.01F;
		}

		return skillFactor;
	}

	@Override
	public final void updateSpeed(int elapsedTicks) {
		// Refreshes targetSpeed before Car's update, which reads it through getGearSpeed.
		updateTarget(leader.distance, elapsedTicks);
		super.updateSpeed(elapsedTicks);
	}

	@Override
	public final float getGearSpeed() {
		return targetSpeed;
	}

	@Override
	public final void updateDrift(int elapsedTicks) {
		if (!blockedFront && !blockedBack) {
			driftFactor = noDrift;
		} else {
			driftFactor = mildDriftScale;

			// The sideways slide grows with elapsed time and the share of top speed.
			float shift = maxSteer * 1.5F * elapsedTicks * this.getTopSpeedRatio();

			// With both sides free it slides toward the middle; otherwise it slides toward a free
			// side that is still inside the bounds.
			if (!blockedLeft && !blockedRight) {
				if (lateral > 0.0F) {
					lateral -= shift;
				} else {
					lateral += shift;
				}
			} else if (!blockedRight && lateral < rightBound) {
				lateral += shift;
			} else if (!blockedLeft && lateral > leftBound) {
				lateral -= shift;
			}
		}

		if (blockedFront || blockedLeft || blockedRight) {
			useTurbo = true;
		} else {
			useTurbo = false;
		}

	}

	public static final void toggleDebug() {
		debugEnabled = !debugEnabled;
	}

}
