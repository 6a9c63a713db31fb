package unnamed;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;
import javax.microedition.m3g.World;

/**
 * Third-person camera rig: the pivot carries position and yaw, the boom carries height, and the
 * boom holds the camera and a fade quad.
 */
public final class CameraRig
{
    // smoothed yaw around the Z axis, in degrees
    private float yaw;
    
    // smoothed tilt value that sets the boom height
    private float cameraHeight;
    
    // Holds the camera and the fade overlay
    private Group cameraBoom;

    // Transform node controlling camera position and orientation
    private Group cameraPivot;
    
    // Smoothing state
    private boolean firstFrame;
    private int lastTime;
    private Mesh fadeOverlay;

    private static boolean toggledFlag;

    /**
     *  Setup the camera and add it to the world.
     */
    public CameraRig( World world ) {
        firstFrame = true;
        yaw = 0.0f;
        cameraHeight = 0.0f;

        Camera   camera     = new Camera();

        // camera
        camera.setPerspective( 54.43f, 1.0f, 5.0f, 600.0f );
        camera.setOrientation( 78.02f, 1.0f, 0.0f, 0.0f );
        camera.translate( 0.0f, -22.0f, 15.31f );

        // boom
        cameraBoom = new Group();
        cameraBoom.addChild( camera );

        // pivot
        cameraPivot = new Group();
        cameraPivot.addChild( cameraBoom );

        // add pivot and camera to the world
        world.addChild( cameraPivot );
        world.setActiveCamera( camera );

        // fade overlay vertices (a quad in front of the camera)
        VertexArray fadeVertices = new VertexArray( 4, 3, 1 );
        // Byte coordinates scaled by 1/8, so ±127 becomes about ±15.9 units.
        byte[] quadCoords = new byte[] { -127, 0, 127, -127, 0, -127, 127, 0, 127, 127, 0, -127 };
        fadeVertices.set( 0, 4, quadCoords );

        VertexBuffer vertexBuffer = new VertexBuffer();
        vertexBuffer.setPositions( fadeVertices, 1 / 8.0f, null );
        // Opaque black; visibility comes only from the alpha factor set in setFadeAlpha.
        vertexBuffer.setDefaultColor( 0xFF000000 );

        int[] stripLengths = new int[] { 4 };
        TriangleStripArray stripArray =
            new TriangleStripArray( 0, stripLengths );

        CompositingMode mode = new CompositingMode();
        mode.setBlending( CompositingMode.ALPHA );
        // Depth test and write are off, so the quad covers the scene whatever its depth.
        mode.setDepthTestEnable( false );
        mode.setDepthWriteEnable( false );

        Appearance appearance = new Appearance();
        appearance.setCompositingMode( mode );

        fadeOverlay = new Mesh( vertexBuffer, stripArray, appearance );
        fadeOverlay.setTranslation( 0, 0, 10.0f );

        cameraBoom.addChild( fadeOverlay );
        setFadeAlpha( 0 );
    }

    /*
     *  Sets the alpha value of the fade overlay; 0 hides it.
     *
     *  @param alpha alpha value [0,256]
     */
    public final void setFadeAlpha( int alpha ) {
        if( 0 == alpha ) {
            fadeOverlay.setRenderingEnable( false );
        } else {
            fadeOverlay.setRenderingEnable( true );
            // 256 gives a fully opaque overlay and 128 half.
            fadeOverlay.setAlphaFactor( alpha / 256.0f );
            fadeOverlay.setTranslation( 0, 0, 10.0f );
        }
    }

    public final void resetSmoothing() {
        firstFrame = true;
    }

    /*
     *  Updates the camera based on arguments given; an emulation of
     *  a traditional, "third person" game camera.
     *
     *  @param pos three floats giving the camera position
     *  @param tiltY target tilt, moves the camera boom
     *  @param yaw target yaw
     *  @param yawRate added to the target yaw, scaled by 30
     *  @param currentTime current time; smoothing uses the difference to the previous call
     *  @return the effective rotation around the Z axis in degrees
     */
    public final float updateCamera(float[] pos, float tiltY, float yaw, float yawRate, int currentTime) {

        // On reset, don't smooth the camera movement
        if( firstFrame ) {
            // The first call only records state and returns; the pivot and boom keep their old
            // transforms until the next call.
            firstFrame = false;
            lastTime = currentTime;

            this.yaw = yaw;
            cameraHeight = tiltY;
            return this.yaw;
        }

        float delta = currentTime - lastTime;

        float diff = yaw + yawRate * 30.0f - this.yaw;

        // Wraps the difference into (-180, 180] so the camera turns the short way, e.g. 170 minus
        // -170 is 340, which becomes -20.
        if( diff > 180.0f )
            diff -= 360.0f;
        else if( diff <= -180.0f )
            diff += 360.0f;

        float alpha = delta * 0.0025f;
        // A gap of 400 time units or more snaps straight to the target; 40 units move 10% of the
        // way.
        if( alpha > 1.0f ) { alpha = 1.0f; }     // Clamp to 1.0f

        this.yaw += diff * alpha;

        if( this.yaw > 180.0f )
            this.yaw -= 360.0f;
        else if( this.yaw <= -180.0f )
            this.yaw += 360.0f;

        cameraPivot.setTranslation( pos[0], pos[1], pos[2] );
        cameraPivot.setOrientation( this.yaw - 90.0f, 0.0f, 0.0f, 1.0f );

        // Rate 0.001 per time unit, clamped to 1 like the yaw factor.
        cameraHeight += (tiltY - cameraHeight) * Math.min(delta * 0.001f, 1.0f);
        // Tilt 0 puts the boom at y = 5 and tilt 1 at y = -15.
        cameraBoom.setTranslation( 0.0f, 5.0f + cameraHeight * -20.0f, 0.0f );

        lastTime = currentTime;

        return this.yaw;
    }

    public static final void toggleFlag() {
        toggledFlag = !toggledFlag;
    }
}
