/*
 * Simulates one racer on a RaceTrack as a distance along the track, a lateral offset across it, a
 * speed capped by the current gear, and a steering input eased toward the pressed direction.
 * update runs a per-frame state machine. In the driving state updateMovement calls updateSpeed,
 * step and updateTrack, then samples the track pose and turns the 3D model toward the direction of
 * travel. detectCollisions sets the blocked flags and driftFactor that movement reads. Static
 * tuning values, gearRatios above all, must be set before the first Car is built, and they are
 * shared by every car.
 */
package unnamed;

import game.GameApplication;

import javax.microedition.m3g.AnimationController;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;

public class Car {
	public RaceTrack track;
	public float speed = 0;
	public float lastSpeed = 0;
	private float dragFactor;
	private boolean jumpRequested = false;
	public float trackOffset = 0;
	public float distance = 0;
	public float lateral = 0;
	public float[] pose = new float[4];
	public float heading;

	private float curvature;
	public int gear = 0;
	/**
	 * Per-gear fractions of topSpeed: gear g caps speed at topSpeed * gearRatios[g].
	 */
	public static float[] gearRatios;
	public float gearSpeed;
	public float yawRate;

	private float lateralVel;
	private float accel;

	public float topSpeed;
	public float accelRate;
	public float mass;
	private float tireGrip;
	public float invMass;
	private float worldX;
	private float worldY;

	private float currentInput = 0;
	private float targetInput;

	private int elapsedMs;
	private int bikeFlags;
	private float lastInput;
	private float lastTarget;

	public static float maxReverse = -25.0f;
	private static float decelRate;
	private float startOffset;
	private float startLateral;

	public static float brakeScale;
	public static int chargeTimeMs;

	private boolean handbraking;
	private int handbrakeMs;

	private int lastLeftTap;
	private int lastRightTap;

	private int state = 0;
	private int stateTimer;

	public float driftFactor = 0;
	public float noDrift = 0;
	public float mildDriftScale = 1;
	public float driftScale = 2;
	public float heavyDriftScale = 3;
	public boolean useTurbo = false;

	private float lateralForce;
	private float steerForce;
	public float leftBound;
	private static float laneMargin = 0.05f;
	/**
	 * Indexed by |curvature| / 15, so values from 0 up to just under 105 select one of the seven
	 * entries.
	 */
	private static float[] laneOffsets = { 0.05F, 0.1F, 0.1F, 0.2F, 0.2F, 0.3F, 0.3F };
	private float leftOffset;
	private float rightOffset;
	public float rightBound;
	private int lastTrackIndex = -9999;
	private float trackLength;
	private float prevBank;

	public Group carNode;
	public Group bodyNode;

	public static float maxSteer;
	public static float bumpThreshold;
	private int animMode = 1;
	private float orientOffset = 0;
	/**
	 * setAnim indexes these. 0 is set on start and when a drift ends, 1 after the finish, 2 or 3
	 * after a crash depending on the steer sign, and 6 and 7 for left and right drifts.
	 */
	private static final int[] animIds = { 393188424, 612469089, 343505236,
			906355714, 548669183, 320368557, 792615133, 96987575 };
	private AnimationController[] animControllers = new AnimationController[animIds.length];
	private int currentAnim = -1;
	private boolean lowGrip;
	private float steerInput;
	private Node brakeOnNode;
	private Node brakeOffNode;

	public static float maxLean;
	public static float roadFriction;
	public static boolean crashEnabled = false;

	public static float shiftSpeedRatio;
	public static float shiftLossFactor;
	public static float rpmCoeff;
	public static float coastFactor;
	public static float reverseFactor;
	public static float baseDrag;

	public Car(final RaceTrack raceTrack, final Group world, final int modelId,
			final int flags, final float trackStart, final float lateralStart,
			final float dragMul, final int modelOffset) {
		track = raceTrack;
		bikeFlags = flags;
		startOffset = trackStart;
		startLateral = lateralStart;
		loadModel( world, modelId, modelOffset);

		dragFactor = baseDrag;
		// dragMul scales the off-track drag, and only once more than three ranked challenges are
		// counted.
		if (GameSettings.countRankedChallenges() > 3) {
			dragFactor *= dragMul;
		}
		initPhysics();
	}

	public void initPhysics() {
		final BikeStats bikeStats = BikeStats.getInstance();
		final float[] stats = new float[4];
		bikeStats.fillStats(bikeFlags, stats);
		// Converted so that getSpeedKmh gives stats[0] back: 180 gives 180*20/3600000/2 = 0.0005,
		// and 0.0005*360000 = 180.
		topSpeed = stats[0] * 20.0f / 3600000.0f / 2.0f;
		mass = stats[2];
		tireGrip = stats[3];
		invMass = 1.0f / mass;
		gearSpeed = topSpeed * gearRatios[0];
		accelRate = stats[1] * 20.0f / 3.6E9f;
		// decelRate and rpmCoeff are static, so every car's initPhysics overwrites them for all
		// cars. With the default maxReverse of -25, decelRate is negative.
		decelRate = maxReverse * 20.0f / 3.6E9f;

		trackOffset = startOffset;
		distance = trackOffset;
		lateral = startLateral;
		resetState();

		rpmCoeff = GameSettings.getRpmCoeff();

		collisionCount = 0;

		// Sampling just behind the start seeds worldX and worldY as a previous position, so the
		// first heading in updateMovement comes from a real displacement.
		final float trackpos = this.trackOffset - 0.0001f;

		track.sampleSection(trackpos, lateral, pose);
		this.worldX = pose[0];
		this.worldY = pose[1];

		lastTarget = 0;

		lastTrackIndex = -9999;

		yawRate = 0;
		heading = 180;

		lowGrip = GameSettings.hasUnrankedChallenge(1);
		trackLength = this.track.getLength();
		state = 0;
	}

	/**
	 * trackOffset and distance are kept, so after a crash the car restarts where it stopped, back
	 * at its starting lateral offset.
	 */
	public void resetState() {
		lateral = startLateral;
		accel = 0;
		lateralVel = 0;
		speed = 0;
		currentInput = 0;
		targetInput = 0;
		gear = 0;
		gearSpeed = topSpeed * gearRatios[0];
		handbraking = false;
		driftFactor = noDrift;
		resetOrientation();
	}

	// States: 0 start, 1 driving, 2 crash, 3 drift held too long, 4 finish,
	// 5 countdown to reset, 6 sliding, 7 after finish
	public final void update(final int dt) {
		elapsedMs += dt;
		switch (state) {
		// Falls through into driving, so the start frame already moves the car.
		case 0:
			setAnim(0);
			state = 1;
		case 1:
			updateMovement(dt);
			break;
		case 2:
			animMode = 2;
			stateTimer = 4000;
			if (lateral < 0) {
				heading = this.curvature - 30;
			} else {
				heading = this.curvature + 30;
			}
			placeModel(pose, this.heading + 180, 0);
			vibrate(1000);
			playTrack(10);
			// A crash and a drift held too long both end in state 5, which counts stateTimer down
			// from 4000 or 1133 ms and then resets to state 0.
			state = 5;
			break;
		case 3:
			animMode = 4;
			stateTimer = 1133;
			placeModel(pose, this.heading + 180, 0);
			vibrate(1000);
			playTrack(10);
			state = 5;
			break;
		case 4:
			animMode = 3;
			stateTimer = 8300;
			placeModel(pose, this.heading + 180, 0);
			state = 7;
			break;
		// Sliding moves the car and then falls through into the state 5 countdown.
		case 6:
			lateral += slideGain * dt * speed;
			driftFactor = this.driftScale;
			updateMovement(dt);
		case 5:
			stateTimer -= dt;
			if (stateTimer < 0) {
				resetState();
				state = 0;
				vibrate(200);
			}
			break;
		// After the finish the car keeps advancing along the track without steering, slowed by
		// driftScale, until 8300 ms have passed.
		case 7:
			lateralVel = 0;
			driftFactor = this.driftScale;
			updateMovement(dt);
			stateTimer -= dt;
			if (stateTimer < 0) {
				resetState();
				state = 0;
			}
			break;
		}
		advanceAnim(elapsedMs);
	}

	public final void updateMovement(final int dt) {
		final float lastLateral = lateral;
		final float lastLateralVel = lateralVel;
		updateSpeed(dt);

		// Steering, track bounds and the handbrake timer apply only while driving; the other
		// states only advance the car along the track.
		if (state == 1) {
			step(dt);
			updateTrack();
			if (handbraking) {
				handbrakeMs += dt;
				// Holding a drift longer than chargeTimeMs, say 3001 ms against 3000, switches to
				// state 3 and counts a collision.
				if (handbrakeMs + 1000 > chargeTimeMs) {
					if (handbrakeMs > chargeTimeMs) {
						state = 3;
						collisionCount++;
					}
				}
			}
		}

		final float[] pose = this.pose;
		this.curvature = track.sampleCar(this, pose);

		// The target heading is the direction from last frame's position to this one, in degrees.
		float diff = (float) Math.toDegrees(Trig.atan2(pose[1] - worldY, pose[0] - worldX));
		// If pose[3] fell since last frame, the target equals the current heading, so the heading
		// holds for this frame.
		if (this.prevBank > pose[3]) {
			diff = this.heading;
		}
		this.prevBank = pose[3];

		// A move into a side that another car blocks restores last frame's lateral position and
		// velocity.
		if (lateral < lastLateral && blockedLeft || lateral > lastLateral
				&& blockedRight) {
			lateral = lastLateral;
			lateralVel = lastLateralVel;
		}

		// The difference is wrapped into -180..180 and half of it is closed each frame. Heading
		// 170 toward -170 gives -340, wrapped to 20, so the heading becomes 180.
		if ((diff = diff - this.heading) < -180.0f) {
			diff += 360.0f;
		}
		if (diff > 180.0f) {
			diff -= 360.0f;
		}
		this.heading += 0.5 * diff;
		if (this.heading < -180.0f) {
			this.heading += 360.0f;
		}
		if (this.heading > 180.0f) {
			this.heading -= 360.0f;
		}
		placeModel(pose, this.heading + 180, yawRate);

		worldX = pose[0];
		worldY = pose[1];
	}

	public void vibrate(final int durationMs) {
		GameApplication.vibrate(durationMs);
	}

	public void playTrack(final int trackId) {
		GameApplication.playTrack(trackId);
	}

	public final int getGear() {
		return gear + 1;
	}

	public static int doubleTapMs;
	public static float tapThreshold = 0.9f;

	/**
	 * The penalty test compares speed with the old gear's cap, because gearSpeed is updated only
	 * after it. With shiftSpeedRatio 0.9, shifting at 95 percent of that cap multiplies speed by
	 * shiftLossFactor.
	 */
	public final void shiftUp() {
		if (gear < gearRatios.length - 1) {
			++gear;
			if (speed / gearSpeed > shiftSpeedRatio) {
				speed *= shiftLossFactor;
			}
			gearSpeed = topSpeed * gearRatios[gear];
		}
	}

	public final void shiftDown() {
		if (gear > 0) {
			--gear;
			gearSpeed = topSpeed * gearRatios[gear];
		}
	}

	public final void resetGear() {
		gear = 0;
		gearSpeed = 0;
	}

	public final void finish() {
		state = 4;
	}

	/**
	 * Left input is negative and right is positive. A release while input is past tapThreshold of
	 * full lock records the tap time. A press within doubleTapMs of that tap, when
	 * GameSettings.isDoubleTapDrift() is true, starts a drift with the input scaled by brakeScale.
	 */
	public final void onLeftInput(final boolean pressed, final int timeMs) {
		if (state != 1)
			return;

		if (pressed) {
			if (GameSettings.isDoubleTapDrift() && timeMs - lastLeftTap < doubleTapMs) {
				targetInput = -mass * brakeScale;
				startDriftLeft();
			} else {
				targetInput = -mass;
			}
		} else {
			targetInput = 0;
			if (handbraking) {
				stopDrift();
			} else if (currentInput < -tapThreshold * mass) {
				lastLeftTap = timeMs;
			}
		}
	}

	public final void onRightInput(final boolean pressed, final int timeMs) {
		if (state != 1)
			return;

		// Mirrors onLeftInput with positive values. A press aims at mass, or at mass*brakeScale
		// when it starts a drift; a release ends a drift or records the tap time.
		if (pressed) {
			if (GameSettings.isDoubleTapDrift() && timeMs - lastRightTap < doubleTapMs) {
				targetInput = mass * brakeScale;
				startDriftRight();
			} else {
				targetInput = mass;
			}
		} else {
			targetInput = 0;
			if (handbraking) {
				stopDrift();
			} else if (currentInput > tapThreshold * mass) {
				lastRightTap = timeMs;
			}
		}
	}

	/**
	 * Explicit Euler step across the track. The doubled track side force plus the smoothed
	 * steering give the acceleration, which is integrated into lateral velocity and then position.
	 * yawRate, the steering divided by mass, becomes placeModel's steer value.
	 */
	public void step(final int dt) {
		lateralForce = track.sideForce(trackOffset, lateral, speed) * 2;

		steerForce = smoothInput(dt);

		accel = lateralForce + steerForce;

		lateralVel += accel * dt;
		lateral += lateralVel * dt;

		yawRate = -steerForce * invMass;
	}

	private float smoothInput(final int dt) {
		if (currentInput == targetInput) {
			return currentInput;
		}
		// The step grows with speed: rpmCoeff*(ratio-1)+1 is 1 at top speed and 1-rpmCoeff at
		// standstill, then it is divided by tireGrip. Reversing direction and releasing scale it
		// further.
		float step = dt * (rpmCoeff * (getTopSpeedRatio() - 1) + 1) / tireGrip;
		if (targetInput * currentInput < 0) {
			step *= reverseFactor;
		}
		if (targetInput == 0) {
			step *= coastFactor;
		}
		// lastInput is captured when the target changes and feeds the GameSettings.getInputMomentum()
		// term.
		if (targetInput != lastTarget) {
			lastTarget = targetInput;
			lastInput = currentInput;
		}
		final float moved = currentInput + step
				* (GameSettings.getInputMomentum() * (currentInput - lastInput) + GameSettings
						.getInputPull() * (targetInput - currentInput));
		// A fixed-rate term, step*inputRate*mass, is added toward the target, and the result is
		// clamped at the target so the input never overshoots it.
		if (currentInput > targetInput) {
			currentInput = Math.max(targetInput, moved - step * GameSettings.getInputRate() * mass);
		} else {
			currentInput = Math.min(targetInput, moved + step * GameSettings.getInputRate() * mass);
		}
		return currentInput;
	}

	public final float getTopSpeedRatio() {
		return speed / topSpeed;
	}

	public final float getGearSpeedRatio() {
		return speed / gearSpeed;
	}

	/**
	 * speed*360000 inverts the conversion in initPhysics and gives back stats[0].
	 */
	public final float getSpeedKmh() {
		return speed * 180000.0F * 2.0F;
	}

	public final void setRendering(final boolean enabled) {
		carNode.setRenderingEnable(enabled);
	}

	/**
	 * The first matching rule applies each frame. A nonzero driftFactor slows the car by decelRate
	 * scaled by that factor. Outside leftBound..rightBound, speed decays by dragFactor per second.
	 * Below the gear cap, speed accelerates, harder as it nears the cap, and stops at the cap;
	 * above the cap it slows to it. The first two rules also downshift below 80 percent of the
	 * lower gear's cap.
	 */
	public void updateSpeed(final int dt) {
		if (driftFactor != 0) {
			speed += dt * decelRate * driftFactor * 0.5f;
			if (gear > 0 && speed < gearRatios[gear - 1] * topSpeed * 0.8f) {
				shiftDown();
			}
		} else if (lateral > rightBound || lateral < leftBound) {
			speed += dt * speed * -dragFactor / 1000.0f;
			if (gear > 0 && speed < gearRatios[gear - 1] * topSpeed * 0.8f) {
				shiftDown();
			}
		} else if (speed < getGearSpeed()) {
			speed += (0.1f + 0.9f * (speed / gearSpeed)) * dt * accelRate * 0.5f;
			if (speed > getGearSpeed())
				speed = getGearSpeed();
		} else {
			speed += (0.1f + 0.9f * (speed / gearSpeed)) * dt * decelRate * 0.5f;
			if (speed < getGearSpeed())
				speed = getGearSpeed();
		}
		// Speed never drops under 10 percent of topSpeed, except while sliding, where falling
		// under 5 percent drops it to 0.1 percent.
		if (state != 6) {
			if (speed < topSpeed * 0.1f) {
				speed = topSpeed * 0.1f;
			}
		} else {
			if (speed < topSpeed * 0.05f) {
				speed = topSpeed * 0.001f;
			}
		}
		// The advance is 2*speed*dt, so 0.0005 over 50 ms gives 0.05. trackOffset wraps at the
		// track length, but distance keeps growing, and distance is what overlaps compares.
		final float delta = speed * dt * 1 * 2;
		distance += delta;
		trackOffset += delta;
		if (trackOffset > trackLength) {
			trackOffset -= trackLength;
		}
		lastSpeed = speed;
	}

	public float getGearSpeed() {
		return gearSpeed;
	}

	private void updateTrack() {
		boolean newSegment = false;

		// The integer part of trackOffset is the segment, and lane offsets are recomputed once per
		// segment to widen the inside edge. Curvature -40 gives index 2, so leftOffset is 0.1 and
		// rightOffset is -0.05.
		final int trackIndex = (int) trackOffset;
		if (trackIndex != this.lastTrackIndex) {
			final float bend = this.track.curvatureAt(trackOffset);
			final float abs = Math.abs(bend);
			final float offset = laneOffsets[(int) (abs / 15.0f)];
			if (bend < 0.0f) {
				leftOffset = offset;
				rightOffset = -laneOffsets[0];
			} else {
				leftOffset = laneOffsets[0];
				rightOffset = -offset;
			}
			this.lastTrackIndex = trackIndex;
			newSegment = true;
		}

		final float leftBoundary = track.leftEdge(trackOffset) + leftOffset; // left
		final float rightBoundary = track.rightEdge(trackOffset) + rightOffset; // right
		// The soft bounds sit laneMargin inside the hard ones. updateSpeed applies drag past the
		// soft bounds, while only the hard ones clamp the car and crash it.
		leftBound = leftBoundary + laneMargin;
		rightBound = rightBoundary - laneMargin;

		if (jumpRequested) {
			state = 2;
			collisionCount++;
			jumpRequested = false;
		}

		if (lateral > rightBoundary || lateral < leftBoundary) {
			// Hitting an edge causes a crash only with enough lateral acceleration, normal grip
			// and not on a segment's first frame; otherwise the sideways motion stops. In both
			// cases lateral is clamped onto the edge.
			if (!lowGrip && Math.abs(accel) > bumpThreshold && !newSegment) {
				state = 2;
				collisionCount++;
			} else {
				lateralVel = 0;
				vibrate(200);
			}
			lateral = (lateral > rightBoundary ? rightBoundary : leftBoundary);
		}
	}

	public final void requestJump() {
		if (crashEnabled)
			jumpRequested = true;
	}

	public boolean blockedLeft = false;
	public boolean blockedRight = false;
	public boolean blockedFront = false;
	public boolean blockedBack = false;
	public int collisionCount = 0;

	/**
	 * Rebuilds all four flags from open windows around this car, given as lateral offset and then
	 * distance ahead. Left is -0.6..0 and right is 0..0.6, both from 0.01 behind to 0.03 ahead.
	 * Front is ±0.2 from 0 to 0.03 ahead, and back is ±0.4 from 0.03 to 0.05 ahead.
	 */
	public final void detectCollisions(final Car[] cars, final int index, final int dt) {
		blockedLeft = false;
		blockedRight = false;
		blockedBack = false;
		blockedFront = false;
		for (int i = 0; i < cars.length; i++) {
			if (cars[i] != null && cars[i] != this) {
				if (overlaps(cars[i], -0.6F, 0.0F, -0.01F, 0.03F)) {
					blockedLeft = true;
				}
				if (overlaps(cars[i], 0.0F, 0.6F, -0.01F, 0.03F)) {
					blockedRight = true;
				}
				if (overlaps(cars[i], -0.4F, 0.4F, 0.03F, 0.049999997F)) {
					blockedBack = true;
				}
				if (overlaps(cars[i], -0.2F, 0.2F, 0.0F, 0.03F)) {
					blockedFront = true;
				}
			}
		}
		updateDrift( dt);
	}

	/**
	 * Front wins over back. A front block gives heavyDriftScale, a back block gives mildDriftScale
	 * scaled by the speed fraction, and otherwise noDrift applies. Any nonzero value sends
	 * updateSpeed into its slowing branch.
	 */
	public void updateDrift(final int dt) {
		if (blockedFront) {
			driftFactor = this.heavyDriftScale;
			vibrate(200);
		} else if (blockedBack) {
			driftFactor = this.mildDriftScale * getTopSpeedRatio();
			vibrate(200);
		} else {
			driftFactor = this.noDrift;
		}
	}

	private boolean overlaps(final Car car, final float minLateral, final float maxLateral, final float minAhead, final float maxAhead) {
		return car.distance > distance + minAhead && car.distance < distance + maxAhead
				&& car.lateral > lateral + minLateral && car.lateral < lateral + maxLateral;
	}

	public final void loadModel(final Group parent, final int modelId,
			final int modelOffset) {
		// A node tagged modelId + modelOffset is reused after it is detached from its parent.
		// Otherwise the base model is duplicated and tagged, so unloadModel can hand it back for
		// the next load.
		carNode = (Group) BikeMenuScreen.getBikeWorld().find(
				modelId + modelOffset);
		if (carNode == null) {
			carNode = (Group) UiResources
					.duplicateModel(BikeMenuScreen.getBikeWorld().find(
							modelId));
			carNode.setUserID(modelId + modelOffset);
		} else {
			final Group oldParent = (Group) carNode.getParent();
			oldParent.removeChild(carNode);
		}
		bodyNode = (Group) carNode.find( 83147456);
		parent.addChild(carNode);
		brakeOnNode = (Node) bodyNode.find(1068970355);
		brakeOffNode = (Node) bodyNode.find(498050630);
		// Each controller found is applied once at weight 1 and time 0 and then set to weight 0,
		// which leaves the model in its starting pose with no animation active.
		for (int i = 0; i < animIds.length; i++) {
			animControllers[i] = ((AnimationController) carNode
					.find(animIds[i]));
			if (animControllers[i] != null) {
				animControllers[i].setActiveInterval(0, 0);
				animControllers[i].setPosition(0f, 0);
				animControllers[i].setWeight(1f);
				carNode.animate(0);
				animControllers[i].setWeight(0f);
			}
		}
	}

	public final void unloadModel() {
		final Group oldParent = (Group) carNode.getParent();
		oldParent.removeChild(carNode);
		BikeMenuScreen.getBikeWorld().addChild(carNode);
	}

	public void placeModel(final float[] pose, final float rotation,
			final float steer) {
		switch (animMode) {
		case 1: // driving
			carNode.setTranslation(pose[0], pose[1], pose[2]);
			carNode.setOrientation(rotation + orientOffset, 0, 0, 1);
			if (Math.abs(steer) < 1.0E-10f) {
				steerInput = 0;
			} else {
				steerInput = steer;
			}
			// Steer maps linearly to the body's animation time: 0 gives 266, 1 gives 0 and -1
			// gives 532.
			bodyNode.animate(0x10A + (int) (-266 * steer));
			break;
		case 2: // crashed
			carNode.setTranslation(pose[0], pose[1], pose[2]);
			carNode.setOrientation(rotation + orientOffset, 0, 0, 1);
			if (steerInput > 0) {
				setAnim(3);
			} else {
				setAnim(2);
			}
			break;
		case 3:
			carNode.setTranslation(pose[0], pose[1], pose[2]);
			carNode.setOrientation(rotation, 0, 0, 1);
			setAnim(1);
			break;
		case 4:
			if (steerInput > 0) {
				setAnim(3);
			} else {
				setAnim(2);
			}
			break;
		}

	}

	public final void setVisibility(final float visibility) {
		// Outside -0.3..1 the whole model is hidden. Inside that range one of the two brake nodes
		// shows, switching at 0.1, so 0.5 shows brakeOnNode.
		if (visibility < -0.3F || visibility > 1.0F) {
			this.carNode.setRenderingEnable(false);
		} else {
			this.carNode.setRenderingEnable(true);
			if (this.brakeOnNode != null) {
				this.brakeOnNode.setRenderingEnable(visibility > 0.1F);
				this.brakeOffNode.setRenderingEnable(visibility <= 0.1F);
			}
		}
	}

	public final void startDriftLeft() {
		handbrakeMs = 0;
		handbraking = true;
		playTrack(11);
		setAnim(6);
	}

	public final void startDriftRight() {
		handbrakeMs = 0;
		handbraking = true;
		playTrack(11);
		setAnim(7);
	}

	public final void stopDrift() {
		handbraking = false;
		if (state != 5) {
			setAnim(0);
		}
	}

	private float slideGain;

	public final void resetOrientation() {
		orientOffset = 0F;
		animMode = 1;
	}

	/**
	 * A missing controller leaves the current animation in place. The old animation is rewound and
	 * applied once before its weight drops to 0. The new one starts from its beginning at the
	 * current elapsedMs, except index 0, which is pinned to time 0.
	 */
	private void setAnim(final int toAnim) {
		if (toAnim != currentAnim) {
			if (animControllers[toAnim] == null) {
				return;
			}
			if (currentAnim != -1) {
				animControllers[currentAnim].setPosition(0f, 0);
				carNode.animate(0);
				animControllers[currentAnim].setWeight(0f);
			}
			animControllers[toAnim].setWeight(1f);
			if (toAnim == 0) {
				animControllers[toAnim].setPosition(0f, 0);
			} else {
				animControllers[toAnim].setPosition(0f, elapsedMs);
			}
			currentAnim = toAnim;
		}
	}

	private void advanceAnim(final int ms) {
		// Index 0 is never advanced, so that pose stays still; before any setAnim call the index
		// is -1 and the model is animated.
		if (currentAnim != 0) {
			carNode.animate(ms);
		}
	}
}
