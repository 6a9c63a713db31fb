/*
 * Loads a track from a .dat resource into sections and markers, builds an M3G scene around it,
 * places the player and AI racers, and answers geometry queries during the race. A track position
 * is a float whose integer part is a section index and whose fraction is the progress through that
 * section, so a lap runs from 0 to sectionCount. loadSharedAssets must run first because loadTrack
 * and buildSegments use the static shared world and texture. During the race, update keeps a
 * window of overlapCount consecutive sections attached to trackGroup and moves the sparkle groups.
 * detachScene hands the borrowed shared nodes back.
 */
package unnamed;

import game.GameApplication;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.World;

public final class RaceTrack {

    /**
     * Created fresh by createScene and holds the camera rig's pivot and trackGroup.
     */
    public World world;
    /**
     * Loaded once by loadSharedAssets and shared by every RaceTrack; markers and sparkle groups
     * are borrowed from it during a race and returned by detachScene.
     */
    private static World sharedWorld;

    public TrackRecord trackInfo = null;

    /**
     * Number of sections in one lap, which is also the track length in position units. It stays 0
     * until readTrackFile runs, and a nonzero value makes later readTrackFile calls on the same
     * object return at once.
     */
    private int sectionCount;

    /**
     * Holds sectionCount + overlapCount sections. The entries past the lap keep the attached
     * window, which reaches overlapCount - 1 sections beyond currentSection, in bounds when
     * currentSection is near the end of the lap.
     */
    private TrackSection[] sections = null;
    private TrackMarker[] markers = null;
    private Group trackGroup = null;

    /**
     * Start point of section 0 minus the start point of section sectionCount, both at lateral 0;
     * set in readTrackFile.
     */
    private float offsetX, offsetY;
    /**
     * First section of the window attached to trackGroup; buildSegments attaches sections 0 to
     * overlapCount - 1 to match the value 0.
     */
    private int currentSection = 0;
    /**
     * Read from the file: how many sections are attached at once, and how many extra sections
     * follow the lap in sections.
     */
    private int overlapCount = 0;

    public int loadProgress = 0;
    public int variant;

    public Car playerCar;
    public CameraRig cameraRig;
    public PositionBar standings;
    public Car rivalCar;

    public int viewOffsetX, viewOffsetY;
    // paid out at the finish: the bet back with its win, plus the challenge prize
    public int winnings;
    // the bet's part of winnings, above 0 only when the bet was won
    public int betWinnings;

    /**
     * 0 until the first render call measures the map; any other value means the bounds, centre and
     * gap are already set.
     */
    private float scale = 0.0f;
    private float centerX, centerY;
    /**
     * Output buffer shared by readTrackFile, update, render and drawStrip, each of which
     * overwrites it, so its contents are only valid right after a sample.
     */
    private float[] scratchPoint = new float[3];
    private float gapX, gapY;

    // user ids of the sparkle groups in the shared world
    private static final int[] sparkleIds = {
        19980156, 119360383, 218740610, 318120837
    };

    private Group[] sparkles;
    /**
     * Track position at which each sparkle is moved next; -1 lies below any non-negative position,
     * so the first update places every sparkle.
     */
    private float[] sparkleTimers;
    private static Texture2D trackTexture;
    private static Image2D[] textureImages = new Image2D[2];
    /**
     * Indexed by variant to pick which of the two shared images the track texture shows, so
     * variant must be from 0 to 17.
     */
    private static final int[] imageIndexByVariant = {
        0, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    public RaceTrack(int variant) {
        this.variant = variant;
    }
    public static final void loadSharedAssets()
        throws IOException {

        sharedWorld = ResourceLoader.loadWorld("/track_sections.m3g");
        // The first texture object itself is kept, and buildSegments later puts either stored
        // image into it, which is why both images are saved.
        trackTexture = (Texture2D) sharedWorld.find(632138474);
        textureImages[0] = trackTexture.getImage();

        Texture2D texture = (Texture2D) sharedWorld.find(755327338);
        textureImages[1] = texture.getImage();
    }

    /**
     * Order matters. readTrackFile fills markers and sections, and createScene makes world and
     * trackGroup; buildSegments and the cars need both. loadProgress rises 0, 5, 10, then 10..90
     * inside buildSegments, then 100.
     */
    public final void loadTrack(String baseName, boolean isChallengeMode)
            throws IOException {

        loadProgress = 0;
        readTrackFile(baseName);

        loadProgress = 5;
        createScene();

        loadProgress = 10;
        buildSegments(baseName);

        loadProgress = 90;
        standings = new PositionBar();

        // The record supplies the start positions, drag and per-opponent arrays used for every car
        // created below, and is looked up by the same baseName as the track file.
        trackInfo = BikeStats.getInstance().getRecord(baseName);

        int carModel;
        // Only the low four bits of the bike flags pick the player model; values 0 and 1 give the
        // first model.
        if ((GameSettings.getBikeFlags() & 15) < 2) {
            carModel = 317252438;
        } else {
            carModel = 246556413;
        }

        playerCar = new Car(this, world, carModel, GameSettings.getBikeFlags(),
                   trackInfo.playerStartOffset, trackInfo.playerStartLateral, trackInfo.dragMultiplier, 0);
        standings.setPlayer(playerCar);

        if (isChallengeMode) {
            // The slot is rolled before the opponent loop because that loop compares each index
            // with getRivalCharacter to choose rivalCar. If no index matches, rivalCar keeps its
            // previous value.
            GameSettings.rollRival(trackInfo.opponentCount);
        } else {
            GameSettings.rollRival(4);
        }

        // Opponents are created from the last index down. Each takes its bike, start position,
        // skill range and other values from index i of the record's arrays and joins the
        // standings, which already hold the player.
        for (int i = trackInfo.opponentCount - 1; i >= 0; --i) {
            int opponentModel;
            if (trackInfo.opponentBikes[i] < 2) {
                opponentModel = 233952688;
            } else {
                opponentModel = 727111517;
            }

            AiDriver ai = new AiDriver(this, world, opponentModel,
                trackInfo.opponentBikes[i], trackInfo.startOffsets[i], trackInfo.startLaterals[i],
                trackInfo.dragMultiplier, i, trackInfo.minSkills[i], trackInfo.maxSkills[i],
                trackInfo.overtakeChances[i], trackInfo.trafficFlags[i],
                trackInfo.brakeFactors[i], playerCar);

            standings.addRacer(ai);

            if (i == GameSettings.getRivalCharacter()) {
                rivalCar = ai;
            }
        }

        standings.reset();

        int count = sparkleIds.length;
        sparkles = new Group[count];
        sparkleTimers = new float[count];

        // Each sparkle group is taken out of its parent in the shared world and put under
        // trackGroup so it renders with this track; detachScene moves it back.
        for (int i = 0; i < count; ++i) {
            Group group = (Group) sharedWorld.find(sparkleIds[i]);
            sparkles[i] = group;

            Group parent = (Group) group.getParent();
            parent.removeChild(group);
            trackGroup.addChild(group);

            sparkleTimers[i] = -1.0f;
        }

        loadProgress = 100;
    }

    public final void reset() {
        // Zeroes the payouts and view offset and restarts the standings, while the loaded scene
        // and section window are kept.
        standings.restart();
        winnings = 0;
        betWinnings = 0;
        viewOffsetX = 0;
        viewOffsetY = 0;
    }

    public final void createScene() {
        world = new World();
        // The rig adds its pivot to the new world and makes its camera active, so the world must
        // exist first.
        cameraRig = new CameraRig(world);

        Background background = new Background();
        // With colour clearing off, rendering this world leaves whatever was already in the colour
        // buffer behind the 3D scene.
        background.setColorClearEnable(false);
        world.setBackground(background);

        trackGroup = new Group();
        world.addChild(trackGroup);
    }

    public final void readTrackFile(String baseName)
            throws IOException {

        if (sectionCount > 0)
            return;

        TrackSection.toggleFlag();
        // The Thread.yield calls here and in the read loops give other threads a turn during the
        // long read.
        Thread.yield();

        InputStream is = GameApplication.getInstance().getClass()
                             .getResourceAsStream(baseName + ".dat");
        
        DataInputStream dis = new DataInputStream(is);

        // The leading string is read and discarded, and the next byte sets overlapCount.
        dis.readUTF();
        overlapCount = dis.readByte();

        byte rows = dis.readByte();
        // The short after the row count sizes the marker array, and the row loop must produce
        // exactly that many markers. They are numbered in file order, and each takes its row's
        // base id and its column within the row.
        markers = new TrackMarker[dis.readShort()];

        int segmentIndex = 0;
        for (int row = 0; row < rows; ++row) {
            Thread.yield();

            int baseId = dis.readInt();
            byte count = dis.readByte();

            for (int col = 0; col < count; ++col) {
                markers[segmentIndex] = new TrackMarker(baseId, segmentIndex, col);
                segmentIndex++;
            }
        }

        sectionCount = dis.readShort();
        // The file holds sectionCount + overlapCount section records, read in order into sections.
        sections = new TrackSection[sectionCount + overlapCount];

        float[] posBuffer = new float[3];
        float[] edgeBuffer = new float[4];

        for (int s = 0; s < sectionCount + overlapCount; ++s) {
            Thread.yield();

            short markerIndex = dis.readShort();
            float x = dis.readFloat();
            float y = dis.readFloat();
            float z = 0.0f;

            // fixed-point values with 6 fractional bits
            float heading = dis.readShort() / 64.0f;
            // For example, a stored 5760 gives 90 degrees.
            float halfTurn = dis.readShort() / 64.0f;

            // x, y: centre x, y; heading, halfTurn: heading and half the turn, in degrees;
            // edgeBuffer: left and right edge (lateral units of 30) at the start, then at the end
            posBuffer[0] = dis.readFloat();
            posBuffer[1] = dis.readFloat();
            posBuffer[2] = dis.readFloat();

            edgeBuffer[0] = dis.readFloat();
            edgeBuffer[1] = dis.readFloat();
            edgeBuffer[2] = dis.readFloat();
            edgeBuffer[3] = dis.readFloat();

            // Each hazard record is a marker index, x and y floats, a fixed-point direction scaled
            // like the section angles, and a radius; hazard z is always 0.
            int hazardCount = dis.readShort();
            Hazard[] hazards = new Hazard[hazardCount];

            for (int h = 0; h < hazardCount; ++h) {
                short markerIdx = dis.readShort();
                float hazardX = dis.readFloat();
                float hazardY = dis.readFloat();
                float hazardZ = 0.0f;
                float hazardDirection = dis.readShort() / 64.0f;
                float hazardRadius = dis.readFloat();

                hazards[h] = new Hazard(
                    markers[markerIdx], hazardX, hazardY, hazardZ, hazardDirection, hazardRadius);
            }

            // posBuffer and edgeBuffer are the same arrays for every section and are overwritten on
            // the next iteration.
            sections[s] = new TrackSection(markers[markerIndex],
                x, y, z, heading, halfTurn, hazards,
                posBuffer, edgeBuffer);
        }

        dis.close();
        Thread.yield();

        // Calculate track offset based on first and last sections
        sections[0].computePosition(0.0f, 0.0f, scratchPoint);
        offsetX = scratchPoint[0];
        offsetY = scratchPoint[1];

        // Section sectionCount is the first record after the lap, so this compares the start of
        // the lap with the start of what follows it.
        sections[sectionCount].computePosition(0.0f, 0.0f, scratchPoint);
        offsetX -= scratchPoint[0];
        offsetY -= scratchPoint[1];

        currentSection = 0;
    }

    public final void buildSegments(String baseName)
            throws IOException {

        Thread.yield();
        // The shared texture object is reused by every track, so its image is replaced for this
        // variant before the markers are attached.
        trackTexture.setImage(textureImages[imageIndexByVariant[variant]]);

        for (int i = markers.length - 1; i >= 0; --i) {
            markers[i].attach(sharedWorld);

            // Markers go from last to first, so integer progress climbs toward 90: with 40
            // markers, i = 39 gives 90 - 3120 / 40 = 12 and i = 0 gives 90.
            loadProgress = 90 - 80 * i / markers.length;
            Thread.yield();
        }

        // Attaches the first window, sections 0 to overlapCount - 1, which update assumes while
        // currentSection is 0.
        for (int i = 0; i < overlapCount; ++i) {
            sections[i].addToGroup(trackGroup);
        }

        currentSection = 0;
    }

    public final void detachScene() {
        standings.unloadAll();

        for (int i = 0; i < markers.length; ++i) {
            markers[i].reattach(sharedWorld);
        }

        for (int i = 0; i < sparkles.length; ++i) {
            Group group = sparkles[i];
            Group parent = (Group) group.getParent();
            parent.removeChild(group);
            // Sparkle groups go back directly under sharedWorld, not under the parent they had
            // before loadTrack; loadTrack finds them again by user id either way.
            sharedWorld.addChild(group);
        }
    }

    public final void update(float elapsedSeconds) {
        // The argument is used as a track position and wrapped into 0 to sectionCount - 1. With 20
        // sections, 3.7 gives section 3, 20.2 gives (20 + 20) % 20 = 0, and -1.5 gives 19.
        int newSection = (sectionCount + (int) elapsedSeconds) % sectionCount;

        if (newSection != currentSection) {
            // A one-section step forward slides the window: with overlapCount 3 and currentSection
            // 4, section 4 is detached and section 7 attached, leaving 5 to 7.
            if (newSection == currentSection + 1) {
                int enteringSection = newSection + overlapCount - 1;

                sections[currentSection].removeFromGroup();
                sections[enteringSection].addToGroup(trackGroup);

                currentSection = newSection;
            } else {
                // Any other change, including the wrap from the last section to 0, detaches the
                // whole old window and attaches the whole new one.
                int s;

                for (s = currentSection; s < currentSection + overlapCount; ++s) {
                    sections[s].removeFromGroup();
                }

                currentSection = newSection;

                for (s = currentSection; s < currentSection + overlapCount; ++s) {
                    sections[s].addToGroup(trackGroup);
                }
            }
        }

        // Update sparkle effects
        for (int i = 0; i < sparkleTimers.length; ++i) {
            // A sparkle moves once the position passes its timer. Its next spot is 0.25 to about
            // 0.75 sections ahead, from 15 random bits, at a lateral offset from -0.5 to 0.5, from
            // 16 random bits.
            if (sparkleTimers[i] < elapsedSeconds) {
                float delta = (float) (0x7FFF & GameApplication.nextRandom()) /
                    65535.0f + 0.25f;
                float lateral = (float) (0xFFFF & GameApplication.nextRandom()) /
                    65535.0f - 0.5f;

                sparkleTimers[i] = elapsedSeconds + delta;
                // Spots beyond sectionCount move back one lap before they are sampled.
                if (sparkleTimers[i] > sectionCount) {
                    sparkleTimers[i] -= sectionCount;
                }

                // The value sampleSection returns is used as the sparkle's rotation about Z.
                float trackYaw = sampleSection(sparkleTimers[i], lateral, scratchPoint);
                sparkles[i].setTranslation(scratchPoint[0], scratchPoint[1], scratchPoint[2]);
                sparkles[i].setOrientation(trackYaw, 0.0f, 0.0f, 1.0f);
            }
        }
    }

    public final float getLength() {
        return sectionCount;
    }

    public final float sampleSection(float position, float lateral, float[] out) {
        // The integer part picks the section and the fraction goes to computePosition, so 12.75
        // samples section 12 at 0.75. No wrapping is done here, so callers keep the integer part
        // below sections.length.
        int trackIndex = (int) position;
        return sections[trackIndex].computePosition(
            position - (float) trackIndex, lateral, out);
    }

    public final float sampleCar(Car car, float[] position) {

        float lateral = car.lateral;
        float offset = car.trackOffset;
        // Cars just past the finish line are counted one lap ahead while the player is still near the end
        if (car != playerCar &&
            (int) playerCar.trackOffset > sectionCount - overlapCount &&
            offset < (float) overlapCount) {
            // With 30 sections and overlapCount 3, a player at 28.4 (28 > 27) and an opponent at
            // 1.2 give 31.2, which samples overlap section 31 instead of section 1.
            offset += (float) sectionCount;
        }

        // position needs at least four elements: index 3 receives the adjusted offset while
        // sampleSection fills 0 to 2.
        position[3] = offset;
        return sampleSection(offset, lateral, position);
    }

    public final void render(Graphics g, float start, float length, int color,
                      float start2, float length2, int color2, int x, int y,
                      int width, int height) {

        // Bounds, centre, scale and closure offset are computed once and cached in scale, so later
        // width or height values do not rescale the map.
        if (scale == 0.0f) {
            // Bounds come from lateral 0 at fractions 0 and 0.5 of every lap section; the loop
            // stops before 1.0, which is the next section's start.
            float x1, y1, x2, y2;
            x1 = y1 = 1e30f;
            x2 = y2 = -1e30f;

            for (int i = 0; i < sectionCount; ++i) {
                for (float a = 0.0f; a < 0.75f; a += 0.5f) {
                    sampleSection((float) i + a, 0.0f, scratchPoint);

                    if (scratchPoint[0] < x1) x1 = scratchPoint[0];
                    if (scratchPoint[1] < y1) y1 = scratchPoint[1];
                    if (scratchPoint[0] > x2) x2 = scratchPoint[0];
                    if (scratchPoint[1] > y2) y2 = scratchPoint[1];
                }
            }

            float scaleX = width / (x2 - x1);
            float scaleY = height / (y2 - y1);

            // The larger span decides the scale, with 5 percent left free: a 200 by 100 track in a
            // 100 by 100 box gives min(0.5, 1.0) * 0.95 = 0.475.
            scale = Math.min(scaleX, scaleY) * 0.95f;
            centerX = x1 + (x2 - x1) / 2.0f;
            centerY = y1 + (y2 - y1) / 2.0f;

            // gapX and gapY hold the end-to-start gap. drawStrip removes it in proportion
            // to the fraction of the lap, so the drawn loop closes; at fraction 0.5, half the gap
            // is subtracted.
            sampleSection((float) sectionCount - 0.001f, 0.0f, scratchPoint);
            gapX = scratchPoint[0];
            gapY = scratchPoint[1];

            sampleSection(0.0f, 0.0f, scratchPoint);
            gapX -= scratchPoint[0];
            gapY -= scratchPoint[1];
        }

        // Two stretches are drawn, each in its own colour, from its start over its length in
        // sections.
        g.setColor(color);
        drawStrip(g, start, start + length, x, y, width, height);

        g.setColor(color2);
        drawStrip(g, start2, start2 + length2, x, y, width, height);
    }

    private void drawStrip(Graphics g, float pos, float end, int x, int y,
                           int width, int height) {

        int preX0, preY0, preX1, preY1;
        preY0 = preY1 = preX0 = preX1 = 0;
        boolean first = true;

        // Samples every quarter section, and the extra 0.125 lets the end point itself be sampled
        // despite float steps, so 2 to 3 samples 2, 2.25, 2.5, 2.75 and 3.
        for (float a = pos; a < end + 0.125f; a += 0.25f) {
            float cur = a;

            // Positions are wrapped by at most one lap, so a strip may start before 0 or run past
            // the end of the lap.
            if (a >= sectionCount) {
                cur -= sectionCount;
            } else if (cur < 0.0f) {
                cur += sectionCount;
            }

            float fraction = cur / sectionCount;
            // The half-width is 0.2 lateral units per section (6 for a 30-section track), sampled
            // on both sides of the centre line.
            float lateralOffset = -0.2f * sectionCount;

            sampleSection(cur, lateralOffset, scratchPoint);
            int posX0 = x + (int) ((scratchPoint[0] - centerX - gapX * fraction) * scale);
            // Screen y subtracts, so a larger world y is drawn higher up.
            int posY0 = y - (int) ((scratchPoint[1] - centerY - gapY * fraction) * scale);

            sampleSection(cur, -lateralOffset, scratchPoint);
            int posX1 = x + (int) ((scratchPoint[0] - centerX - gapX * fraction) * scale);
            int posY1 = y - (int) ((scratchPoint[1] - centerY - gapY * fraction) * scale);

            // Each pair of consecutive samples bounds one quad, filled as two triangles; the first
            // sample only seeds the previous edge.
            if (!first) {
                // fill first triangle of the tile
                g.fillTriangle(preX0, preY0, preX1, preY1, posX0, posY0);

                // fill second triangle of the tile
                g.fillTriangle(preX1, preY1, posX0, posY0, posX1, posY1);
            }
            else {
                first = false;
            }

            preX0 = posX0;
            preY0 = posY0;
            preX1 = posX1;
            preY1 = posY1;
        }
    }

    public final float sideForce(float trackOffset, float lateral, float speed) {
        // Like the other per-section queries below, only the integer part picks the section, so
        // trackOffset must index into sections.
        return sections[(int) trackOffset].sideForce(lateral, speed);
    }

    public final float sampleCurve(float trackOffset, float grip, float topSpeed) {
        return sections[(int) trackOffset].sampleCurve(grip, topSpeed);
    }

    public final float leftEdge(float trackOffset) {
        int i = (int) trackOffset;
        return sections[i].leftEdgeAt(trackOffset - (float) i);
    }

    public final float rightEdge(float trackOffset) {
        int i = (int) trackOffset;
        return sections[i].rightEdgeAt(trackOffset - (float) i);
    }

    /**
     * Half the turn of the section at trackOffset, in degrees; 0 on a straight.
     */
    public final float curvatureAt(float trackOffset) {
        return sections[(int) trackOffset].angle;
    }

    public final void addWinnings(int bet, int prize) {
        // For example, bet 100 and prize 50 add 200 to betWinnings and 250 to winnings; both keep
        // adding until reset.
        betWinnings += bet * 2;
        winnings += bet * 2 + prize;
    }

    public final Checkpoint[] getTargets(float trackOffset) {
        // Returns the section's own array, not a copy.
        return sections[(int) trackOffset].segments;
    }

    public final void setViewOffset(int x, int y) {
        this.viewOffsetX = x;
        this.viewOffsetY = y;
    }
}
